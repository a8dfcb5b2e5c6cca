package com.zalmedex.bento.lib;

import android.app.Activity;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurement;
import com.adobe.adms.mediameasurement.ADMS_MediaMeasurementDelegate;
import com.adobe.adms.mediameasurement.ADMS_MediaState;
import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.constants.ADMSVars;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StorageUtil;
import com.zalmedex.bento.util.StringUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles interaction with Adobe data/API
 * 
 */
public class ADMSMeasurementInstance implements ADMS_MediaMeasurementDelegate {
    private static final String NAME = "ADMSMeasurementInstance";
    
    /**
     * Adobe media instance.
     */
    private ADMS_MediaMeasurement media;
    
    /**
     * Adobe analytics instance.
     */
    private ADMS_Measurement adms;
    
    /**
     * Adobe milestones for a video.
     */
    private AdobeMilestones milestones;
    
    /**
     * PlayerConfig global configuration reference.
     */
    private PlayerConfigSettings playerConfig = null;
    
    /**
     * Indicates whether onStop has been called to prevent closed events from 
     * being misrepresented in data as completions.
     */
    private boolean isStopped = false;
    
    /**
     * Exposed (public) last playhead time we received, it is shared with other modules.
     */
    public double playheadTime = 0;
    
    // Final static private vars
    private static final float FULL_COMPLETION_FACTOR = 0.98f;
    
    /**
     * Configuration settings.
     */
    private ConfigSettings config;
    
    /**
     * Heartbeat tracking data.
     */
    private HashMap<String, String> heartbeatData = new HashMap<String, String>();
    
    /**
     * The video metadata.
     */
    private Metadata metadata;
    
    /**
     * Locked video authorization status.
     */
    private Boolean videoAuthStatus = false;
    
    /**
     * Frequency (in seconds) for sending live event heartbeat data.
     */
    private int liveEventBeaconFreq = 180;
    
    /**
     * The number of live beacons sent for the current video. Reset in onPlayStart()
     */
    private int liveEventCallCount = 0;
    
    /**
     * Generic variable used to hold the mediaTitle (movie name).
     */
    private String mediaTitle;
    
    private static Date previousTime;
    
    /**
     * Handles basic time spent calculation.
     * 
     */
    private static class TimeSpendTimer {
        private long startTime = 0;
        private static TimeSpendTimer timerInstance;
        
        /**
         * Protected constructor for singleton implementation.
         */
        protected TimeSpendTimer() {
            // Implicit call to super() (Object)
        }
        
        /**
         * Return singleton instance.
         */
        public static TimeSpendTimer getInstance() {
            // The check is unsynchronized, so the lazy creation assumes calls from one thread.
            if (timerInstance == null) {
                timerInstance = new TimeSpendTimer();
            }
            return timerInstance;
        }
        
        /**
         * Start the timer.
         */
        public void start() {
            startTime = System.currentTimeMillis();
        }
        
        /**
         * Stop the timer.  Sets {@link #startTime} back to zero.
         * 
         * @param context
         * @return final time spent (in seconds)
         */
        public synchronized long stop(Context context, boolean reset) {
            // The stored total carries time across app sessions. Time counts only when start() set
            // startTime; otherwise the stored value is returned unchanged.
            Long timeSpent = StorageUtil.getInstance(context).getLong(
                    "v.timeSpent");
            
            if (startTime != 0) {
                long currentCallTime = System.currentTimeMillis();
                long currentCallDuration = currentCallTime - startTime;
                long currentCallDurationSeconds = currentCallDuration / 1000;
                // Any measured interval under one second counts as one second, so quick successive
                // stops each add at least 1.
                if (currentCallDurationSeconds < 1) {
                    currentCallDurationSeconds = 1; // minimum of one
                }
                timeSpent = timeSpent + currentCallDurationSeconds;
                
                startTime = 0;
            }
            
            try {
                // With reset, the total is returned but the stored value goes back to zero, so
                // each tracked call reports only the time since the previous one.
                if (reset) {
                    StorageUtil.getInstance(context).setValue("v.timeSpent",
                            0L);
                } else {
                    StorageUtil.getInstance(context).setValue("v.timeSpent",
                            timeSpent);
                }
            } catch (Exception tsException) {
                ExceptionUtil
                        .handleException(tsException.getMessage(), tsException);
            }
            return timeSpent;
        }
        
        /**
         * Get the final time spent and set a new startup time.  Resets
         * timer automatically.
         * 
         * @param context
         * @return
         */
        public long stopAndReset(Context context) {
            Long timeSpent = stop(context, true);
            start();
            return timeSpent;
        }
    }
    
