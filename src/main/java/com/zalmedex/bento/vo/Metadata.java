/*
 * Holds the player's video data as public fields, built by fromJSONObject, which hands the JSON
 * text to Gson so that each key fills the field of the same name.
 */
package com.zalmedex.bento.vo;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Metadata of the video the player is playing.
 *
 */
public class Metadata {
    public String videoId;
    public String videoTitle;
    public String guid;
    public String franchise;
    public String mtvnOwner;
    public String playlistId;
    public String playlistTitle;
    public String vmnUUID;
    public String appName;
    public String section;
    public String mediaPlayerName;
    public String adId;
    public String mediaCategory;
    public String artistName;
    public String userSegment;
    public String playlistType;
    public String adModel;
    public int duration;
    public int playlistDuration;
    /**
     * -1 stays when the data has no itemIndex, because Gson builds through the implicit
     * no-argument constructor, which runs the field initializers.
     */
    public int itemIndex = -1;
    public int playlistLength;
    public int adDuration;
    public int bufferingTime;
    public boolean hasPlayList;
    public boolean isAd;
    public boolean isFullEpisode;
    public boolean isID3Tagged;
    public boolean isLiveEvent;
    public boolean isLastPlaylistItem;
    public boolean isLocked;

    /**
     * Player data that is missing or did not parse gives null.
     */
    public static Metadata fromJSONObject(JSONObject jsonObject) {
        // A null object returns null before Gson is reached; keys with no matching field are
        // skipped.
        if (jsonObject == null) {
            return null;
        }
        return new Gson().fromJson(jsonObject.toString(), Metadata.class);
    }
}
