/*
 * Starts VUID generation by running a VIPServiceTask with an auth URL built from the URL-encoded
 * app id and a JSON body carrying the device's Android ID. It also reads a VUID back from
 * StorageUtil under the VUIDVars.VMN_VUID key.
 */
package com.zalmedex.bento.util;

import android.provider.Settings;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.constants.VUIDVars;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This utility class handles VUID management.
 *
 * @{VUIDUtil}
 */
public class VUIDUtil {

    public static final String NAME = "VUIDUtil";

    /*
    * Set the VUID
    */
    public static void setVUID() {
        // The task gets the URL first and the JSON body second; either may arrive unusable, as
        // null from getUrl or as an empty string from getProvidedData.
        new VIPServiceTask().execute(getUrl(), getProvidedData());
    }

    public static String getVUID() {
        return StorageUtil.getInstance(Bento.getInstance().getContext()).getString(VUIDVars.VMN_VUID);
    }


    private static String getUrl() {
        String encodedParam = null;
        try {
            // Encoding keeps characters such as spaces or '&' in the app id from breaking the
            // query string.
            encodedParam = URLEncoder.encode(Bento.getInstance().getAppIdWithCountryCode(),"UTF-8");
            return "https://auth.id.example/v1/auth/gen?appId=" + encodedParam;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getProvidedData() {
        final String androidId = Settings.Secure.getString(Bento.getInstance().getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        return getProvidedDataJSON("androidid", androidId);
    }

    private static String getProvidedDataJSON(final String type, final String value) {
        String provided = "";
        try {
            // Double-brace initialisation yields
            // {"userProvidedData":{"idType":"androidid","idValue":<id>}}.
            JSONObject j = new JSONObject() {{
                put("userProvidedData", new JSONObject() {{
                    put("idType", type);
                    put("idValue", value);
                }});
            }};
            provided = j.toString();
        }
        catch (JSONException e) {
            // On failure an error event is dispatched and the empty string is returned.
            ExceptionUtil.handleException("VUIDUtil : " + e.getMessage(), e);
        }

        return provided;
    }
}