    /**
     * Constructor used to initialization ADMS_MediaMeasurement object and delegate.
     * 
     * @param context
     * @param configSettings
     */
    public ADMSMeasurementInstance(Context context, final ConfigSettings configSettings) {
        if (configSettings != null) {
            if (LogManager.isDebug()) {
                Logger.debug(NAME, "Constructor");
            }
            
            // Start the time spent timer
            TimeSpendTimer.getInstance().start();
            
            this.config = configSettings;
            
            // Initialize shared objects of Adobe client
            this.adms = ADMS_Measurement.sharedInstance(context);
            this.adms.clearVars();
            
            this.media = ADMS_MediaMeasurement.sharedInstance();
            this.media.delegate = this;
            
            // Initialize variables
            this.adms
                    .configureMeasurement(
                            config.omnitureSuite,
                            config.omnitureTrackingServer);
            
            this.adms.setDebugLogging(config.omnitureDebugLoggingEnabled);
            this.adms.setSSL(config.omnitureSslEnabled);
            this.adms.setChannel(config.omnitureChannel);
            this.adms.setCharSet(config.omnitureCharacterSet);
            this.adms.setCurrencyCode(config.omnitureCurrencyCode);
            this.adms
                    .setLifecycleSessionTimeout(
                            config.omnitureLifecycleSessionTimeout);
            this.adms
                    .setOfflineTrackingEnabled(
                            config.omnitureOfflineTrackingEnabled);

            if (config.omnitureTrackingServer != null) {
            	adms.setTrackingServer(config.omnitureTrackingServer);
            }

            if (config.omnitureVisitorID != null) {
            	adms.setVisitorID(config.omnitureVisitorID);
            }

            // Check for valid range before setting offlineHitLimit
            if (config.omnitureOfflineHitLimit > 0
                    && config.omnitureOfflineHitLimit <= 5000) {
                this.adms
                        .setOfflineHitLimit(config.omnitureOfflineHitLimit);
            }
            
            if (config.omnitureContextData != null
                    && config.omnitureContextData.size() > 0) {
                // Context data keys without a dot are given the "v." prefix once, here. After
                // that, every pageview and link call merges the prefixed keys.
                config.omnitureContextData = addNamespace(config.omnitureContextData);
            }
        }
    }
    
    /**
     * Clears the pending Adobe Analytics tracking queue.
     */
    public void clearTrackingQueue() {
        if (LogManager.isDebug() && this.adms != null) {
            Logger.debug(NAME,
                    "clearTrackingQueue size: " + adms.getTrackingQueueSize());
        }
        if (this.adms == null) {
            ExceptionUtil.handleException(NAME, new Throwable(
                    "adms is NULL on clearTrackingQueue()"));
        } else {
            this.adms.clearTrackingQueue();
        }
    }
    
    /**
     * Setter for class variable containing player config settings; kept only when
     * media tracking is enabled.
     * 
     */
    public void onPlayerConfig(PlayerConfigSettings playerConfig) {
        // Validate the config settings
        this.playerConfig = 
                ((this.config != null && 
                this.config.omnitureEnabled && 
                playerConfig != null &&
                playerConfig.omnitureMediaTrackingEnabled)
                ? playerConfig
                : null);
    }
    
    /**
     * Setter for class variable containing metadata.
     * 
     * @param metadata (Metadata)
     */
    public void onMetadata(Metadata metadata) {
        if (LogManager.isDebug()) {
            Logger.debug(NAME, "Metadata set");
        }
        if (metadata == null) {
            ExceptionUtil.handleException(NAME, new Throwable(
                    "metadata is NULL on onMetadata()"));
        } else {
            this.metadata = metadata;
        }
    }
    
