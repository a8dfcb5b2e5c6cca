package com.zalmedex.bento.vo;

import com.zalmedex.bento.exception.BentoException;
import com.zalmedex.bento.util.StringUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory class which creates meta data elements needed as per nielsen specifications.
 * Nielsen API works with Strings. They expect us to pass them a array of strings or json in form of string with key value pair.
 *
 */
public final class NielsenVO {
    /**
     * Matches a trailing run of digits together with the single non-colon character before it. For
     * example, "a:b12" matches "b12", which then fails the digits-only check below.
     */
    private static final Pattern mgidVideoIDPattern = Pattern.compile("[^:]\\d+$");
    /**
     * Group 2 is the fourth colon-separated field, because it is followed by one more field. For
     * example, "mgid:x:y:owner:123" yields "owner".
     */
    private static final Pattern mgidPattern = Pattern.compile("^(.+:){3}(.+):.+$");

    /**
     * Creates the metadata elements needed by Nielsen
     *
     * @param metadata
     * @return json in string format
     */
    public static final String fromMetadata(Metadata metadata)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // ID3 tagged streams only pass the data source and ad model
        if (metadata.isID3Tagged) {
            jsonObject.put("dataSrc", "id3");
            jsonObject.put("adModel", String.valueOf(metadata.adModel));
            return jsonObject.toString();
        }
        String videoId = metadata.videoId;
        String videoTitle = String.format("%s_%s", metadata.videoTitle, metadata.videoId);
        int videoLength = metadata.isFullEpisode ? metadata.playlistDuration : metadata.duration;

        if(metadata.hasPlayList) {

            // use the numeric id at the end of the playlist mgid when there is one
            if (StringUtil.isDefined(metadata.playlistId) && metadata.isFullEpisode == true){
                Matcher mgidMatcher = mgidVideoIDPattern.matcher(metadata.playlistId);

                // Falls back to the whole playlist id when the match is missing or contains a
                // non-digit.
                videoId = (mgidMatcher.find() && mgidMatcher.group().matches("\\d+")) ? mgidMatcher.group() : metadata.playlistId;
            }

            if (metadata.isFullEpisode == false)
                videoTitle = String.format("%s_%s_%s_%s", metadata.playlistTitle, metadata.itemIndex+1, metadata.videoTitle, metadata.videoId);
        }

        String videoType_textValue = "content";
        if( metadata.isAd) {
            if( metadata.itemIndex == 0 ){
                videoType_textValue = "preroll";
            }
            else if( metadata.itemIndex == metadata.playlistLength ){
                videoType_textValue = "postroll";
            }
            else {
                videoType_textValue = "midroll";
            }
        }

        jsonObject.put("dataSrc", "cms");
        jsonObject.put("tv", "true");
        jsonObject.put("videoType", videoType_textValue); // content, preroll, midroll, postroll
        jsonObject.put("videoId",  metadata.isAd ? metadata.adId: videoId);
        // Full episodes use the playlist title, which overrides the videoTitle built above.
        jsonObject.put("videoTitle", metadata.isFullEpisode ? metadata.playlistTitle : videoTitle);
        jsonObject.put("videoLength", metadata.isAd ? String.valueOf(metadata.adDuration) : String.valueOf(videoLength));
        jsonObject.put("franchise", (StringUtil.isDefined(metadata.franchise)) ? metadata.franchise : "" );
        jsonObject.put("playlistURI", (StringUtil.isDefined(metadata.playlistId)) ? metadata.playlistId : "" );
        jsonObject.put("category", (StringUtil.isDefined(metadata.franchise)) ? metadata.franchise : "" );
        jsonObject.put("censuscategory", (StringUtil.isDefined(metadata.playlistTitle)) ? metadata.playlistTitle : "NO-FRANCHISE" );

        return jsonObject.toString();
    }

    /**
     * Method to create bento data for sending it to nielsen framework
     *
     * @return returns JSONObject String
     * @throws BentoException
     * @throws JSONException
     */
    public static String fromBentoConfig(final ConfigSettings config) throws BentoException, JSONException {
        // All four fields must be defined or this throws, so the null fallbacks below never apply.
        if (!StringUtil.isDefined(config.nielsenApplicationID) ||
            !StringUtil.isDefined(config.nielsenSFcode) ||
            !StringUtil.isDefined(config.applicationVersion) ||
            !StringUtil.isDefined(config.applicationName)) {
            throw new BentoException("Nielsen application id,nielsen SFCode, application name and application version needs to be defined in the Bento config settings");
        }

        JSONObject jsonObject = new JSONObject() {{
            put("appName", config.applicationName != null ? config.applicationName : "");
            put("appVersion", config.applicationVersion != null ? config.applicationVersion : "");
            put("appId", config.nielsenApplicationID != null ? config.nielsenApplicationID : "");
            put("sfCode", config.nielsenSFcode != null ? config.nielsenSFcode : "");
        }};
        return jsonObject.toString();
    }

    /**
     * Method to create MTVN channel data
     *
     * @return returns JSONObject String - guid
     */
    public static String getChannel(final Metadata data) throws IOException, JSONException {
        // The owner is derived from the guid only when it is unset or is the "OWNER_UNSET"
        // placeholder. Note that this writes back into the given Metadata.
        if ((!StringUtil.isDefined(data.mtvnOwner) || data.mtvnOwner.equals("OWNER_UNSET")) && data.guid != null) {
            Matcher mgidMatcher = mgidPattern.matcher(data.guid);
            if (mgidMatcher.find()) {
                data.mtvnOwner = mgidMatcher.group(2);
            }
        }

        JSONObject jsonObject = new JSONObject() {{
            // If the owner is still null, JSONObject.put removes the key, so the output becomes
            // "{}".
            put("channelName", data.mtvnOwner);
        }};

        return jsonObject.toString();
    }
}
