package com.zalmedex.bento.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.constants.TVEVars;
import com.zalmedex.bento.interfaces.IEvent;
import com.zalmedex.bento.interfaces.IListener;
import com.zalmedex.bento.pattern.AbstractSubscriber;
import com.zalmedex.bento.pattern.Event;
import com.zalmedex.bento.vo.AdTrackingVO;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.DoubleClickParamVO;
import com.zalmedex.bento.vo.FreewheelVO;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;
import com.zalmedex.bento.vo.TVEverywhereVO;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * Subscriber class for Events notifications.
 *
 */
public class Subscriber extends AbstractSubscriber {

    /**
     * Time for Config update event
     */
    protected void registerOnConfig() {
        // registerListener is inherited from AbstractSubscriber. The data object is cast to
        // ConfigSettings without any check, so a publisher that sends another type causes a
        // ClassCastException inside execute. The same unchecked cast is done in every listener
        // below that casts its data.
        registerListener(Events.CONFIG, new IListener() {
            public void execute(Object data) {
                Subscriber.this.onConfig( (ConfigSettings) data);
            }
        });
    }

    /**
     * Time for Player Config update event
     */
    protected void registerOnPlayerConfig() {
        registerListener(Events.PLAYER_CONFIG, new IListener() {
            public void execute(Object data) {
                Subscriber.this.onPlayerConfig( (PlayerConfigSettings) data);
            }
        });
    }

    /**
     * Time for Metadata event.
     */
    protected void registerOnMetadata() {
        registerListener(Events.METADATA, new IListener() {
            public void execute(Object data) {
                Subscriber.this.onMetadata( (Metadata) data);
            }
        });
    }

    /**
     * Time for APP_LAUNCH Event.
     */
    protected void registerOnAppLaunch() {
        registerListener(Events.APP_LAUNCH, new IListener() {
            public void execute(Object data) {
                Subscriber.this.onAppLaunch( (Context) data);
            }
        });
    }

    /**
     * Time for PLAYSTART Event.
     */
    protected void registerOnPlayStart() {
        registerListener(Events.PLAYSTART, new IListener() {
            public void execute(Object data) {
                // The playhead is taken from the text form of whatever object was sent, so a
                // Double, a Float or a numeric String all work. A null payload throws a
                // NullPointerException. A non-numeric string throws a NumberFormatException before
                // onPlayStart is reached.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onPlayStart(playhead);
            }
        });
    }

    /**
     * Time for PLAYRESUME Event.
     */
    protected void registerOnPlayResume() {
        registerListener(Events.PLAYRESUME, new IListener() {
            public void execute(Object data) {
                // This parses the same way as PLAYSTART, so a payload of "12.5" reaches
                // onPlayResume as 12.5, and null or non-numeric data fails before the hook runs.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onPlayResume(playhead);
            }
        });
    }

    /**
     * Time for Player Playhead update event
     */
    protected void registerOnPlayheadUpdate() {
        registerListener(Events.PLAYHEADUPDATE ,new IListener() {
            public void execute(Object data) {
                // Unlike the other playback events, the playhead here arrives as a PlayheadVO
                // object and is not parsed from text.
                PlayheadVO playhead = (PlayheadVO) data;
                Subscriber.this.onPlayheadUpdate(playhead);
            }
        });
    }

    /**
     * Time for PAUSE Event.
     */
    protected void registerOnPause() {
        registerListener(Events.PAUSE ,new IListener() {
            public void execute(Object data) {
                // The same text-to-double parse as PLAYSTART is used here, and null data throws
                // before onPause is called.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onPause(playhead);
            }
        });
    }

    /**
     * Time for SEEKSTART Event.
     */
    protected void registerOnSeekStart() {
        registerListener(Events.SEEKSTART ,new IListener() {
            public void execute(Object data) {
                // This parses the same way as the other playback events, and null or non-numeric
                // data fails before onSeekStart is called.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onSeekStart(playhead);
            }
        });
    }

    /**
     * Time for PLAYEND Event.
     */
    protected void registerOnPlayEnd() {
        registerListener(Events.PLAYEND, new IListener() {
            public void execute(Object data) {
                // This parses the same way as the other playback events, and null or non-numeric
                // data fails before onPlayEnd is called.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onPlayEnd(playhead);
            }
        });
    }