    /**
     * Handle tracking screen views in Adobe Analytics.
     * 
     * @param data (HashMap<String,String>)
     */
    public void onTrackPageView(HashMap<String, String> data) {
        if (data != null) {
            // Clearing first keeps vars from an earlier call out of this pageview. Clearing again
            // at the end keeps them out of the next one.
            clearAppMeasureData();
            // Automatically add the required event call
            data.put("events", addClickEvent(data));
            setAppMeasureData(data, false);
            
            // Possibly add context data fields to pageview
            Hashtable<String, Object> contextDataVars = new Hashtable<String, Object>();
            
            if (config.omnitureContextData != null
                    && config.omnitureContextData.size() > 0) {
                contextDataVars.putAll(config.omnitureContextData);
            }
            
            if (data.containsKey("contextData")) {
                // Caller context data is added after the config defaults, so a caller key replaces
                // a default key of the same name.
                contextDataVars.putAll(parseJSON(data.get("contextData")));
                // Removed so the raw JSON string does not go into the data reported below. By then
                // setAppMeasureData has already ignored it, since it is not a mapped key.
                data.remove("contextData");
            }
            
            if (config.omnitureTimeSpentTrackingEnabled) {
                // Reading time spent also restarts the timer, so each tracked call carries the
                // interval since the last one.
                contextDataVars.put("v.timeSpent",
                        TimeSpendTimer.getInstance().stopAndReset(
                                Bento.getInstance().getContext()));
            }
            
            if (contextDataVars.size() > 0) {
                adms.track(contextDataVars);
            } else {
                adms.track();
            }
            // getAAMData writes into data itself, so the second call receives a map the first call
            // already filled.
            Bento.getInstance().sendEvent(Events.ADMS_DATA_READY, getAAMData(data,contextDataVars));
            doMegabaconTracking(getAAMData(data,contextDataVars));

            if (LogManager.isDebug()) {
                Logger.debug(NAME, "tracking pageview");
            }
            clearAppMeasureData();
        }
    }
    
    /**
     * Handle tracking link click/target actions in Adobe Analytics.
     * 
     * @param data (HashMap<String,String>)
     */
    public void onTrackLink(HashMap<String, String> data) {
        if (data == null) {
            ExceptionUtil.handleException(NAME, new Throwable(
                    "data is NULL on onTrackLink()"));
        } else {
            clearAppMeasureData();
            setAppMeasureData(data, true);
            // A link call with no linkType falls back to "o". Missing URL and name become empty
            // strings.
            String linkURL = data.containsKey("linkURL") ? data.get("linkURL") : "";
            String linkType = data.containsKey("linkType") ? data.get("linkType") : "o";
            String linkName = data.containsKey("linkName") ? data.get("linkName") : "";
            
            // Possibly add in context data fields
            Hashtable<String, Object> contextDataVars = new Hashtable<String, Object>();
            
            if (config.omnitureContextData != null
                    && config.omnitureContextData.size() > 0) {
                contextDataVars.putAll(config.omnitureContextData);
            }
            
            if (data.containsKey("contextData")) {
                contextDataVars.putAll(parseJSON(data.get("contextData")));
                data.remove("contextData");
            }
            
            if (config.omnitureTimeSpentTrackingEnabled) {
                contextDataVars.put("v.timeSpent",
                        TimeSpendTimer.getInstance().stopAndReset(
                                Bento.getInstance().getContext()));
            }
            
            if (contextDataVars.size() > 0) {
                adms.trackLink(linkURL, linkType, linkName, contextDataVars,
                        null);
            } else {
                adms.trackLink(linkURL, linkType, linkName, null, null);
            }
            Bento.getInstance().sendEvent(Events.ADMS_DATA_READY, getAAMData(data,contextDataVars));
            doMegabaconTracking(getAAMData(data,contextDataVars));
            
            if (LogManager.isDebug()) {
                Logger.debug(NAME, "tracking link");
            }
            clearAppMeasureData();
        }
    }
    
    public Hashtable<String, Object> parseJSON(String omnitureContextData) {
        Hashtable<String, Object> contextDataVars = new Hashtable<String, Object>();
        try {
            // Malformed or null JSON is only printed. The keys parsed up to that point are still
            // returned.
            JSONObject jsonObj = new JSONObject(omnitureContextData);
            Iterator<String> iter = jsonObj.keys();
            
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = jsonObj.get(key);
                contextDataVars.put(addNamespaceString(key), value);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return contextDataVars;
    }

	private String addNamespaceString(String key) {
		// check if any namespace already in key
		if (!key.contains(".")) {
            key = "v." + key;
        }
		return key;
	}

    private String addClickEvent(HashMap<String, String> data) {
        String newValue;
        if (!data.containsKey("events") || data.get("events") == null
                || data.get("events").equals("")) {
            newValue = ADMSVars.CLICK_EVENT;
        } else {
            newValue = data.get("events") + "," + ADMSVars.CLICK_EVENT;
        }
        return newValue;
    }
    
    /**
     * Parse list of context data and add namespace to key strings.
     * 
     * @param omnitureContextData (Hashtable<String, Object>)
     * @return
     */
    private Hashtable<String, Object> addNamespace(
            Hashtable<String, Object> omnitureContextData) {
        Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        if (omnitureContextData != null && omnitureContextData.size() > 0) {
            Set<Map.Entry<String, Object>> set = omnitureContextData
                    .entrySet();
            Iterator<Map.Entry<String, Object>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> me = iter.next();
                contextData.put(addNamespaceString(me.getKey()), me.getValue());
            }
        }
        return contextData;
    }
    
