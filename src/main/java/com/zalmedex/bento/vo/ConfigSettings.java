/*
 * Filled by ConfigManager: Gson sets each field from the JSON key of the same name, so renaming a
 * field breaks its mapping, and keys absent from the config leave false, 0, null or the
 * initializer value.
 */
package com.zalmedex.bento.vo;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Application configuration: which services are enabled and their settings.
 *
 */
public class ConfigSettings {
    /**
     * Overwritten with the app id passed to requestConfigWithAppId, whatever the config holds.
     */
    public String applicationID;
    public String applicationName;
    public String applicationVersion;
    public String applicationOrigin;
    public String applicationType;
    public String deviceType;

    public boolean loggingEnabled;
    public boolean omnitureEnabled;
    public boolean nielsenEnabled;
    public boolean tveEnabled;
    public boolean doubleClickEnabled;
    public boolean comScoreEnabled;
    public boolean audienceManagerEnabled;
    public boolean megaBaconEnabled;
    public boolean freewheelEnabled;

    public String nielsenApplicationID;
    public String nielsenSFcode;

    public boolean isDFPAd;
    public boolean isCoppaCompliant;
    public boolean doubleClickUseExternalBrowser;
    public boolean doubleClickIndicatorVisible;
    public boolean doubleClickUseBumper;
    public String doubleClickKeyValues = "";

    public String omnitureSuite;
    public String omnitureTrackingServer;
    public String omnitureChannel;
    public String omnitureCharacterSet;
    public String omnitureCurrencyCode;
    public String omnitureVisitorID;
    public boolean omnitureDebugLoggingEnabled;
    public boolean omnitureSslEnabled;
    public boolean omnitureOfflineTrackingEnabled;
    public boolean omnitureTimeSpentTrackingEnabled;
    public int omnitureLifecycleSessionTimeout;
    /**
     * This initializer survives when the config omits the key, since Gson leaves alone a field it
     * finds no value for.
     */
    public int omnitureLiveEventBeaconFreq = 180;
    public int omnitureOfflineHitLimit;
    public Hashtable<String, Object> omnitureContextData;
    /**
     * Gson never fills this field: ConfigManager removes its key first and sets the JSONObject
     * afterwards.
     */
    public JSONObject omnitureVarMap;
}
