/*
 * Checks how ADMSDataMapper builds tracking variables from a clip's Metadata and the app and
 * player settings, then how it renames and extends them. The first test runs one base clip through
 * single-clip, first-playlist-ad, later-playlist-item and live cases. The second maps a small
 * variable set through ADMSVars.OPEN_MAP(), first with the player's custom fields and overrides
 * and then without them.
 */
package com.zalmedex.bento.lib;

import com.zalmedex.bento.constants.ADMSVars;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ADMSDataMapperTest {

    private static Metadata clip() {
        Metadata m = new Metadata();
        m.videoId = "42";
        m.videoTitle = "Clip";
        m.guid = "mgid:a:b:owner:42";
        m.duration = 120;
        m.bufferingTime = 3;
        return m;
    }

    @Test
    public void formattingOfSingleClipPlaylistAdAndLive() {
        ConfigSettings config = new ConfigSettings();
        config.applicationOrigin = "android";
        config.applicationType = "app";
        PlayerConfigSettings player = new PlayerConfigSettings();
        player.omniturePathContext = "site/";
        player.networkPlayerName = "np";

        Metadata m = clip();
        m.franchise = "Show";
        Hashtable<String, Object> single = ADMSDataMapper.doDataFormatting(m, config, player);
        // pageName joins the path context to the formatted title, which is the title and id joined
        // by an underscore: site/ + Clip_42.
        assertEquals("site/Clip_42", single.get("pageName"));
        // No mtvnOwner is set, so the expected owner comes from the guid mgid:a:b:owner:42.
        assertEquals("owner", single.get("mtvnOwner"));
        assertEquals("Clip_42", single.get("videoTitle"));
        assertEquals("42:Show:SINGLECLIP", single.get("mediaTitle"));
        assertEquals("np", single.get("applicationName"));
        assertEquals("app", single.get("applicationContext"));
        assertEquals("event15,event25,event50,event46", single.get("events"));
        // Products carry buffering time 3 under event25 and duration 120 under event46.
        assertEquals(";;;;|event25=3|event46=120", single.get("products"));
        assertFalse(single.containsKey("segmentName"));

        // first item of a playlist, an ad
        m = clip();
        m.hasPlayList = true;
        m.itemIndex = 0;
        m.isAd = true;
        m.playlistId = "pl1";
        m.playlistDuration = 600;
        m.playlistLength = 5;
        Hashtable<String, Object> first = ADMSDataMapper.doDataFormatting(m, config, player);
        assertEquals("event29,event24,event25,event26,event28,event49", first.get("events"));
        assertEquals(";;;;|event25=3|event26=600|event28=5", first.get("products"));
        // segmentName numbers items from one: itemIndex 0 gives 1, and itemIndex 2 below gives 3.
        assertEquals("1:Clip_42", first.get("segmentName"));
        assertEquals("pl1", first.get("playlistId"));
        assertEquals("42::PLAYLIST", first.get("mediaTitle"));

        // a later playlist item, content
        m.itemIndex = 2;
        m.isAd = false;
        Hashtable<String, Object> later = ADMSDataMapper.doDataFormatting(m, config, player);
        // Past the first item, the playlist totals and the ad event drop out and the content event
        // event15 comes back.
        assertEquals("event15,event25,event49", later.get("events"));
        assertEquals(";;;;|event25=3", later.get("products"));
        assertEquals("3:Clip_42", later.get("segmentName"));

        // live, with its own owner and no path context
        m = clip();
        m.isLiveEvent = true;
        m.mtvnOwner = "own2";
        player.omniturePathContext = null;
        Hashtable<String, Object> live = ADMSDataMapper.doDataFormatting(m, config, player);
        assertEquals("NO_PAGENAME", live.get("pageName"));
        assertEquals("own2", live.get("mtvnOwner"));
        // A live event reports the fixed 8640000 in place of the clip's 120, and the same value
        // under event46.
        assertEquals(8640000, live.get("duration"));
        assertEquals(";;;;|event25=3|event46=8640000", live.get("products"));
    }

    @Test
    public void mappingWithCustomFieldsAndOverrides() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("pageName", "p");
        data.put("guid", "g");
        data.put("events", "e1");
        data.put("products", ";;");
        PlayerConfigSettings player = new PlayerConfigSettings();
        // {guid} becomes the guid's value and the + is dropped, so eVar30 is expected to read g-c.
        player.omnitureCustomFields.put("eVar30", "{guid}+-c");
        player.omnitureCustomFields.put("eVar20", "{pageName}");
        // Each override copies the value behind a braced name into a property; {missing} names no
        // key, so prop6 never appears.
        player.omniturePropertyOverrides.put("{pageName}", "prop5");
        player.omniturePropertyOverrides.put("{missing}", "prop6");

        Hashtable<String, String> out = ADMSDataMapper.doDataMapping(data, ADMSVars.OPEN_MAP(), player);
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("pageName", "p");
        expected.put("eVar20", "g");
        expected.put("events", "e1");
        expected.put("products", ";;");
        expected.put("eVar30", "g-c");
        expected.put("prop5", "p");
        // trackVars is the sorted list of variable names, without events and products.
        expected.put("trackVars", "eVar20,eVar30,pageName,prop5");
        assertEquals(expected, out);

        // heartbeats leave the player's fields out
        expected.keySet().removeAll(java.util.Arrays.asList("eVar30", "prop5"));
        expected.put("trackVars", "eVar20,pageName");
        // With false as the last argument, neither custom fields nor overrides apply.
        assertEquals(expected, ADMSDataMapper.doDataMapping(data, ADMSVars.OPEN_MAP(), player, false));
    }
}