    /**
     * Populate contextDataMapping hashtable for Adobe ADMS_MediaMeasurement
     * object, install variable and event mappings, prep for data collection.
     */
    private void initMediaMeasurement(int durationSecs) {
        
        // Object is maintained within Adobe Media Framework
        media.contextDataMapping = null;
        // The map is rebuilt on each play start. It maps the media name, time played and segment
        // onto fixed report variables.
        media.contextDataMapping = new Hashtable<String, Object>() {
            {
                put("a.media.name", "eVar33,prop50");
                put("a.media.timePlayed", "event78");
                put("a.media.segment", "eVar56");
            }
        };
        
        // Milestones depend on metadata.duration, which callers must set before play starts.
        setMilestones(metadata.duration);
        
    }
    
    /**
     * Cache current playhead time for use elsewhere in this plugin.
     * 
     * @param timeSeconds
     */
    public void onPlayheadUpdate(double timeSeconds) {
        playheadTime = Math.floor(timeSeconds);
    }
    
    // Count of video time passed between heartbeat calls
    private double counterVideoTime = 0;
    private double lastCounter = 0;
    
    // Data mapped when the media is opened
    private Map<String, String> currentMappedData;

    // Count of video plays
    private int playItemCount = 0;

    public void onPlayStart(double timeSeconds) {
        if (playerConfig != null) {
            if (metadata == null) {
                ExceptionUtil.handleException(NAME, new Throwable(
                        "metadata is NULL during onPlayStart"));
            } else {
                // The title joins title and id, for example "Show_123". It is the key used by
                // every later media call.
                this.mediaTitle = String.format("%s_%s", metadata.videoTitle, metadata.videoId);
                // Prepare the Adobe object
                initMediaMeasurement(metadata.duration);
                liveEventBeaconFreq = config.omnitureLiveEventBeaconFreq;
                liveEventCallCount = 0;
                // Reset counters
                lastCounter = 0;
                counterVideoTime = 0;
                // Open the media session and start playback tracking.
                media.open(
                        mediaTitle,
                        metadata.duration,
                        metadata.mediaPlayerName);
                media.play(mediaTitle, timeSeconds);
                
                // currentMappedData is set in onMediaOpen. The OPEN event from media.open must
                // have run first, or this copy has no source.
                doMegabaconTracking(new HashMap<String, String>(currentMappedData));
                isStopped = false;
            }
        }        
    }
    
    /**
     * Stops media tracking at the given playhead.
     * 
     * @param timeSeconds
     */
    public void onPlayStop(double timeSeconds) {
        if (playerConfig != null) {
            media.stop(this.mediaTitle, timeSeconds);
        }
    }
    
    /**
     * Resumes media tracking at the given playhead.
     * 
     * @param timeSeconds
     */
    public void onPlayResume(double timeSeconds) {
        if (playerConfig != null) {
            media.play(this.mediaTitle, timeSeconds);
        }
    }
    
    /**
     * Stops and closes media tracking for the current video.
     */
    public void onPlayEnd(double timeSeconds) {
        if (playerConfig != null) {
            media.stop(this.mediaTitle, timeSeconds);
            media.close(this.mediaTitle);
        }
    }

    /**
     * Ends the current video without counting the close as a completion.
     */
    public void onStop(double timeSeconds) {
        if (playerConfig != null) {
            // Marks the following close as not being a completion.
            this.isStopped = true;
            onPlayEnd(timeSeconds);
        }
    }

    /**
     * Closes media tracking when the activity is destroyed.
     */
    public void onActivityDestroy() {
        if (playerConfig != null) {
            media.close(this.mediaTitle);
        }
    }
    
    /**
     * Tracks the time spent when the app goes to the background.
     */
    public void onActivityInBackground() {
        if (config.omnitureTimeSpentTrackingEnabled) {
            clearAppMeasureData();
            Hashtable<String, Object> contextDataVars = new Hashtable<String, Object>();
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("linkURL", "");
            dataMap.put("linkType", "o");
            dataMap.put("linkName", "time_spent_app_close");
              
            contextDataVars
                    .put("v.timeSpent",
                            TimeSpendTimer.getInstance()
                                    .stopAndReset(Bento.getInstance()
                                            .getContext()));
            
            adms.trackLink(dataMap.get("linkURL"),
                    dataMap.get("linkType"),
                    dataMap.get("linkName"),
                    contextDataVars, null);
            Bento.getInstance().sendEvent(Events.ADMS_DATA_READY, getAAMData(dataMap,contextDataVars));
            doMegabaconTracking(getAAMData(dataMap,contextDataVars));
            clearAppMeasureData();
        }
    }
    
