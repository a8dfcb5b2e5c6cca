/*
 * Declares the constants that are passed to Bento's sendEvent to say what happened, as
 * ApplicationLifecycle does from the activity callbacks. Each constant is its own object, made
 * once with a no-argument constructor when Events is first loaded.
 */
package com.zalmedex.bento.api;

import com.zalmedex.bento.pattern.Event;

/**
 * The events Bento dispatches to its subscribers, one Event object each.
 */
public class Events {
    /**
     * No constructor here takes an argument, so within this class the field a constant is stored
     * in is the only thing that sets it apart.
     */
    public static final Event CONFIG = new Event();
    public static final Event PLAYER_CONFIG = new Event();
    public static final Event METADATA = new Event();
    public static final Event APP_LAUNCH = new Event();
    public static final Event PLAYSTART = new Event();
    public static final Event PLAYRESUME = new Event();
    public static final Event PLAYHEADUPDATE = new Event();
    public static final Event PAUSE = new Event();
    public static final Event SEEKSTART = new Event();
    public static final Event PLAYEND = new Event();
    public static final Event STOP = new Event();
    public static final Event CONTENT_UNLOADED = new Event();
    public static final Event START_BUFFERING = new Event();
    public static final Event STOP_BUFFERING = new Event();
    /**
     * ApplicationLifecycle sends this and the next four from the matching activity lifecycle
     * callbacks, each time with the activity as data.
     */
    public static final Event ACTIVITY_CREATE = new Event();
    public static final Event ACTIVITY_START = new Event();
    public static final Event ACTIVITY_RESUME = new Event();
    public static final Event ACTIVITY_PAUSE = new Event();
    public static final Event ACTIVITY_STOP = new Event();
    /**
     * Sent by ApplicationLifecycle when an activity is destroyed.
     */
    public static final Event ACTIVITY_DESTROY = new Event();
    /**
     * Sent by ApplicationLifecycle right after ACTIVITY_STOP, and only when the stopping activity
     * is the one most recently stored in Bento by a start or resume.
     */
    public static final Event ACTIVITY_IN_BACKGROUND = new Event();
    public static final Event PAGE_VARS_LOADED = new Event();
    public static final Event TRACK_PAGEVIEW = new Event();
    public static final Event TRACK_LINK = new Event();
    public static final Event TRACKING_DATA = new Event();
    public static final Event FW_TIME_FOR_AD = new Event();
    public static final Event VIEW_AVAILABLE = new Event();
    public static final Event PLAYER_AVAILABLE = new Event();
    public static final Event TVE_GET_AUTHORIZATION_FROM_APP = new Event();
    public static final Event TVE_GET_AUTHORIZATION_FROM_VIDEO = new Event();
    public static final Event TVE_GET_AUTHENTICATION_FROM_APP = new Event();
    public static final Event TVE_GET_AUTHENTICATION_FROM_VIDEO = new Event();
    public static final Event TVE_PROVIDER_NOT_LISTED_CLICKED = new Event();
    public static final Event TVE_MVPDPROVIDER_LOADED = new Event();
    public static final Event TVE_SIGNON_COMPLETE = new Event();
    public static final Event TVE_SIGNON_ERROR = new Event();
    public static final Event DISPLAY_STATIC_AD = new Event();
    public static final Event ADMS_DATA_READY = new Event();
    public static final Event MEGABACON_DATA_READY = new Event();
    public static final Event ADMS_CLEAR_TRACKING_QUEUE = new Event();
    public static final Event SHARED_PREFS_READY = new Event();
    public static final Event TVE_VIDEO_AUTH_CHECK = new Event();
    public static final Event TVE_AUTHENTICATION_COMPLETE = new Event();
    public static final Event TVE_BROADCAST_EVENT = new Event();
    public static final Event TVE_GET_SIGN_IN_PAGE = new Event();
    public static final Event TVE_HANDLE_USER_STATUS = new Event();
    public static final Event TVE_ELVIS_PICKED = new Event();
    public static final Event TVE_ELVIS_SUCCEED = new Event();
    public static final Event TVE_ELVIS_EXPIRED = new Event();
    public static final Event TVE_ELVIS_LOCKED = new Event();
    public static final Event TVE_FREE_PREVIEW_PICKED = new Event();
    public static final Event TVE_FREE_PREVIEW_SUCCEED = new Event();
    public static final Event TVE_FREE_PREVIEW_EXPIRED = new Event();
    public static final Event AD_TRACKING_DISABLED = new Event();
    public static final Event AD_TRACKING_ENABLED = new Event();
    public static final Event AD_ID_RESET = new Event();
    public static final Event SHOW_NIELSEN_ABOUT = new Event();
    public static final Event RESULT_NIELSEN_ABOUT = new Event();
    public static final Event NIELSEN_ID3_DATA = new Event();
    public static final Event ON_BENTO_ERROR = new Event();
    public static final Event TVE_COMP_LOADED = new Event();
}
