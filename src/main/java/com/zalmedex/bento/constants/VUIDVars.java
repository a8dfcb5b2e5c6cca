package com.zalmedex.bento.constants;

public class VUIDVars {

    // Service URL
    public static final String  VIP_SERVICE_URL     			= "https://auth.id.service.example";
    
    // The service path
    public static final String  VIP_API_PATH     				= "/v1/auth/gen";
    
    // The key for Brand Profile ID
    public static final String  VIP_BRAND_PROFILE_ID 			= "brandProfileId";

    // android device id
    public static final String ANDROID_ID						= "androidid";
    
    /**
     * Key under which the generated VUID is stored.
     */
    public static final String VMN_VUID							= "vmn_vuid";
	
}