    /**
     * Handles playlist data prep for heartbeat tracking that occurs in sendHeartBeat().
     * 
     */
    public void onMediaOpen() {
        if (playerConfig != null) {
            // Prep all data
            Map <String, String> mappedData = ADMSDataMapper.doDataMapping(ADMSDataMapper.doDataFormatting(metadata, config, playerConfig), ADMSVars.OPEN_MAP(), playerConfig);
            clearMediaTrackingVars();

            // eVar48 records whether the content is locked. videoAuthStatus is reset for each
            // newly opened video.
            if(metadata.isLocked){
            	mappedData.put("eVar48", "Locked");
            } else {
            	mappedData.put("eVar48", "Unlocked");
            }

            setAppMeasureData(mappedData, false);
            currentMappedData = mappedData;
                
            if (mappedData.containsKey("trackVars")) {
                media.trackVars = mappedData.get("trackVars");
            }

            if (mappedData.containsKey("events")) {
                media.trackEvents = mappedData.get("events");
            }

            if (metadata.vmnUUID != null) {
                heartbeatData.put("vmnUUID", metadata.vmnUUID);
            }

            heartbeatData.put("pageName", this.mediaTitle);
            heartbeatData.put("videoTitle", this.mediaTitle);
            videoAuthStatus = false;
        }
    }

    /**
     * Marks locked content as authorized.
     *
     */
    public void onVideoContentAuth() {
    	videoAuthStatus = true;
        if (LogManager.isDebug()) {
            Logger.debug(NAME, "eVar48 set for locked content.");
        }
    }

    /**
     * Stop collecting time spent activity.  Used in mobile app lifecycle methods.
     */
    public void pauseActivity() {
        adms.stopActivity();
        if (config.omnitureTimeSpentTrackingEnabled) {
            TimeSpendTimer.getInstance().stop(Bento.getInstance().getContext(),
                    false);
        }
    }
    
    /**
     * Start collecting time spent activity.  Used in mobile app lifecycle methods.
     */
    public void resumeActivity(Activity activity) {
        adms.startActivity(activity);
        if (config.omnitureTimeSpentTrackingEnabled) {
            TimeSpendTimer.getInstance().start();
        }
    }
    
    /**
     * Builds the percentage milestones for the current video.
     * 
     * @param duration
     */
    private void setMilestones(int duration) {
        // No milestones for live events
        if (!metadata.isLiveEvent) {
            this.milestones = new AdobeMilestones();
            
            // If a video is between 30 seconds and 2minutes, add a milestone halfway between.
            if (metadata.duration >= 30 && metadata.duration <= 120) {
                // A single milestone at the halfway point, covering 50 to 75 percent.
                milestones.add("tracked50", 50, 75);
                
            } else if (metadata.duration >= 120) {
                // Otherwise, break milestones up into discrete percentage chunks...
                int span = 0;
                // Durations are described in seconds...

                if (duration < 900) { // < 15min
                    span = 25;
                } else if (duration < 1800) { // < 30min
                    span = 10;
                } else if (duration < 3600) { // < 60min
                    span = 5;
                } else if (duration < 7200) { // < 120min
                    span = 3;
                } else if (duration < 10800) { // < 180min
                    span = 2;
                } else { // >= 180min
                    span = 1;
                }
                // Integer division gives the number of chunks. A span of 3 gives 33 chunks, and
                // the loop below then stops its last chunk at 96 to 99, so the 99 to 100 range is
                // covered only by "tracked98".
                int chunks = (100) / span;

                // Starting at x = 1 means no milestone covers 0 up to the first span. For a
                // 10-minute video, span 25 gives tracked25 (25 to 50), tracked50 (50 to 75) and
                // tracked75 (75 to 98).
                for (int x = 1; x < chunks; x++) {
                    int start = x * span;
                    int end = start + span;
                    String milestone = "tracked" + start;
                    
                    // The last chunk ends at 98, where "tracked98" begins
                    if (end == 100) {
                        // The chunk that would end at 100 is cut to 98 (100 * 0.98), so it meets
                        // the separate "tracked98" range instead of overlapping it.
                        end = (int) (end * FULL_COMPLETION_FACTOR);
                    }
                    milestones.add(milestone, start, end);
                }
            }
            
            // The final 2% is grouped as "tracked98"
            milestones.add("tracked98", 98, 100);
        }
    }
    
