/*
 * Collects analytics, ad and playback calls from the host app and hands them to subscribers as
 * events. loadWithAppId keeps the activity and its application context in weak references and
 * requests configuration; onConfig stores the settings and registers or removes each subscriber by
 * its flag. On the first config it sends APP_LAUNCH and the initial activity events. Most on...
 * methods go through sendEvent, which puts packets on a shared queue that an EventConsumer thread
 * drains. That thread starts only once both hasAppLaunch and isConfigLoaded are true, so events
 * sent earlier wait in the queue.
 */
package com.zalmedex.bento.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.zalmedex.bento.config.ConfigManager;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.pattern.AbstractPublisher;
import com.zalmedex.bento.pattern.Event;
import com.zalmedex.bento.pattern.EventConsumer;
import com.zalmedex.bento.pattern.EventPacket;
import com.zalmedex.bento.receivers.VMNPlayerBroadcastReceiver;
import com.zalmedex.bento.subscriber.ADMSAudienceManager;
import com.zalmedex.bento.subscriber.AdTrackingManager;
import com.zalmedex.bento.subscriber.AppMeasure;
import com.zalmedex.bento.subscriber.BentoSharedPrefs;
import com.zalmedex.bento.subscriber.Comscore;
import com.zalmedex.bento.subscriber.DataJanitor;
import com.zalmedex.bento.subscriber.DoubleClick;
import com.zalmedex.bento.subscriber.Freewheel;
import com.zalmedex.bento.subscriber.LogMon;
import com.zalmedex.bento.subscriber.MegaBacon;
import com.zalmedex.bento.subscriber.Nielsen;
import com.zalmedex.bento.subscriber.TVEverywhere;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StorageUtil;
import com.zalmedex.bento.util.VUIDUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.DoubleClickParamVO;
import com.zalmedex.bento.vo.FreewheelVO;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;
import com.quadafen.android.bento.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class Publisher extends AbstractPublisher
{
    /**
     * Stays empty until loadWithAppId reads the version string resource, so getVersion and the
     * fallback in getAppVersionFromContext return "" before that.
     */
    private String version = "";

    private static final String NAME = "Bento";

    /**
     * Used to reference current activity
     */
    private WeakReference<Activity> activity;
    /**
     * Used to reference application context
     */
    private WeakReference<Context> context;

    /**
     * Keeps the lifecycle callbacks in onConfig from being registered again when a later config
     * arrives.
     */
    private Boolean hasActivityCallbacksRegistered = false;

    private ConfigSettings appConfig;

    /**
     * Set once, on the first non-null config; together with isConfigLoaded it decides when
     * sendEvent may start the consumer thread.
     */
    private Boolean hasAppLaunch = false;
    private boolean isConfigLoaded;
    /**
     * Unbounded and shared with eventConsumer: sendEvent fills it from any caller thread and the
     * consumer takes packets off it in order.
     */
    private BlockingQueue<EventPacket> eventQueue = new LinkedBlockingQueue<EventPacket>();
    private EventConsumer eventConsumer = new EventConsumer(eventQueue);

    private ConfigManager configManager = new ConfigManager();

    public String getVersion()
    {
        return version;
    }

    /**
     * Does nothing. Activity events now come from the manual sends in onConfig and from the
     * ApplicationLifecycle callbacks registered there; the other deprecated lifecycle methods
     * below work the same way.
     */
    @Deprecated
    public void onActivityCreate(Activity activity)
    {
    }

    @Deprecated
    public void onActivityStart(Activity activity)
    {
    }

    @Deprecated
    public void onActivityResume(Activity activity)
    {
    }

    @Deprecated
    public void onActivityPause(Activity activity)
    {
    }

    @Deprecated
    public void onActivityStop(Activity activity)
    {
    }

    @Deprecated
    public void onActivityDestroy(Activity activity)
    {
    }

    /**
     * If either argument is null it returns at once, so no context is kept and no config is
     * requested.
     */
    public void loadWithAppId(Activity activity, String appID)
    {
        if (activity == null || appID == null)
        {
            return;
        }

        // Must run before the next two lines, because getContext reads the application context
        // that setActivity stores.
        setActivity(activity);

        this.version = getContext().getResources().getString(R.string.bento_android_version);
        configManager.requestConfigWithAppId(getContext(), appID);

    }

    /**
     * Takes the loaded settings; the field is assigned even when null, but subscribers are only
     * set up for a non-null config.
     */
    public void onConfig(ConfigSettings appConfig)
    {
        this.appConfig = appConfig;
        VMNPlayerBroadcastReceiver.getInstance(this.getContext());

        if (appConfig != null)
        {
            // Overwrites applicationVersion with the host package's versionName, or with the
            // library version if that lookup fails.
            appConfig.applicationVersion = this.getAppVersionFromContext(this.getContext());
            this.isConfigLoaded = true;

            // Update our LogManager's debug flag
            if (appConfig.loggingEnabled)
            {
                LogManager.setDebugOn();
                registerSubscriber(new LogMon());
                debugAppConfig();
            } else
            {
                LogManager.setDebugOff();
                removeSubscriberByClass(LogMon.class);
            }

            if (LogManager.isDebug())
            {
                Logger.debug(NAME, "onConfig loaded" + appConfig.loggingEnabled);
            }

            // These three subscribers are registered on every non-null config, whatever its flags
            // say.
            registerSubscriber(new DataJanitor());
            registerSubscriber(new BentoSharedPrefs());
            registerSubscriber(new AdTrackingManager());

            // Each flag below either registers a fresh subscriber or removes any registered one of
            // that class, so a later config can switch trackers on or off.
            if (appConfig.omnitureEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering AppMeasure subscriber");
                }

                registerSubscriber(new AppMeasure());
            } else
            {
                removeSubscriberByClass(AppMeasure.class);
            }

            if (appConfig.nielsenEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering Nielsen subscriber");
                }

                registerSubscriber(new Nielsen());
            } else
            {
                removeSubscriberByClass(Nielsen.class);
            }

            if (appConfig.tveEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering TVEverywhere subscriber");
                }

                registerSubscriber(new TVEverywhere());
            } else
            {
                removeSubscriberByClass(TVEverywhere.class);
            }

            if (appConfig.doubleClickEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering DoubleClick subscriber");
                }

                registerSubscriber(new DoubleClick());
            } else
            {
                removeSubscriberByClass(DoubleClick.class);
            }

            if (appConfig.comScoreEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering Comscore subscriber");
                }

                registerSubscriber(new Comscore());
            } else
            {
                removeSubscriberByClass(Comscore.class);
            }

            if (appConfig.audienceManagerEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering ADMSAudienceManager subscriber");
                }

                registerSubscriber(new ADMSAudienceManager());
            } else
            {
                removeSubscriberByClass(ADMSAudienceManager.class);
            }

            if (appConfig.megaBaconEnabled)
            {
                if (LogManager.isDebug())
                {
                    Logger.debug(NAME, "Registering MegaBacon subscriber");
                }

                registerSubscriber(new MegaBacon());
            } else
            {
                removeSubscriberByClass(MegaBacon.class);
            }

            // Unlike the blocks above, this branch logs nothing when it registers.
            if (appConfig.freewheelEnabled)
            {
                registerSubscriber(new Freewheel());
            } else
            {
                removeSubscriberByClass(Freewheel.class);
            }

            // notify subscribers of config loaded event
            Events.CONFIG.dispatch(appConfig);

            // only send app launch after config is complete
            if (!this.hasAppLaunch)
            {
                // Set before the first sendEvent so that call already finds hasAppLaunch and
                // isConfigLoaded true and starts the consumer; it then drains anything queued
                // before config too, with APP_LAUNCH behind it.
                this.hasAppLaunch = true;

                this.sendEvent(Events.APP_LAUNCH, getContext());
                Logger.debug(NAME, "AppLaunch - Bento Version: " + this.getVersion());

                // send the initial activity events manually
                this.sendEvent(Events.ACTIVITY_CREATE, getActivity());
                Logger.debug(NAME, "ActivityCreate");
                this.sendEvent(Events.ACTIVITY_START, getActivity());
                Logger.debug(NAME, "ActivityStart");
                this.sendEvent(Events.ACTIVITY_RESUME, getActivity());
                Logger.debug(NAME, "ActivityResume");

                VUIDUtil.setVUID();

            }

            // registerActivityLifecycleCallbacks exists on Application only from API 14, so on
            // older devices only the manual events above are sent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                if (!hasActivityCallbacksRegistered)
                {
                    // Registering happens only once per Publisher instance, on the application
                    // context, which outlives the activity.
                    ((Application) getContext()).registerActivityLifecycleCallbacks(new ApplicationLifecycle());
                    hasActivityCallbacksRegistered = true;
                    Logger.debug(NAME, " hasActivityCallbacksRegistered = " + hasActivityCallbacksRegistered);
                }
            }
        }
    }

    public void onPlayerConfig(PlayerConfigSettings playerConfigSettings)
    {
        this.sendEvent(Events.PLAYER_CONFIG, playerConfigSettings);
    }

    @Deprecated
    public void onAppLaunch()
    {
    }

    @Deprecated
    public void onAppLaunch(Application app)
    {
    }

    /**
     * Sends START_BUFFERING event to the subscriber
     */
    public void onStartBuffering()
    {
        this.sendEvent(Events.START_BUFFERING, null);
    }

    /**
     * Sends STOP_BUFFERING event to the subscriber
     */
    public void onStopBuffering()
    {
        this.sendEvent(Events.STOP_BUFFERING, null);
    }

    /**
     * Sends METADATA event to the subscriber
     *
     * @param metaData
     */
    public void onMetadata(Metadata metaData)
    {
        this.sendEvent(Events.METADATA, metaData);
    }

    /**
     * Sends PLAYSTART event to the subscriber
     *
     * @param playhead
     */
    public void onPlayStart(double playhead)
    {
        this.sendEvent(Events.PLAYSTART, playhead);
    }

    /**
     * Sends PLAYRESUME event to the subscriber
     *
     * @param playhead
     */
    public void onPlayResume(double playhead)
    {
        this.sendEvent(Events.PLAYRESUME, playhead);
    }

    /**
     * Dispatches PLAYHEADUPDATE directly to the subscribers
     *
     * @param playheadVO
     */
    public void onPlayheadUpdate(PlayheadVO playheadVO)
    {
        // Calls dispatch directly instead of sendEvent, so playhead updates skip eventQueue and do
        // not wait for config loading or the consumer thread.
        Events.PLAYHEADUPDATE.dispatch(playheadVO);
    }

    /**
     * Sends PAUSE event to the subscriber
     *
     * @param playhead
     */
    public void onPause(double playhead)
    {
        this.sendEvent(Events.PAUSE, playhead);
    }

    /**
     * Sends SEEKSTART event to the subscriber
     *
     * @param playhead
     */
    public void onSeekStart(double playhead)
    {
        this.sendEvent(Events.SEEKSTART, playhead);
    }

    /**
     * Sends PLAYEND event to the subscriber
     *
     * @param playhead
     */
    public void onPlayEnd(double playhead)
    {
        this.sendEvent(Events.PLAYEND, playhead);
    }

    /**
     * Sends STOP event to the subscriber
     *
     * @param playhead
     */
    public void onStop(double playhead)
    {
        this.sendEvent(Events.STOP, playhead);
    }

    /**
     * Sends CONTENT_UNLOADED event to the subscriber
     *
     * @param playhead
     */
    public void onContentUnloaded(double playhead)
    {
        this.sendEvent(Events.CONTENT_UNLOADED, playhead);
    }

    /**
     * Sends PAGE_VARS_LOADED event to the subscriber
     *
     * @param page variables
     */
    public void onPageVarsLoaded(HashMap<String, String> page)
    {
        this.sendEvent(Events.PAGE_VARS_LOADED, page);
    }

    /**
     * sends TVE_VIDEO_AUTH_CHECK event to the subscriber
     */
    public void onVideoAuthCheck()
    {
        this.sendEvent(Events.TVE_VIDEO_AUTH_CHECK, null);
    }

    /**
     * Sends TRACK_PAGEVIEW event to the subscriber
     *
     * @param data
     */
    public void onTrackPageView(HashMap<String, String> data)
    {
        this.sendEvent(Events.TRACK_PAGEVIEW, data);
    }

    /**
     * Sends TRACK_LINK event to the subscriber
     *
     * @param data
     */
    public void onTrackLink(HashMap<String, String> data)
    {
        this.sendEvent(Events.TRACK_LINK, data);
    }

    /**
     * Parses the given JSON object string and sends it as TRACKING_DATA
     *
     * @param trackingData
     */
    public void setTrackingData(String trackingData)
    {
        // Only a string that parses as a JSON object is sent; on a JSONException the error is
        // passed to ExceptionUtil and no TRACKING_DATA event goes out.
        try
        {
            JSONObject jsonObject = new JSONObject(trackingData);
            this.sendEvent(Events.TRACKING_DATA, jsonObject);
        } catch (JSONException e)
        {
            ExceptionUtil.handleException(e.getMessage(), e);
        }
    }

    /**
     * Passes the ad info on as FW_TIME_FOR_AD through the same queue as the other events.
     */
    public void onIsItTimeForAnAd(FreewheelVO adInfo)
    {
        this.sendEvent(Events.FW_TIME_FOR_AD, adInfo);
    }


    /**
     * Sends VIEW_AVAILABLE event to the subscriber
     *
     * @param sView
     */
    public void onViewAvailable(SurfaceView sView)
    {
        this.sendEvent(Events.VIEW_AVAILABLE, sView);
    }

    /**
     * Sends PLAYER_AVAILABLE event to the subscriber
     *
     * @param vView
     */
    public void onPlayerAvailable(VideoView vView)
    {
        this.sendEvent(Events.PLAYER_AVAILABLE, vView);
    }

    /**
     * Sends TVE_GET_AUTHORIZATION_FROM_APP event to the subscriber
     */
    public void onTVEGetAuthorizationFromApp()
    {
        this.sendEvent(Events.TVE_GET_AUTHORIZATION_FROM_APP, null);
    }

    /**
     * Like the authorization request above, but sends TVE_GET_AUTHENTICATION_FROM_APP.
     */
    public void onTVEGetAuthenticationFromApp()
    {
        this.sendEvent(Events.TVE_GET_AUTHENTICATION_FROM_APP, null);
    }


    /**
     * Sends TVE_GET_AUTHORIZATION_FROM_VIDEO event to the subscriber
     */
    public void onTVEGetAuthorizationFromVideo()
    {
        this.sendEvent(Events.TVE_GET_AUTHORIZATION_FROM_VIDEO, null);
    }

    /**
     * Video-side counterpart of onTVEGetAuthenticationFromApp, sent as
     * TVE_GET_AUTHENTICATION_FROM_VIDEO.
     */
    public void onTVEGetAuthenticationFromVideo()
    {
        this.sendEvent(Events.TVE_GET_AUTHENTICATION_FROM_VIDEO, null);
    }

    /**
     * Sends DISPLAY_STATIC_AD event to the subscriber
     */
    public void onDisplayStaticAd(DoubleClickParamVO dcParamVO)
    {
        this.sendEvent(Events.DISPLAY_STATIC_AD, dcParamVO);
    }

    /**
     * Sends SHOW_NIELSEN_ABOUT event to the subscriber
     */
    public void onNielsenAbout()
    {
        this.sendEvent(Events.SHOW_NIELSEN_ABOUT, null);
    }

    /**
     * Sends NIELSEN_ID3_DATA event to the subscriber
     */
    public void onNielsenID3Data(String id3Data)
    {
        this.sendEvent(Events.NIELSEN_ID3_DATA, id3Data);
    }

    /**
     * Passes the given context straight to StorageUtil.getInstance; this Publisher's own stored
     * context is not used.
     */
    public StorageUtil getStorage(Context context)
    {
        return StorageUtil.getInstance(context);
    }

    /**
     * Sends ADMS_CLEAR_TRACKING_QUEUE with no data through the shared queue.
     */
    public void onADMSClearTrackingQueue()
    {
        this.sendEvent(Events.ADMS_CLEAR_TRACKING_QUEUE, null);
    }

    /**
     * Send event to a subscriber
     *
     * @param event
     * @param data
     */
    public void sendEvent(Event event, Object data)
    {
        try
        {
            // Every event is queued, even before config loads; with no capacity limit, put does
            // not wait for space, so the InterruptedException path is only reached if the thread
            // is interrupted.
            eventQueue.put(new EventPacket(event, data));
            // Starts a new consumer thread only when none is running and both gates are open. For
            // example, METADATA sent before onConfig stays queued until the first APP_LAUNCH send
            // starts the thread.
            if (!eventQueue.isEmpty() && !eventConsumer.isRunning() && this.hasAppLaunch && isConfigLoaded)
            {
                new Thread(eventConsumer).start();
            }
        } catch (InterruptedException e)
        {
            ExceptionUtil.handleException(e.getMessage(), e);
        }
    }

    /**
     * Set the current Activity
     */
    public void setActivity(Activity activity)
    {
        // Weak references let the activity be collected after it is destroyed, so getActivity can
        // later return null even after a call here.
        this.activity = new WeakReference<Activity>(activity);
        // The application context is kept rather than the activity, because getContext is cast to
        // Application in onConfig and outlives any one activity.
        this.setContext(activity.getApplicationContext());
    }

    /**
     * Get current Activity
     *
     * @return
     */
    public Activity getActivity()
    {
        // Only the case where no activity was ever set is reported through ExceptionUtil; a
        // collected activity returns null with no report.
        if (this.activity != null)
            return this.activity.get();
        // This really should not ever happen
        Exception e = new Exception("Current activity is null");
        ExceptionUtil.handleException(e.getMessage(), e);

        return null;
    }

    /**
     * Set application context
     *
     * @param context
     */

    private void setContext(Context context)
    {
        this.context = new WeakReference<Context>(context);
    }

    /**
     * Get application context
     *
     * @return
     */
    public Context getContext()
    {
        // Returns null if setActivity was never called; callers such as loadWithAppId and onConfig
        // dereference the result without checking.
        if (this.context != null)
            return this.context.get();

            // This really should not ever happen
        else
        {
            Exception e = new Exception("Application context is null");
            ExceptionUtil.handleException(e.getMessage(), e);

            return null;
        }
    }

    /**
     * Get ConfigSettings
     *
     * @return
     */
    public ConfigSettings getAppConfig()
    {
        return this.appConfig;
    }

    /**
     * Get the application version that the app retrieves from the platform's context
     *
     * @param context
     * @return
     */
    public String getAppVersionFromContext(Context context)
    {
        // Starts from the library version so that, if the package lookup throws
        // NameNotFoundException, the library version is returned instead of the app's.
        String appVersion = this.getVersion();
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return appVersion;
    }

    /**
     * Appends the configured locale's country to the config's app id: "myapp" with a US locale
     * gives "myapp_US", and an empty country gives "myapp_". It needs a loaded appConfig and a
     * stored context.
     */
    public String getAppIdWithCountryCode()
    {
        String appID = this.appConfig.applicationID;

        Locale loc = this.context.get().getResources().getConfiguration().locale;

        // With no locale, the plain app id is returned without any suffix.
        if (loc == null)
            return appID;

        String countryCode = loc.getCountry();
        appID += "_" + countryCode;

        return appID;
    }


    /*
     * Debugging/////////////////////////////////////
     */

    private void debugAppConfig()
    {
        // Called from onConfig only when loggingEnabled is set, after applicationVersion has been
        // filled in, so the logged version is the host app's.
        Logger.debug(NAME, "appId: " + this.appConfig.applicationID
                + "\napplicationVersion: " + this.appConfig.applicationVersion
                + "\napplicationName: " + this.appConfig.applicationName
                + "\nnielsenEnabled: " + this.appConfig.nielsenEnabled
                + "\nnielsenApplicationId: " + this.appConfig.nielsenApplicationID
                + "\nnielsenSFCode: " + this.appConfig.nielsenSFcode);
    }
}
