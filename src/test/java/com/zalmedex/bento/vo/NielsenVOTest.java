/*
 * Checks the JSON text NielsenVO builds from clip metadata in content, ad, playlist, full-episode
 * and ID3 forms. It also checks the channel name taken from or written into Metadata, and the app
 * config, which needs four fields. Whole strings are compared, so key order counts; single fields
 * are read back through JSONObject.
 */
package com.zalmedex.bento.vo;

import com.zalmedex.bento.exception.BentoException;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class NielsenVOTest {

    private static Metadata clip() {
        Metadata m = new Metadata();
        m.videoId = "42";
        m.videoTitle = "Clip";
        m.duration = 120;
        return m;
    }

    private static JSONObject json(Metadata m) throws Exception {
        return new JSONObject(NielsenVO.fromMetadata(m));
    }

    @Test
    public void metadataForContentAdsPlaylistsAndId3() throws Exception {
        Metadata m = clip();
        m.franchise = "Show";
        assertEquals("{\"dataSrc\":\"cms\",\"tv\":\"true\",\"videoType\":\"content\",\"videoId\":\"42\",\"videoTitle\":\"Clip_42\","
                + "\"videoLength\":\"120\",\"franchise\":\"Show\",\"playlistURI\":\"\",\"category\":\"Show\","
                + "\"censuscategory\":\"NO-FRANCHISE\"}", NielsenVO.fromMetadata(m));

        // ads: the ad's id and length; preroll, midroll, postroll by the item's place in the playlist
        m.isAd = true;
        m.adId = "ad7";
        m.adDuration = 15;
        m.itemIndex = 0;
        m.playlistLength = 3;
        assertEquals("preroll", json(m).getString("videoType"));
        assertEquals("ad7", json(m).getString("videoId"));
        // Ads report adId and adDuration instead of videoId and duration.
        assertEquals("15", json(m).getString("videoLength"));
        m.itemIndex = 1;
        assertEquals("midroll", json(m).getString("videoType"));
        m.itemIndex = 3;
        // With playlistLength 3, itemIndex 0 gives preroll, 1 gives midroll, and 3, equal to the
        // length, gives postroll.
        assertEquals("postroll", json(m).getString("videoType"));

        // playlist clip: the title carries the playlist and the item number
        m = clip();
        m.hasPlayList = true;
        m.itemIndex = 2;
        m.playlistTitle = "PL";
        m.playlistId = "mgid:pl:987";
        // The title is the playlist title, then the item number from one (index 2 gives 3), then
        // Clip_42.
        assertEquals("PL_3_Clip_42", json(m).getString("videoTitle"));
        assertEquals("PL", json(m).getString("censuscategory"));
        // full episode: playlist title and length, the number at the end of the playlist id
        m.isFullEpisode = true;
        m.playlistDuration = 1800;
        assertEquals("987", json(m).getString("videoId"));
        assertEquals("PL", json(m).getString("videoTitle"));
        assertEquals("1800", json(m).getString("videoLength"));
        m.playlistId = "mgid:pl:x12";
        // x12 is not all digits, so the whole playlist id is kept.
        assertEquals("mgid:pl:x12", json(m).getString("videoId"));

        m.isID3Tagged = true;
        m.adModel = "2";
        // ID3-tagged media drops every other field, keeping only the source and adModel.
        assertEquals("{\"dataSrc\":\"id3\",\"adModel\":\"2\"}", NielsenVO.fromMetadata(m));
    }

    @Test
    public void channelOwnerComesFromTheGuidWhenUnset() throws Exception {
        Metadata m = clip();
        m.guid = "mgid:a:b:owner:42";
        m.mtvnOwner = "OWNER_UNSET";
        assertEquals("{\"channelName\":\"owner\"}", NielsenVO.getChannel(m));
        // getChannel also writes the owner taken from the guid back into the Metadata.
        assertEquals("owner", m.mtvnOwner);
        m.mtvnOwner = "own2";
        assertEquals("{\"channelName\":\"own2\"}", NielsenVO.getChannel(m));
    }

    @Test
    public void sdkConfigNeedsAllFourFields() throws Exception {
        ConfigSettings c = new ConfigSettings();
        c.applicationName = "News";
        c.applicationVersion = "1.0";
        c.nielsenApplicationID = "P1";
        try {
            NielsenVO.fromBentoConfig(c);
            // Without nielsenSFcode, the build throws BentoException instead of returning text.
            fail();
        } catch (BentoException expected) {
        }
        c.nielsenSFcode = "us";
        assertEquals("{\"appName\":\"News\",\"appVersion\":\"1.0\",\"appId\":\"P1\",\"sfCode\":\"us\"}",
                NielsenVO.fromBentoConfig(c));
    }
}