    /**
     * Overload of trackHeartBeat without media completion.  
     * 
     * @param mediaKey
     * @param timeSeconds
     */
    private void trackHeartBeat(String mediaKey, double timeSeconds) {
        trackHeartBeat(mediaKey, timeSeconds, false);
    }
    /**
     * Track Consumption Ratios event (heartbeat).
     *
     * @param mediaKey
     * @param timeSeconds
     * @param mediaComplete
     */
    private void trackHeartBeat(String mediaKey, double timeSeconds, boolean mediaComplete) {
        if (playerConfig != null) {
            // Round down to whole seconds
            timeSeconds = Math.floor(timeSeconds);
            // The heartbeat delta is the absolute distance from the previous heartbeat's playhead.
            // Seeking backwards from 300 to 120 therefore counts as 180 seconds played.
            counterVideoTime = Math.abs(lastCounter - timeSeconds);
            lastCounter = timeSeconds;
        
            if (LogManager.isDebug()) {
                Logger.debug(NAME, "trackHeartBeat invoking Media.track() title: " + mediaKey + " time: " + timeSeconds);
            }
        
            // A heartbeat at second zero sends nothing. The counters above are still moved, so the
            // next delta is measured from zero.
            if (timeSeconds != 0d) {
                clearMediaTrackingVars();
                heartbeatData.remove("events");
                heartbeatData.remove("products");
                heartbeatData.remove("segmentName");

                String event78 = "event78=" + String.valueOf(counterVideoTime);
                
                if (mediaComplete) {
                    if (metadata.hasPlayList && metadata.isLastPlaylistItem) {
                        heartbeatData.put("events", "event89".concat(",").concat("event76"));
                    } else {
                        // Without a playlist end, only event76 is sent, followed by a trailing
                        // comma.
                        heartbeatData.put("events", "event76".concat(","));
                    }
                            heartbeatData.put(
                            "segmentName",
                            String.format(
                                    "%d:%s_%s",
                                    metadata.itemIndex + 1,
                                    metadata.videoTitle,
                                    metadata.videoId));
                    // After a completion the counters return to zero, so the next video's first
                    // delta does not include this video's time.
                    lastCounter = 0;
                    counterVideoTime = 0;
                }
                // This mapping returns a Hashtable, which cannot hold null values.
                Hashtable<String, String> mappedData = ADMSDataMapper.doDataMapping(heartbeatData, ADMSVars.OPEN_MAP(), playerConfig, false);

                if (mappedData.containsKey("trackVars")) {
                    media.trackVars = mappedData.get("trackVars");
                }

                if (mappedData.containsKey("events")) {
                    media.trackEvents = mappedData.get("events");
                }
                                    
                setAppMeasureData(mappedData, false);
                media.track(this.mediaTitle);
                doMegabaconTracking(new HashMap<String, String>(mappedData), event78 );
                          
                clearMediaTrackingVars();
            }
        }
    }
    
    /**
     * Used to track and report progress of media play/streaming through milestone events.
     * 
     * @param mediaKey
     * @param timeSeconds
     * @param percentComplete
     */
    private void sendHeartBeat(String mediaKey, double timeSeconds, double percentComplete) {
        if (playerConfig != null && !playerConfig.omnitureHeartbeatsDisabled) {
            // Check if we've fired a tracker at this point yet
            int numMilestones = milestones.size();
            // Milestones are removed once fired, so at most one fires per MONITOR event, even if
            // playback jumped past several ranges. The rest fire on later events whose percent
            // still falls inside their range.
            for (int x = 0; x < numMilestones; x++) {
                AdobeHeartBeat hb = milestones.item(x);
                
                if (!hb.fired) {
                    // Both ends are inclusive. A percent that skips over a range without landing
                    // in it never fires that milestone.
                    if (percentComplete >= hb.min
                            && percentComplete <= hb.max) {
                        
                        // If passed threshold, it's over. Let the onPlayEnd
                        // take care of the rest
                        if ("tracked98".equals(hb.type)) {
                            if (LogManager.isDebug()) {
                                Logger.debug(NAME,
                                        "sendHeartBeat milestone tracked98 reached. Invoke onPlayEnd.");
                            }
                            // Reaching 98 percent closes the media at once. The CLOSE event this
                            // triggers then sends the completion heartbeat.
                            onPlayEnd(timeSeconds);
                        } else {
                            if (LogManager.isDebug()) {
                                Logger.debug(NAME, "sendHeartBeat trackHeartBeat time: " + timeSeconds);
                            }
                            trackHeartBeat(mediaKey, timeSeconds);
                        }
                        
                        if (LogManager.isDebug()) {
                            Logger.debug(NAME, "sendHeartBeat fired milestone: " + hb.type);
                        }
                        milestones.remove(x);
                        return; // Fire only one milestone per call
                    }
                }
            }
        }
    }
    
