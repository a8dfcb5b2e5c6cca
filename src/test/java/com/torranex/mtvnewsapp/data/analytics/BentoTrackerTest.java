/*
 * Checks how BentoTracker names pages, using a config built in code and an anonymous Bento that
 * records each link map instead of sending it. Three backClicked calls cover the initial url, a
 * nav label, a level rule and a plain url, and the recorded eVar9 and eVar5 values are compared.
 */
package com.torranex.mtvnewsapp.data.analytics;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevel;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevelRule;
import com.zalmedex.bento.Bento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BentoTrackerTest {

    @Test
    public void pageNamesGoInitialUrlThenNavLabelThenLevelRuleThenTheUrl() {
        MtvConfig config = new MtvConfig();
        config.initialUrl = "http://a.com/";
        config.navItems.add(item("start", "http://a.com/"));
        config.navItems.add(item("music", "http://a.com/music/"));
        // picks is a nav item and also matches the Child rule; the second call shows that its
        // label wins.
        config.navItems.add(item("picks", "http://a.com/1/picks/"));
        config.navLevelRules.add(new NavLevelRule(NavLevel.Child, "https?://a[.]com/\\d+/.*"));
        final List<HashMap<String, String>> sent = new ArrayList<>();
        BentoTracker tracker = new BentoTracker(new Bento() {
            @Override public void onTrackLink(HashMap<String, String> data) {
                sent.add(data);
            }
        }, config);

        // The https scheme and the missing slash still match the initial url, named Home. The
        // music url without its slash matches the music item, whose label comes out capitalised as
        // Music.
        tracker.backClicked("https://a.com", "http://a.com/music");
        // /2/x is no nav item but matches the Child rule, so it becomes Article_ plus its path.
        tracker.backClicked("http://a.com/1/picks", "http://a.com/2/x");
        // An unmatched url is used as its own name, and a null next page leaves eVar5 out of the
        // map.
        tracker.backClicked("http://b.com/y", null);
        assertEquals("Home Music", sent.get(0).get("eVar9") + " " + sent.get(0).get("eVar5"));
        assertEquals("Picks Article_/2/x", sent.get(1).get("eVar9") + " " + sent.get(1).get("eVar5"));
        assertEquals("http://b.com/y", sent.get(2).get("eVar9"));
        assertFalse(sent.get(2).containsKey("eVar5"));
    }

    private static NavItem item(String label, String url) {
        NavItem item = new NavItem();
        item.label = label;
        item.url = url;
        return item;
    }
}
