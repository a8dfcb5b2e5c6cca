/*
 * Holds only string constants for the TV-Everywhere link calls, grouped by role: Adobe variable
 * names, a sign-on data key, sources, provider names, event ids, link names, page names, actions
 * and user states. Several values are shared across groups, so the group a constant comes from,
 * not its text, tells its role.
 */
package com.zalmedex.bento.constants;

/**
 * Names and values of the TV-Everywhere link calls. The *_EVAR/*_PROP keys and ERROR_CODE are
 * Adobe variables.
 */
public class TVEVars {

    // Adobe variables
    public static final String PROVIDER_EVAR = "eVar40";
    /**
     * The eVar and prop numbers are not paired by role: prop42 carries the action while eVar42
     * carries the site, so one variable can't be found from its partner by number.
     */
    public static final String PROVIDER_PROP = "prop40";
    public static final String USER_EVAR = "eVar41";
    public static final String USER_PROP = "prop41";
    public static final String ACTION_PROP = "prop42";
    public static final String SITE_EVAR = "eVar42";
    public static final String SOCIAL_SERVICE_EVAR = "eVar43";
    /**
     * ERROR_CODE is an eVar too, eVar44, the next number after SOCIAL_SERVICE_EVAR.
     */
    public static final String ERROR_CODE = "eVar44";

    // Key of the sign-on data, as the TV-Everywhere subscriber puts it
    public static final String FREE_PREVIEW = "freePreview";

    // Sources
    public static final String SOURCE_APP = "app";
    public static final String SOURCE_VIDEO = "video";
    public static final String SOURCE_TVE = "tve";

    // Providers (compared with lower-cased provider names)
    public static final String PROVIDER_NONE = "none";
    /**
     * Provider values are compared with lower-cased names, so each must stay lower-case to match
     * at all; this one and the preview text below contain spaces.
     */
    public static final String PROVIDER_NONE_AVAILABLE = "provider not listed";
    public static final String ELVIS_PROVIDER = "elvis";
    public static final String ELVIS_PROVIDER_PASSED = "elvispass";
    public static final String FREE_PREVIEW_PROVIDER = "fps";
    public static final String EVAR_24HR_PREVIEW_TEXT = "24hr preview";
    public static final String EXPIRED = "expired";
    public static final String LOCKED = "locked";

    // Events
    public static final String SIGNIN_EVENTS = "event60";
    /**
     * The event ids run from event60 to event65 and don't overlap ADMSVars.CLICK_EVENT (event1).
     */
    public static final String MVPD_EVENTS = "event61";
    public static final String AUTH_EVENTS = "event62";
    public static final String ERROR_EVENTS = "event63";
    public static final String AUTH_CHOOSEN_EVENT = "event64";
    public static final String FP_SOCIAL_SERVICE_PICKED = "event65";

    // Link names
    public static final String MVPD_SELECTOR_LINK_NAME = "tve_mvpd_selector";
    public static final String NO_PROVIDER_LINK_NAME = "tve_no_provider";
    public static final String AUTH_REQUEST_LINK_NAME = "tve_auth_request";
    public static final String LOGIN_SUCCESS_LINK_NAME = "tve_login_success";
    public static final String ERROR_LINK_NAME = "tve_error";
    public static final String LAUNCH_LINK_NAME = "tve_launch";
    public static final String ELVIS_AUTH_REQUEST_LINK_NAME = "tve_elvis_auth_request";
    public static final String EXP_LINK_NAME = "tve_expired";
    public static final String LOCKED_LINK_NAME = "tve_locked";

    // Page names
    public static final String SIGN_IN_NAME = "sign_in";
    /**
     * PROVIDER_NOT_LISTED is a page name and differs in text from PROVIDER_NONE_AVAILABLE:
     * underscores here, spaces there.
     */
    public static final String PROVIDER_NOT_LISTED = "provider_not_listed";
    public static final String MVPD_SELECTED_NAME = "mvpd_selected";
    public static final String SUCCESSFUL_LOGIN_NAME = "successful_login";
    public static final String ERROR_NAME = "error";
    public static final String MVPD_SELECTED_NAME_ELVIS = "mvpd_selected_elvis";
    public static final String MVPD_SUCCEED_NAME = "mvpd_succeed";
    public static final String MVPD_EXP_NAME = "mvpd_expired";
    public static final String MVPD_LOCKED_NAME = "mvpd_locked";

    // Actions
    public static final String SIGNIN_ACTION = "sign_in";
    /**
     * SIGNIN_ACTION, MVPD_ACTION and ERROR_ACTION equal the page names SIGN_IN_NAME,
     * MVPD_SELECTED_NAME and ERROR_NAME, so a lone value can't tell a page from an action.
     */
    public static final String NOMVPD_ACTION = "no_mvpd";
    public static final String MVPD_ACTION = "mvpd_selected";
    public static final String AUTH_ACTION = "authenticated";
    public static final String AUTH_ACTION_FP = "authenticated_fp";
    public static final String ERROR_ACTION = "error";
    public static final String MVPD_ACTION_ELVIS_PICKED = "elvis_picked";
    public static final String MVPD_ACTION_ELVIS_EXP = "elvis_expired";
    public static final String MVPD_ACTION_ELVIS_LOCKED = "elvis_locked";

    // User states
    public static final String USER_AUTH = "authenticated";
    /**
     * USER_AUTH equals AUTH_ACTION, USER_EXP equals MVPD_ACTION_ELVIS_EXP and USER_LOCKED equals
     * LOCKED, so changing one of a pair leaves its twin as it was.
     */
    public static final String USER_UNAUTH = "unauthenticated";
    public static final String USER_GUEST = "guest";
    public static final String USER_SUCCEED = "elvis_authenticated";
    public static final String USER_SUCCEED_FP = "fp_authenticated";
    public static final String USER_EXP = "elvis_expired";
    public static final String USER_EXP_FP = "fp_expired";
    public static final String USER_LOCKED = "locked";
}