    /**
     * Used to track and report progress of live (streaming) events.
     * 
     * @param mediaKey
     * @param timeSeconds
     */
    private void sendLiveHeartBeat(String mediaKey, double timeSeconds) {
        if (playerConfig != null && !playerConfig.omnitureLiveEventHeartbeatsDisabled) {
            if (LogManager.isDebug()) {
                Logger.debug(
                        NAME,
                        "sendLiveHeartBeat: " + "time=" + timeSeconds
                                + " liveEventBeaconFreq=" + liveEventBeaconFreq
                                + " liveEventCallCount=" + liveEventCallCount);
            }
            // Fires one beacon each time playback crosses another multiple of liveEventBeaconFreq.
            // With a frequency of 180, a time of 400 gives floor(400/180) = 2, so the count goes
            // from 0 to 1 on one MONITOR event and to 2 on the next. A zero frequency makes the
            // division infinite, so every call fires.
            if (Math.floor(timeSeconds / liveEventBeaconFreq) > liveEventCallCount) {
                liveEventCallCount++;
                trackHeartBeat(mediaKey, timeSeconds);
            }
        }
    }
    
    /**
     * Implementation of Adobe media event monitor (listener).
     */
    @Override
    public void ADMS_MediaMeasurementMonitor(ADMS_Measurement adms, ADMS_MediaState mediaState) {
        if (playerConfig != null) {
            String mediaEvent = mediaState.mediaEvent;
            
            if ("OPEN".equals(mediaEvent)) {
                onMediaOpen();
            
            } else if ("CLOSE".equals(mediaEvent)) {
                // A close after onStop is not tracked as a completion.
                if (isStopped) {
                    trackHeartBeat(mediaState.name, mediaState.timePlayed);
                } else {
                    trackHeartBeat(mediaState.name, mediaState.timePlayed, true);
                }
            
            } else if ("MONITOR".equals(mediaEvent)) {
                if(metadata.isLiveEvent){
                    //special handling for live events
                    sendLiveHeartBeat(mediaState.name, mediaState.timePlayed);
                } else {
                    sendHeartBeat(mediaState.name, mediaState.timePlayed, mediaState.percent);
                }
            }
        }
    }
    
    // Clear AppMeasureData
    private void clearAppMeasureData() {
        // Clears props, eVars and list vars 1 to 75, and hierarchy vars 1 and 2 only.
        for (int x = 1; x <= 75; x++) {
            adms.setProp(x, "");
            adms.setEvar(x, "");
            adms.setListVar(x, "");
            if (x < 3) {
                adms.setHier(x, "");
            }
        }
        adms.setChannel("");
        adms.setProducts("");
        adms.setEvents("");
        adms.setAppSection("");
        adms.setAppState("");
        adms.setLinkTrackVars("");
        adms.setLinkTrackEvents("");
        adms.setCampaign("");
    }

    private void clearMediaTrackingVars() {
        clearAppMeasureData();
        media.trackEvents = "";
        media.trackVars = "";
    }