    /**
     * Time for STOP Event.
     */
    protected void registerOnStop() {
        registerListener(Events.STOP, new IListener() {
            public void execute(Object data) {
                // This parses the same way as the other playback events, and null or non-numeric
                // data fails before onStop is called.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onStop(playhead);
            }
        });
    }

    /**
     * Time for CONTENT_UNLOADED event
     */
    protected void registerOnContentUnloaded() {
        registerListener(Events.CONTENT_UNLOADED ,new IListener() {
            public void execute(Object data) {
                // This parses the same way as the other playback events, and null or non-numeric
                // data fails before onContentUnloaded is called.
                double playhead = Double.parseDouble(data.toString());
                Subscriber.this.onContentUnloaded(playhead);
            }
        });
    }

    /**
     * Time for START_BUFFERING Event.
     */
    protected void registerOnStartBuffering() {
        // The payload is ignored, so the event may be sent with null data.
        registerListener(Events.START_BUFFERING ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onStartBuffering();
            }
        });
    }

    /**
     * Time for STOP_BUFFERING Event.
     */
    protected void registerOnStopBuffering() {
        // The payload is ignored, so the event may be sent with null data.
        registerListener(Events.STOP_BUFFERING ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onStopBuffering();
            }
        });
    }

    /**
     * Time for ACTIVITY_CREATE Event.
     */
    protected void registerOnActivityCreate() {
        registerListener(Events.ACTIVITY_CREATE ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityCreate((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_START Event.
     */
    protected void registerOnActivityStart() {
        registerListener(Events.ACTIVITY_START ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityStart((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_RESUME Event.
     */
    protected void registerOnActivityResume() {
        registerListener(Events.ACTIVITY_RESUME ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityResume((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_PAUSE Event.
     */
    protected void registerOnActivityPause() {
        registerListener(Events.ACTIVITY_PAUSE ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityPause((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_STOP Event.
     */
    protected void registerOnActivityStop() {
        registerListener(Events.ACTIVITY_STOP ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityStop((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_DESTROY Event.
     */
    protected void registerOnActivityDestroy() {
        registerListener(Events.ACTIVITY_DESTROY ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityDestroy((Activity) data);
            }
        });
    }

    /**
     * Time for ACTIVITY_IN_BACKGROUND Event.
     */
    protected void registerOnActivityInBackground() {
        registerListener(Events.ACTIVITY_IN_BACKGROUND ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onActivityInBackground((Activity) data);
            }
        });
    }

    /**
     * Time for PAGE_VARS_LOADED Event.
     */
    protected void registerOnPageVarsLoaded() {
        registerListener(Events.PAGE_VARS_LOADED ,new IListener() {
            public void execute(Object data) {
                // The cast to HashMap<String,String> is unchecked because of generic erasure. A
                // map holding values of another type only fails later, at the point where a value
                // is read as a String.
                Subscriber.this.onPageVarsLoaded((HashMap<String,String>) data);
            }
        });
    }

    /**
     * Time for TRACK_PAGEVIEW Event.
     */
    protected void registerOnTrackPageView() {
        registerListener(Events.TRACK_PAGEVIEW ,new IListener() {
            public void execute(Object data) {
                // This is an unchecked generic cast, as with PAGE_VARS_LOADED, so any mismatch in
                // the value types surfaces only when a value is read.
                Subscriber.this.onTrackPageView( (HashMap<String,String>) data);
            }
        });
    }

    /**
     * Time for TRACK_LINK Event.
     */
    protected void registerOnTrackLink() {
        registerListener(Events.TRACK_LINK ,new IListener() {
            public void execute(Object data) {
                // This is an unchecked generic cast, as with PAGE_VARS_LOADED.
                Subscriber.this.onTrackLink( (HashMap<String,String>) data);
            }
        });
    }

    /**
     * Time for TRACKING_DATA Event.
     */
    protected void registerOnTrackingData() {
        registerListener(Events.TRACKING_DATA ,new IListener() {
            public void execute(Object data) {
                // The data must be an org.json JSONObject, and a raw JSON String would fail this
                // cast.
                Subscriber.this.onTrackingData( (JSONObject) data);
            }
        });
    }

    /**
     * Time for FW_TIME_FOR_AD Event.
     */
    protected void registerOnIsItTimeForAnAd() {
        registerListener(Events.FW_TIME_FOR_AD ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onIsItTimeForAnAd( (FreewheelVO) data);
            }
        });
    }

    /**
     * Time for VIEW_AVAILABLE Event.
     */
    protected void registerOnViewAvailable() {
        registerListener(Events.VIEW_AVAILABLE ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onViewAvailable( (SurfaceView) data);
            }
        });
    }

    /**
     * Time for PLAYER_AVAILABLE Event.
     */
    protected void registerOnPlayerAvailable() {
        registerListener(Events.PLAYER_AVAILABLE ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onPlayerAvailable( (VideoView) data);
            }
        });
    }


    /**
     * Time for TVE_GET_AUTHORIZATION Event.
     */
    private IListener TVEGetAuthorizationFromAppListener =  null;
    /**
     * Each listener below is kept in a field as well as being registered. The assignment inside
     * the argument list sets the field before registerListener receives the listener.
     */
    private IListener TVEGetAuthorizationFromVideoListener =  null;
    protected void registerOnTVEGetAuthorization() {
        // Two separate events share one hook, and the source argument tells onTVEGetAuthorization
        // which event fired. Any payload sent with either event is discarded.
        registerListener(Events.TVE_GET_AUTHORIZATION_FROM_APP , TVEGetAuthorizationFromAppListener =  new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEGetAuthorization(TVEVars.SOURCE_APP);
            }
        });
        // This registration is independent of the APP registration above it, so a subclass hook
        // sees SOURCE_VIDEO only for this event.
        registerListener(Events.TVE_GET_AUTHORIZATION_FROM_VIDEO , TVEGetAuthorizationFromVideoListener =  new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEGetAuthorization(TVEVars.SOURCE_VIDEO);
            }
        });
    }


    /**
     * Time for TVE_GET_AUTHENTICATION Event.
     */
    private IListener TVEGetAuthenticationFromAppListener =  null;
    /**
     * These fields mirror the authorization pair and hold the listeners registered below.
     */
    private IListener TVEGetAuthenticationFromVideoListener =  null;
    protected void registerOnTVEGetAuthentication() {
        // The payload is ignored here, and only the source constant tells onTVEGetAuthentication
        // which event fired.
        registerListener(Events.TVE_GET_AUTHENTICATION_FROM_APP, TVEGetAuthenticationFromAppListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEGetAuthentication(TVEVars.SOURCE_APP);
            }
        });

        // Events.TVE_GET_AUTHENTICATION_FROM_VIDEO maps to TVEVars.SOURCE_VIDEO in the same way as
        // the authorization video event.
        registerListener(Events.TVE_GET_AUTHENTICATION_FROM_VIDEO ,TVEGetAuthenticationFromVideoListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEGetAuthentication(TVEVars.SOURCE_VIDEO);
            }
        });
    }


    /**
     * Time for TVE_PROVIDER_NOT_LISTED_CLICKED Event.
     */
    private IListener TVEProviderNotListedClickedListener =  null;
    protected void registerOnTVEProviderNotListedClicked() {
        // The payload is ignored, so the event may be sent with null data.
        registerListener(Events.TVE_PROVIDER_NOT_LISTED_CLICKED , TVEProviderNotListedClickedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEProviderNotListedClicked();
            }
        });
    }

    /**
     * Time for TVE_MVPDPROVIDER_LOADED Event.
     */
    private IListener TVEMVPDProviderLoadedListener =  null;
    protected void registerOnTVEMVPDProviderLoaded() {
        // The data must be a String, and any other type throws a ClassCastException.
        registerListener(Events.TVE_MVPDPROVIDER_LOADED, TVEMVPDProviderLoadedListener  = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEMVPDProviderLoaded((String) data);
            }
        });
    }

    /**
     * Time for TVE_SIGNON_COMPLETE Event.
     */
    private IListener TVESignOnCompleteListener =  null;
    protected void registerOnTVESignOnComplete() {
        // Values are typed as Object here, unlike the String maps used elsewhere, so a subclass
        // must cast each value itself.
        registerListener(Events.TVE_SIGNON_COMPLETE, TVESignOnCompleteListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVESignOnComplete( (HashMap<String,Object>) data);
            }
        });
    }
    /**
     * Time for TVE SIGNON ERROR
     */
    private IListener TVESignOnErrorListener =  null;
    protected void registerOnTVESignOnError() {
        // The data has the same HashMap<String,Object> shape as sign-on complete.
        registerListener(Events.TVE_SIGNON_ERROR, TVESignOnErrorListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVESignOnError( (HashMap<String,Object>) data);
            }
        });
    }

    /**
     * Time for DISPLAY_STATIC_AD Event.
     */
    protected void registerOnDisplayStaticAd() {
        registerListener(Events.DISPLAY_STATIC_AD ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onDisplayStaticAd( (DoubleClickParamVO) data);
            }
        });
    }

    /**
     * Time for ADMS_DATA_READY Event.
     */
    protected void registerOnADMSDataReady() {
        registerListener(Events.ADMS_DATA_READY ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onADMSDataReady((HashMap<String,String>) data);
            }
        });
    }

    /**
     * Time for MEGABACON_DATA_READY Event.
     */
    protected void registerOnMegabaconDataReady() {
        registerListener(Events.MEGABACON_DATA_READY ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onMegabaconDataReady( (HashMap<String,String>) data);
            }
        });
    }

    /**
     * Time for ADMS tracking that requires queue to be cleared
     */
    protected void registerOnADMSClearTrackingQueue() {
        // No data is passed on to onADMSClearTrackingQueue.
        registerListener(Events.ADMS_CLEAR_TRACKING_QUEUE ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onADMSClearTrackingQueue();
            }
        });
    }

    /**
     * Time for SHARED_PREFS_READY Event.
     */
    protected void registerOnSharedPrefsReady() {
        registerListener(Events.SHARED_PREFS_READY ,new IListener() {
            public void execute(Object data) {
                Subscriber.this.onSharedPrefsReady((Context) data);
            }
        });
    }

    /**
     * Time for TVE_VIDEO_AUTH_CHECK Event.
     */
    protected void registerOnTVEVideoAuthCheck() {
        // The payload is ignored.
        registerListener(Events.TVE_VIDEO_AUTH_CHECK , new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEVideoAuthCheck();
            }
        });
    }


    /**
     * Time for TVE_AUTHENTICATION_COMPLETE Event.
     */
    private IListener TVEAuthenticationCompleteListener =  null;
    protected void registerOnTVEAuthenticationComplete() {
        registerListener(Events.TVE_AUTHENTICATION_COMPLETE , TVEAuthenticationCompleteListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEAuthenticationComplete((TVEverywhereVO) data);
            }
        });
    }

    /**
     * Time for TVE_BROADCAST_EVENT Event.
     */
    protected void registerOnTVEBroadcastEvent() {
        registerListener(Events.TVE_BROADCAST_EVENT , new IListener() {
            public void execute(Object data) {
                // The data must be an Android Bundle.
                Subscriber.this.onTVEBroadcastEvent((Bundle) data);
            }
        });
    }

    /**
     * Time for TVE_GET_SIGN_IN_PAGE Event.
     */
    private IListener TVEGetSignInPageListener  = null;
    protected void registerOnTVEGetSignInPage() {
        registerListener(Events.TVE_GET_SIGN_IN_PAGE, TVEGetSignInPageListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEGetSignInPage();
            }
        });
    }

    /**
     * Time for TVE_HANDLE_USER_STATUS Event.
     */
    private IListener TVEHandleInitialUserStatusListener  = null;
    protected void registerOnTVEHandleInitialUserStatus() {
        // TVE_HANDLE_USER_STATUS is routed to onTVEHandleInitialUserStatus with a TVEverywhereVO,
        // the same type used for authentication complete.
        registerListener(Events.TVE_HANDLE_USER_STATUS, TVEHandleInitialUserStatusListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEHandleInitialUserStatus((TVEverywhereVO) data);
            }
        });
    }

    /**
     * Time for TVE_ELVIS_PICKED Event.
     */
    private IListener TVEElvisPickedListener  = null;
    protected void registerOnTVEElvisPicked() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_ELVIS_PICKED, TVEElvisPickedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEElvisPicked((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_ELVIS_SUCCEED Event.
     */
    private IListener TVEElvisSucceedListener  = null;
    protected void registerOnTVEElvisSucceed() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_ELVIS_SUCCEED, TVEElvisSucceedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEElvisSucceed((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_ELVIS_EXPIRED Event.
     */
    private IListener TVEElvisExpiredListener  = null;
    protected void registerOnTVEElvisExpired() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_ELVIS_EXPIRED, TVEElvisExpiredListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEElvisExpired((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_ELVIS_LOCKED Event.
     */
    private IListener TVEElvisLockedListener  = null;
    protected void registerOnTVEElvisLocked() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_ELVIS_LOCKED, TVEElvisLockedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEElvisLocked((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_FREE_PREVIEW_PICKED Event.
     */
    private IListener TVEFreePreviewPickedListener  = null;
    protected void registerOnTVEFreePreviewPicked() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_FREE_PREVIEW_PICKED, TVEFreePreviewPickedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEFreePreviewPicked((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_FREE_PREVIEW_SUCCEED Event.
     */
    private IListener TVEFreePreviewSucceedListener  = null;
    protected void registerOnTVEFreePreviewSucceed() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_FREE_PREVIEW_SUCCEED, TVEFreePreviewSucceedListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEFreePreviewSucceed((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Time for TVE_FREE_PREVIEW_EXPIRED Event.
     */
    private IListener TVEFreePreviewExpiredListener  = null;
    protected void registerOnTVEFreePreviewExpired() {
        // This is an unchecked generic cast to a map of Strings.
        registerListener(Events.TVE_FREE_PREVIEW_EXPIRED, TVEFreePreviewExpiredListener = new IListener() {
            public void execute(Object data) {
                Subscriber.this.onTVEFreePreviewExpired((HashMap<String, String>) data);
            }
        });
    }

    /**
     * Called before the signalSubscribers for config update is called.
     */
    public void onConfig(ConfigSettings settings) { }

    /**
     * Called before the signalSubscribers for playerConfig update is called.
     */
    public void onPlayerConfig( PlayerConfigSettings playerSettings ) { }

    /**
     * Called before the signalSubscribers for metadata update is called.
     */
    public void onMetadata( Metadata data ) { }

    /**
     * Called before the signalSubscribers for appLaunch is called.
     */
    public void onAppLaunch( Context context ) { }

    /**
     * Called before the signalSubscribers for playStart is called.
     */
    public void onPlayStart( double playhead ) { }

    /**
     * Called before the signalSubscribers for playResume is called.
     */
    public void onPlayResume( double playhead ) { }

    /**
     * Called before the signalSubscribers for playhead update is called.
     */
    public void onPlayheadUpdate( PlayheadVO playhead ) { }

    /**
     * Called before the signalSubscribers for pause is called.
     */
    public void onPause( double playhead ) { }

    /**
     * Called before the signalSubscribers for seekStart is called.
     */
    public void onSeekStart( double playhead ) { }

    /**
     * Called before the signalSubscribers for playEnd is called.
     */
    public void onPlayEnd( double playhead ) { }

    /**
     * Called before the signalSubscribers for stop is called.
     */
    public void onStop( double playhead ) { }

    /**
     * Called before the signalSubscribers for contentUnloaded is called.
     */
    public void onContentUnloaded( double playhead ) { }

    /**
     * Called before the signalSubscribers for startBuffering is called.
     */
    public void onStartBuffering() { }

    /**
     * Called before the signalSubscribers for stopBuffering is called.
     */
    public void onStopBuffering() { }

    /**
     * Called when an Activity is ready.
     */
    public void onActivityReady(Activity activity) { }

    /**
     * The context of the Application is now available
     */
    public void onAppContextReady(Context context) { }

    /**
     * Called before the signalSubscribers for activityCreate is called.
     */
    public void onActivityCreate(Activity activity) { }

    /**
     * Called before the signalSubscribers for activityStart is called.
     */
    public void onActivityStart(Activity activity) { }

    /**
     * Called before the signalSubscribers for activityResume is called.
     */
    public void onActivityResume(Activity activity) { }

    /**
     * Called before the signalSubscribers for activityPause is called.
     */
    public void onActivityPause(Activity activity) { }

    /**
     * Called before the signalSubscribers for activity Stop is called.
     */
    public void onActivityStop(Activity activity) { }

    /**
     * Called before the signalSubscribers for activityDestroy is called.
     */
    public void onActivityDestroy(Activity activity) { }

    /**
     * Called before the signalSubscribers for activityInBackground is called.
     */
    public void onActivityInBackground(Activity activity) {  }

    /**
     * Called before the signalSubscribers for pageVarsLoaded is called.
     */
    public void onPageVarsLoaded(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for trackPageView is called.
     */
    public void onTrackPageView(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TRACK_LINK is called.
     */
    public void onTrackLink(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TRACKING_DATA is called.
     */
    public void onTrackingData(JSONObject data) { }

    /**
     * Called before the signalSubscribers for FW_TIME_FOR_AD is called.
     */
    public void onIsItTimeForAnAd(FreewheelVO data) { }

    /**
     * Called before the signalSubscribers for VIEW_AVAILABLE is called.
     */
    public void onViewAvailable(SurfaceView sView) { }

    /**
     * Called before the signalSubscribers for PLAYER_AVAILABLE is called.
     */
    public void onPlayerAvailable(VideoView vView) { }

    /**
     * Called before the signalSubscribers for TVE_GET_AUTHORIZATION is called.
     */
    public void onTVEGetAuthorization(String source) { };

    /**
     * Called before the signalSubscribers for TVE_GET_AUTHENTICATION is called.
     */
    public void onTVEGetAuthentication(String source) { };

    /**
     * Called before the signalSubscribers for TVE_PROVIDER_NOT_LISTED_CLICKED is called.
     */
    public void onTVEProviderNotListedClicked() { };

    /**
     * Called before the signalSubscribers for TVE_MVPDPROVIDER_LOADED is called.
     */
    public void onTVEMVPDProviderLoaded(String providerName) { };

    /**
     * Called before the signalSubscribers for TVE SIGN ON COMPLETE is called.
     */
    public void onTVESignOnComplete(HashMap<String,Object> data) { };

    /**
     * Called before the signalSubscribers for TVE SIGN ON ERROR is called.
     */
    public void onTVESignOnError(HashMap<String,Object> data) { };

    /**
     * Called before the signalSubscribers for TVE_AUTHENTICATION_COMPLETE is called.
     */
    public void onTVEAuthenticationComplete(TVEverywhereVO tveVO) { };

    /**
     * Called before the signalSubscribers for TVE_GET_SIGN_IN_PAGE is called.
     */
    public void onTVEGetSignInPage() { };

    /**
     * Called before the signalSubscribers for TVE_HANDLE_USER_STATUS is called.
     */
    public void onTVEHandleInitialUserStatus(TVEverywhereVO tveVO) { };

    /**
     * Called before the signalSubscribers for TVE_ELVIS_PICKED is called.
     */
    public void onTVEElvisPicked(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_ELVIS_SUCCEED is called.
     */
    public void onTVEElvisSucceed(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_ELVIS_EXPIRED is called.
     */
    public void onTVEElvisExpired(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_ELVIS_LOCKED is called.
     */
    public void onTVEElvisLocked(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_FREE_PREVIEW_PICKED is called.
     */
    public void onTVEFreePreviewPicked(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_FREE_PREVIEW_SUCCEED is called.
     */
    public void onTVEFreePreviewSucceed(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_FREE_PREVIEW_EXPIRED is called.
     */
    public void onTVEFreePreviewExpired(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for TVE_VIDEO_AUTH_CHECK is called.
     */
    public void onTVEVideoAuthCheck() { }

    /**
     * Called before the signalSubscribers for DISPLAY_STATIC_AD is called.
     */
    public void onDisplayStaticAd(DoubleClickParamVO data) { }

    /**
     * Called before the signalSubscribers for ADMS_DATA_READY is called.
     */
    public void onADMSDataReady(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for MEGABACON_DATA_READY is called.
     */
    public void onMegabaconDataReady(HashMap<String,String> data) { }

    /**
     * Called before the signalSubscribers for ADMS_CLEAR_TRACKING_QUEUE is called.
     */
    public void onADMSClearTrackingQueue() { }

    /**
     * Called before the signalSubscribers when SHARED_PREFS_READY is called.
     */
    public void onSharedPrefsReady(Context context) { }

    /**
     * Called before the signalSubscribers when TVE_BROADCAST_EVENT is called.
     */
    public void onTVEBroadcastEvent(Bundle bundle) { }

    /**
     * Registers onAdTrackingDisabled for AD_TRACKING_DISABLED. The data must be a String, which is
     * passed on as the adId.
     */
    protected void registerOnAdTrackingDisabled() {
        registerListener(Events.AD_TRACKING_DISABLED , new IListener() {
            public void execute(Object data) {
                // Any payload that is not a String, such as an AdTrackingVO, throws a
                // ClassCastException here.
                Subscriber.this.onAdTrackingDisabled((String) data);
            }
        });
    }

    /**
     * Registers onAdTrackingEnabled for AD_TRACKING_ENABLED, with a String payload as for the
     * disabled event.
     */
    protected void registerOnAdTrackingEnabled() {
        registerListener(Events.AD_TRACKING_ENABLED , new IListener() {
            public void execute(Object data) {
                Subscriber.this.onAdTrackingEnabled((String) data);
            }
        });
    }

    /**
     * Registers onAdIdReset for AD_ID_RESET. Unlike the enabled and disabled events, the payload
     * must be an AdTrackingVO.
     */
    protected void registerOnAdIdReset() {
        registerListener(Events.AD_ID_RESET , new IListener() {
            public void execute(Object data) {
                Subscriber.this.onAdIdReset((AdTrackingVO) data);
            }
        });
    }

    /**
     * Called before the signalSubscribers when AD_TRACKING_DISABLED is called.
     */
    public void onAdTrackingDisabled(String adId) { }

    /**
     * Called before the signalSubscribers when AD_TRACKING_ENABLED is called.
     */
    public void onAdTrackingEnabled(String adId) { }

    /**
     * Called before the signalSubscribers when AD_ID_RESET is called.
     */
    public void onAdIdReset(AdTrackingVO vo) { }

    // ------------- nielsen events listener ------------------------------------------------

    /**
     * Listener for nielsen SHOW_NIELSEN_ABOUT event
     */
    protected void registerOnShowNielsenAbout() {
        // The payload is ignored.
        registerListener(Events.SHOW_NIELSEN_ABOUT , new IListener() {
            public void execute(Object data) {
                Subscriber.this.onShowNielsenAbout();
            }
        });
    }

    /**
     * Listener for nielsen RESULT_NIELSEN_ABOUT event
     */
    protected void registerOnResultNielsenAbout() {
        registerListener(Events.RESULT_NIELSEN_ABOUT , new IListener() {
            public void execute(Object data) {
                // The data must be a String, which the hook receives as a uri.
                Subscriber.this.onResultNielsenAbout( (String) data );
            }
        });
    }

    /**
     * Listener for NIELSEN_ID3_DATA event
     */
    protected void registerOnNielsenID3Data() {
        registerListener(Events.NIELSEN_ID3_DATA , new IListener() {
            public void execute(Object data) {
                // The data must be a String.
                Subscriber.this.onNielsenID3Data( (String) data );
            }
        });
    }

    /**
     * Called before the signalSubscribers when SHOW_NIELSEN_ABOUT is called.
     */
    public void onShowNielsenAbout() { }

    /**
     * Called before the signalSubscribers when RESULT_NIELSEN_ABOUT is called.
     */
    public void onResultNielsenAbout( String uri) { }

    /**
     * Called before the signalSubscribers when NIELSEN_ID3_DATA is called.
     */
    public void onNielsenID3Data(String id3Data) { }


    /**
     * must be called on the command pattern, remove all observation.
     */
    public void onRemove() {
        // Detaches every listener in listeners from every event in events, so the cost grows with
        // the product of the two sizes. This relies on the removeListener of each IEvent accepting
        // a listener that was never added to that event.
        for (IEvent e : events) {
            for (IListener l : listeners) {
                e.removeListener(l);
            }
        }
    }

    /**
     * send an event to aside services or subscribers
     * */
    public void sendEvent(Event event, Object data ){
        // The event goes through the Bento singleton rather than this subscriber's own listeners,
        // so it reaches every party registered there.
        Bento.getInstance().sendEvent(event, data);
    }
    /**
     * This overload is shorthand for sending the event with null data. Listeners that parse a
     * playhead from the data will throw on a null payload.
     */
    public void sendEvent(Event event){
        Bento.getInstance().sendEvent(event, null);
    }

}
