/*
 * Bridges an authentication component's local broadcasts into app events. onRegister subscribes to
 * app launch, config, broadcast, pause and resume. onAppLaunch registers a local broadcast
 * receiver, and onTVEBroadcastEvent routes each bundle to a handler by its TVE_INTENT_NAME. The
 * handlers log, update the static currentProvider and the free-preview and sign-in-only flags,
 * then re-emit app events through sendEvent. Pause and resume time the gap against the config
 * session timeout, so the user-status check on resume only runs once onConfig has stored a config.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.constants.TVEVars;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.receivers.TVEBroadcastReceiver;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.TVEverywhereVO;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TVEverywhere extends Subscriber implements ISubscriber {
    private static final String NAME = "TVEverywhere";

    /**
     * Held weakly, so registerBroadCastReceiver treats a cleared reference the same as no receiver
     * and creates a new one.
     */
    private WeakReference<BroadcastReceiver> mTveReceiver;
    /**
     * Becomes true on the first app launch; after that onConfig no longer resets startTime.
     */
    private boolean hasAppLaunchCallMade = false;
    /**
     * Milliseconds of the last pause, or of onConfig before launch; set back to 0 after each
     * resume check.
     */
    private long startTime = 0;
    private ConfigSettings config;
    /**
     * Static, so shared by every instance; PROVIDER_NONE means no known provider, and the sign-out
     * handler sets it back to that.
     */
    private static String currentProvider = TVEVars.PROVIDER_NONE;
    /**
     * Set by an "fps" provider (any case) or a free-preview success, cleared only by free-preview
     * expiry, and sent along with sign-on completion.
     */
    private Boolean isFreePreview = false;
    /**
     * True after a login reported with status 0, cleared when a sign-in page is requested, and
     * reported with each sign-on error.
     */
    private Boolean isAuthNOnly = false;

    @Override
    public void onRemove() {
        // The superclass teardown runs first; the local receiver is then unregistered and its
        // reference dropped.
        super.onRemove();

        unRegisterBroadCastReceiver();
    }

    @Override
    public void onRegister() {
        registerOnAppLaunch();
        registerOnConfig();
        registerOnTVEBroadcastEvent();
        registerOnActivityPause();
        registerOnActivityResume();
    }

    @Override
    public void onTVEBroadcastEvent(Bundle data) {
        // Names that match no branch fall through and are ignored without any event.
        String eventName = data.getString("TVE_INTENT_NAME");

        if (eventName.equals("COMPONENT_LOADED")) {
            onTVEComponentLoaded();
        } else if (eventName.equals("AUTHENTICATION_COMPLETED")) {
            onTVEAuthenticationCompleted(data);
        } else if (eventName.equals("TVE_AUTHORIZATION_COMPLETED_MESSAGE")) {
            onTVEAuthorizationCompleted(data);
        } else if (eventName.equals("TVE_GET_CURRENT_PROVIDER_MESSAGE")) {
            onTVEGetCurrentProviderCompleted(data);
        } else if (eventName.equals("TVE_LOGOUT_COMPLETED_MESSAGE")) {
            onTVESignOutCompleted(data);
        } else if (eventName.equals("TVE_GET_PROVIDERS_MESSAGE")) {
            onTVEGetProvidersListCompleted(data);
        } else if (eventName.equals("TVE_CHECK_AUTHN_AND_AUTHZ_COMPLETED_MESSAGE")) {
            onTVECheckAuthNAndAuthZCompleted(data);
        } else if (eventName.equals("TVE_HANDLE_LOGIN_COMPLETED_MESSAGE")) {
            onTVELoginCompleted(data);
        } else if (eventName.equals("TVE_HANDLE_PROVIDER_SELECTED_MESSAGE")) {
            onTVEProviderSelected(data);
        } else if (eventName.equals("TVE_HANDLE_PROVIDER_NOT_SELECTED_MESSAGE")) {
            onTVEProviderNotListedButtonSelected(data);
        } else if (eventName.equals("TVE_HANDLE_SELECT_PROVIDER_PICKER_CLOSED_MESSAGE")) {
            onTVESelectProviderPickerClosed(data);
        } else if (eventName.equals("TVE_HANDLE_ERROR_HAPPENED_MESSAGE")) {
            onTVEErrorHappened(data);
        } else if (eventName.equals("TVE_HANDLE_GET_SIGN_IN_PAGE_MESSAGE")) {
            onTVEGetSignInPageCompleted(data);
        } else if (eventName.equals("TVE_HANDLE_ELVIS_PICKED_METHOD_MESSAGE" )) {
            onTVEElvisPickedComplete( data );
        } else if (eventName.equals("TVE_HANDLE_ELVIS_SUCCEED_METHOD_MESSAGE" )) {
            onTVEElvisSucceedComplete( data );
        } else if (eventName.equals("TVE_HANDLE_ELVIS_EXPIRED_MESSAGE" )) {
            onTVEElvisExpiredComplete( data );
        } else if (eventName.equals("TVE_HANDLE_ELVIS_LOCKED_MESSAGE" )) {
            onTVEElvisLockedComplete( data );
        } else if (eventName.equals("TVE_HANDLE_INITIAL_USER_STATUS" )) {
            onTVEHandleInitialUserStatusCompleted( data );
        } else if (eventName.equals("TVE_HANDLE_FREEPREVIEW_PICKED_METHOD_MESSAGE" )) {
            onTVEFreePreviewPickedComplete( data );
        } else if (eventName.equals("TVE_HANDLE_FREEPREVIEW_SUCCEED_METHOD_MESSAGE" )) {
            onTVEFreePreviewSucceedComplete( data );
        } else if (eventName.equals("TVE_HANDLE_FREEPREVIEW_HAS_JUST_EXPIRED" )) {
            onTVEFreePreviewExpiredComplete( data );
        }

    }

    public void onTVEComponentLoaded() {
        if(LogManager.isDebug()) Logger.debug(NAME, "componentLoaded fires");

        sendEvent(Events.TVE_COMP_LOADED);
    }

    @Override
    public void onAppLaunch(Context context) {
        // The receiver exists only from app launch on, so broadcasts sent before launch are not
        // received here.
        registerBroadCastReceiver();
        hasAppLaunchCallMade = true;
    }

    @Override
    public void onConfig(ConfigSettings configSettings) {
        config = configSettings;
        // Before launch the config time is the baseline for the first resume; after launch only a
        // pause moves it.
        if (!hasAppLaunchCallMade) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (config != null) {
            long currentTime = System.currentTimeMillis();
            // Whole seconds, truncated: paused at 1,000,000 ms and resumed at 1,059,999 ms gives
            // 59, so a timeout of 60 sends nothing.
            long timeDiff = (currentTime - startTime) / 1000;
            TVEverywhereVO tveverywhereVO = new TVEverywhereVO();
            // With no known provider the value object keeps its no-argument defaults, and only a
            // known provider sets authNStatus to 1.
            if (currentProvider != null &&
                    !currentProvider.equals(TVEVars.PROVIDER_NONE) ) {
                tveverywhereVO.authNStatus = 1;
                tveverywhereVO.provider = currentProvider;
            }
            if (timeDiff >= config.omnitureLifecycleSessionTimeout) {
                sendEvent(Events.TVE_HANDLE_USER_STATUS, tveverywhereVO);
            }
            // Cleared so the next gap is measured from the next pause; a resume with no pause in
            // between measures from 0.
            startTime = 0;
        }
    }

    public void registerBroadCastReceiver() {
        Context context = Bento.getInstance().getContext();
        // Creating only when absent or cleared keeps repeated launches from registering a second
        // live receiver.
        if (mTveReceiver == null || mTveReceiver.get() == null) {
            mTveReceiver = new WeakReference<BroadcastReceiver>(new TVEBroadcastReceiver());
            // Listens through the local broadcast manager, for one action string only.
            LocalBroadcastManager.getInstance(context).registerReceiver(mTveReceiver.get(),
                    new IntentFilter("com.quadafen.tveauthcomponent.TVE_EVENT"));

        }
    }

    /**
     * Unregisters nothing when the receiver was never registered or has been collected. The
     * reference is dropped either way, so a later launch registers a new receiver.
     */
    public void unRegisterBroadCastReceiver() {
        Context context = Bento.getInstance().getContext();
        if (mTveReceiver != null && mTveReceiver.get() != null) {
            LocalBroadcastManager.getInstance(context).
                    unregisterReceiver(mTveReceiver.get());
        }
        mTveReceiver = null;

    }

    public void onTVEAuthenticationCompleted(Bundle data) {
        if(LogManager.isDebug()) Logger.debug(NAME, "authenticationCompleted called");

        if(data != null && data.containsKey("provider")) {
            // Only sets the flag; a non-"fps" provider leaves an earlier true value in place.
            if (data.getString("provider").toLowerCase().equals( "fps" )) {
                isFreePreview = true;
            }
        }
    }

    public void onTVEAuthorizationCompleted(Bundle data) {
        // A missing status reads as 0 and takes the not-authorized branch; any value other than 0
        // or 1 only skips logging.
        int status = data.getInt("status");

        switch (status) {
            case 0:
                if(LogManager.isDebug()) Logger.debug(NAME,  "authorizationCompleted not authorized" );
                break;
            case 1:
                if(LogManager.isDebug()) Logger.debug(NAME,  "authorizationCompleted " + getCurrentProvider(data));
                break;
        }

        // Sent whatever the status.
        sendEvent(Events.TVE_VIDEO_AUTH_CHECK);
    }

    public void onTVELoginCompleted(Bundle data) {
        if(LogManager.isDebug()) Logger.debug(NAME, "loginCompleted");

        // The provider is stored before the status check, so even a status-0 login records it.
        currentProvider = getCurrentProvider(data);

        // a status of 0 means signed in without a provider authorization
        if(data.containsKey("status") && data.get("status") != null &&
                data.getInt("status") == 0 ) {
            isAuthNOnly = true;
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put( "provider", currentProvider );
            map.put( "freePreview", isFreePreview );
            sendEvent(Events.TVE_SIGNON_COMPLETE, map);
        }
    }

    public void onTVEGetCurrentProviderCompleted(Bundle data) {
        currentProvider = getCurrentProvider(data);

        if(LogManager.isDebug()) Logger.debug(NAME,  "getCurrentProviderCompleted provider id:" + currentProvider);
    }

    public void onTVEGetProvidersListCompleted(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "getProvidersListCompleted");
    }

    public void onTVEGetSignInPageCompleted(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "getSignInPageCompleted");

        // Cleared before the event, so a later error during this sign-in reports isAuthNOnly as
        // false.
        isAuthNOnly = false;
        sendEvent(Events.TVE_GET_SIGN_IN_PAGE);
    }

    public void onTVEHandleInitialUserStatusCompleted(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "handleInitialUserStatusCompleted");

        // Keys that are absent read as 0.
        int authnStatus = data.getInt("authNStatus");
        int authzStatus = data.getInt("authZStatus");

        currentProvider = getCurrentProvider(data);

        // getCurrentProvider never returns null, so the lowercase call is reached with at least
        // PROVIDER_NONE.
        if (currentProvider.toLowerCase().equals("fps")) {
            isFreePreview = true;
        }

        // The status event is sent for every authorization value; the switch below only logs.
        TVEverywhereVO userStatus = new TVEverywhereVO(currentProvider, authnStatus, authzStatus);
        sendEvent(Events.TVE_HANDLE_USER_STATUS, userStatus);

        switch (authzStatus) {
            case 0:
                if(LogManager.isDebug())Logger.debug(NAME,  "authenticationCompleted not authorized" );
                break;
            case 1:
                if(LogManager.isDebug())Logger.debug(NAME,  "authenticationCompleted " + currentProvider);
                break;
        }
    }

    public void onTVECheckAuthNAndAuthZCompleted(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "checkAuthNAndAuthZCompleted. provider: " + getCurrentProvider(data));

    }

    public void onTVEErrorHappened(Bundle data) {
        String errorCode = data.getString("errorCode");

        // Only a non-null code is logged, but the map below still carries it even when null.
        if(null != errorCode && LogManager.isDebug()) Logger.debug(NAME,  "errorHappened: " + errorCode );

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("provider", getCurrentProvider(data));
        map.put("isAuthNOnly", isAuthNOnly);
        map.put("errorCode", errorCode);

        // Two events in this order: the sign-on error with its details, then the same auth check
        // the authorization handler sends.
        sendEvent(Events.TVE_SIGNON_ERROR, map);

        sendEvent(Events.TVE_VIDEO_AUTH_CHECK);
    }

    public void onTVESignOutCompleted(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "signOutCompleted");

        // Only the provider is reset; isFreePreview and isAuthNOnly keep their values.
        currentProvider = TVEVars.PROVIDER_NONE;
    }

    public void onTVEProviderSelected(Bundle data) {
        String provider = getCurrentProvider(data);

        if(LogManager.isDebug()) Logger.debug(NAME, "providerSelected " + provider );

        // The event carries PROVIDER_NONE when the bundle has no provider.
        sendEvent(Events.TVE_MVPDPROVIDER_LOADED, provider );
    }

    public void onTVEProviderNotListedButtonSelected(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "provideNotListedButtonSelected");

        sendEvent(Events.TVE_PROVIDER_NOT_LISTED_CLICKED);
    }

    public void onTVESelectProviderPickerClosed(Bundle data) {

        if(LogManager.isDebug()) Logger.debug(NAME, "selectProviderPickerClosed");

    }

    public void onTVEElvisPickedComplete( Bundle data ) {
        if(LogManager.isDebug()) Logger.debug(NAME, "onTVEElvisPickedCompleted");

        // Unlike the succeed handler, this leaves currentProvider unchanged.
        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_ELVIS_PICKED, map);
    }

    public void onTVEElvisSucceedComplete( Bundle data ) {
        if(LogManager.isDebug()) Logger.debug(NAME, "TVEElvisSucceed");

        // Stored before the map is built, so the event's provider equals the new currentProvider.
        currentProvider = getCurrentProvider(data);
        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_ELVIS_SUCCEED, map);
    }

    public void onTVEElvisExpiredComplete( Bundle data ) {
        if(LogManager.isDebug()) Logger.debug(NAME, "TVEElvisExpired");

        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_ELVIS_EXPIRED, map);
    }

    public void onTVEElvisLockedComplete( Bundle data ) {
        if(LogManager.isDebug()){
            Logger.debug(NAME, "TVEElvisLocked");
        }

        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_ELVIS_LOCKED, map);
    }

    public void onTVEFreePreviewPickedComplete( Bundle data ) {
        if(LogManager.isDebug()){
            Logger.debug(NAME, "TVEFreePreviewPicked");
        }

        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_FREE_PREVIEW_PICKED, map);
    }

    public void onTVEFreePreviewSucceedComplete( Bundle data ) {
        if(LogManager.isDebug()){
            Logger.debug(NAME, "TVEFreePreviewSucceed");
        }

        // Set before building the map; unlike an "fps" login, this path sets the flag whatever the
        // provider.
        isFreePreview = true;

        currentProvider = getCurrentProvider(data);
        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_FREE_PREVIEW_SUCCEED, map);
    }

    public void onTVEFreePreviewExpiredComplete( Bundle data ) {
        if(LogManager.isDebug()){
            Logger.debug(NAME, "TVEFreePreviewExpired");
        }

        // Cleared before the event, so later sign-on completions report freePreview as false.
        isFreePreview = false;

        // carry the last known provider into the event data
        if(null != currentProvider && !currentProvider.equals(TVEVars.PROVIDER_NONE)) {
            // Writes into the caller's bundle; with no known provider, the bundle's own provider,
            // or PROVIDER_NONE, is used instead.
            data.putString("provider", currentProvider);
        }

        HashMap<String, String> map = getElvisData(data);

        sendEvent(Events.TVE_FREE_PREVIEW_EXPIRED, map);
    }


    // Some Utilities for get ELVIS data
    public static HashMap<String, String> getElvisData(Bundle data) {
        // The map always has three non-null values: provider, status ("" if missing), and
        // socialService, the lowercased method or "" (for example "ABC" becomes "abc").
        String method = data.getString("method");
        String status = data.getString("status");
        data.getString("providerID");
        // PROVIDER_NONE when the bundle has no provider.
        String providerName = getCurrentProvider(data);

        if(method != null) {
            method = method.toLowerCase();
        } else {
            method = "";
        }

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("provider", providerName);

        if(status == null) {
            status = "";
        }

        map.put("status", status);
        map.put("socialService", method);

        return map;
    }

    public static String getCurrentProvider(Bundle data) {
        String provider;

        // A null bundle and a missing or null provider both give PROVIDER_NONE, so callers can
        // call string methods on the result.
        if(data == null) {
            provider = TVEVars.PROVIDER_NONE;
        } else {
            provider = data.getString("provider");
            if(provider==null) {
                provider = TVEVars.PROVIDER_NONE;
            }
        }

        return provider;
    }

}