    /**
     * Set name/value pair in the page view data structure for AppMeasure.
     * Sets the variables in the core "object" being tracked by Adobe
     * 
     * @param data (Map<String, T>)
     * @param isLinkEventCall (Boolean)
     */
    private <T> void setAppMeasureData(Map<String, T> data, Boolean isLinkEventCall) {
        try {
            // Link calls skip the app name and section defaults. Explicit "pageName" or "channel"
            // keys below can still override them.
            if(!isLinkEventCall && metadata != null) {
                if (metadata.appName != null && !metadata.appName.isEmpty()) {
                    adms.setAppState(metadata.appName);
                    adms.setEvar(9, metadata.appName);
                }
                if (metadata.section != null && !metadata.section.isEmpty()) {
                    adms.setChannel(metadata.section);
                    adms.setEvar(49, metadata.section);
                }
            }
            
            for (Map.Entry<String, T> entry : data.entrySet()) {
                T valRef = entry.getValue();
                if (valRef != null) {
                    String key = entry.getKey();
                    String val = valRef.toString();
                    
                    if (key != null && val != null) {
                        if ("pageName".equals(key)) {
                            adms.setAppState(val);
                            adms.setEvar(9, val);
                            
                        } else if ("channel".equals(key)) {
                            adms.setChannel(val);
                            adms.setEvar(49, val);
                            
                        } else if ("events".equals(key)) {
                            adms.setEvents(val);
                            
                        } else if ("products".equals(key)) {
                            adms.setProducts(val);
                            
                        } else if ("campaign".equals(key)) {
                            adms.setCampaign(val);
                            
                        } else if (key.indexOf("prop") == 0 && !isReserved(key)) {
                            // "prop12" becomes setProp(12). A key such as "propX" throws
                            // NumberFormatException, which is handled below, so the remaining
                            // entries are skipped.
                            adms.setProp(Integer.parseInt(key.substring(4)), val);
                            
                        } else if (key.indexOf("eVar") == 0 && !isReserved(key)) {
                            adms.setEvar(Integer.parseInt(key.substring(4)), val);
                            
                        } else if (key.indexOf("hier") == 0 && !isReserved(key)) {
                            adms.setHier(Integer.parseInt(key.substring(4)), val);
                        }
                    }
                }
            }
            if (LogManager.isDebug()) {
                Logger.debug(NAME, String.format("Data properties set from: %s", StringUtil.mapToKeyValueStr(data, "&")));
            }
        } catch (RuntimeException ex) {
            ExceptionUtil.handleException(NAME, new Throwable("Exception seen during AppMeasure value assignment!  ADMS_Measurement instances may be out of sync!"));
        }

    }
    
    /**
     * Build out data for megabacon team, method populates HashMap with data from core Adobe
     * object instance.  This does the best job of collecting all data so that it mirrors the
     * AAM calls.
     * 
     * @param data (HashMap<String,String>)
     * @param parsedContextData 
     * @return
     */
    public HashMap<String, String> getAAMData(HashMap<String, String> data, Hashtable<String, Object> parsedContextData) {
        if (data != null && adms!=null) {
            if (StringUtil.isDefined(adms.getAppState())) {
                data.put("pageName", adms.getAppState());
            }            
            if (StringUtil.isDefined(adms.getChannel())) {
                data.put("channel", adms.getChannel());
            }
            // Allow override of set eVars with hardcoded eVars
            if (StringUtil.isDefined(adms.getEvar(9))) {
                data.put("eVar9", adms.getEvar(9));
            }
            if (StringUtil.isDefined(adms.getEvar(49))) {
                data.put("eVar49", adms.getEvar(49));
            }
            try {
                // add parsedContextData to contextData
                JSONObject jsonData = new JSONObject(parsedContextData);
                
                // Persistent context data fills only the keys that the call's own context data did
                // not set.
                JSONObject persistentData = new JSONObject(adms.getPersistentContextData());
                Iterator<String> iter = persistentData.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if(!jsonData.has(key)){
                        jsonData.put(key, persistentData.get(key));
                    }
                }
                
                // add all context items to data
                Iterator<String> iter1 = jsonData.keys();
                while (iter1.hasNext()) {
                    String key = iter1.next();
                    data.put(key, jsonData.get(key).toString());
                }
            } catch (JSONException e) {
                ExceptionUtil.handleException(e.getMessage(), e);
            }
        }
        return data;
    }
    
    private void doMegabaconTracking(HashMap<String, String> mappedData) {
        doMegabaconTracking(mappedData, null);
    }
    private void doMegabaconTracking(HashMap<String, String> mappedData, String event) {
        
        if (mappedData.containsKey("trackVars")) {
            mappedData.remove("trackVars");
        }

        // Empty values are removed before sending. This changes the caller's map, which is why
        // callers pass a copy.
        mappedData.values().removeAll(Collections.singleton(""));

        if (event != null) {
            if (StringUtil.isDefined(mappedData.get("events"))) {
                // The extra event is appended to any events already present, joined with a comma.
                mappedData.put("events", mappedData.get("events") + "," + event);
            } else {
                 mappedData.put("events", event);
            }
        }

        Bento.getInstance().sendEvent(Events.MEGABACON_DATA_READY, mappedData);
    }
    
    /**
     * Used to filter AppMeasure keys from additional data set in setAppMeasureData().
     * 
     * @param key (String)
     * @return (boolean)
     */
    private boolean isReserved(String key) {
        return ADMSVars.RESERVED_MAP().containsKey(key);
    }
}
