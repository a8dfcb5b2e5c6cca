/*
 * Builds player settings from a JSON object in two passes: Gson first maps matching keys onto the
 * public fields, then three collection fields are rebuilt through JSONUtil from their raw JSON
 * values. A JSONException in the second pass is printed and the partly filled object is still
 * returned.
 */
package com.zalmedex.bento.vo;

import com.google.gson.Gson;
import com.zalmedex.bento.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration settings corresponding to player name and enabled analytical services.
 *
 */
public class PlayerConfigSettings {
    public String partnerPlayerName;
    public String viralPlayerName;
    public String networkPlayerName;
    public String nielsenClientID;
    public String nielsenVideoCensusID;
    public String omniturePathContext;
    public String omnitureFirstPartyServer;
    public String omnitureVisitorMigrationKey;
    public String omnitureVisitorMigrationServer;
    public String omnitureDataCenter;
    public boolean omnitureEndslateTracking;
    public boolean omnitureLiveEventHeartbeatsDisabled;
    public boolean nielsenEnabled;
    public boolean nielsenDPREnabled;
    public String nielsenDma;
    public boolean omnitureLiveEventTrackingEnabled;
    public ArrayList<String> omnitureLiveEventData = new ArrayList<>();
    /**
     * Gson creates the object through the implicit no-arg constructor, so this 180 and the empty
     * collections remain when the JSON leaves those keys out.
     */
    public int omnitureLiveEventBeaconFreq = 180;
    public HashMap<String, String> omnitureCustomFields = new HashMap<>();
    public HashMap<String, String> omniturePropertyOverrides = new HashMap<>();
    /**
     * Boxed, so it stays null when the key is absent, while the primitive booleans default to
     * false.
     */
    public Boolean omnitureMediaTrackingEnabled;
    public boolean omnitureHeartbeatsDisabled;

    public static PlayerConfigSettings fromJSONObject(JSONObject jsonObject) {
        PlayerConfigSettings playerConfigSettings;
        String playerConfig = jsonObject.toString();

        Gson gson = new Gson();
        // Only fields whose names match JSON keys are filled, and extra keys are ignored.
        playerConfigSettings = gson.fromJson(playerConfig, PlayerConfigSettings.class);

        try {
            // isNull is true for a missing key and for an explicit JSON null alike, so the default
            // empty collection is kept in both cases.
            if (!jsonObject.isNull("omnitureLiveEventData")) {
                JSONArray eventDataJSONArray = jsonObject.getJSONArray("omnitureLiveEventData");
                playerConfigSettings.omnitureLiveEventData = JSONUtil.arrayToArrayList(eventDataJSONArray);
            }

            if (!jsonObject.isNull("omnitureCustomFields")) {
                JSONObject customFieldJSONObject = jsonObject.getJSONObject("omnitureCustomFields");
                playerConfigSettings.omnitureCustomFields = JSONUtil.objectToHashMap(customFieldJSONObject);
            }

            if (!jsonObject.isNull("omniturePropertyOverrides")) {
                JSONObject propertyJSONObject = jsonObject.getJSONObject("omniturePropertyOverrides");
                playerConfigSettings.omniturePropertyOverrides = JSONUtil.objectToHashMap(propertyJSONObject);
            }
        } catch (JSONException e) {
            // getJSONArray or getJSONObject throw when the value has another type, and any
            // conversions after the failing one are skipped.
            e.printStackTrace();
        }
        return playerConfigSettings;
    }

}
