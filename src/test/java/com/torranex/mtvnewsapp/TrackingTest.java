/*
 * Checks that calls on the app's Tracker reach Bento as track-link parameter maps, with page urls
 * turned into the page names the config gives. A TRACK_LINK sink is created and MainActivity is
 * started. Then nine tracker calls are made on the application's tracker, and the maps received
 * are compared in order with those built by link and map.
 */
package com.torranex.mtvnewsapp;

import com.torranex.mtvnewsapp.data.ShareOption;
import com.torranex.mtvnewsapp.data.analytics.Tracker;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.zalmedex.bento.api.Events;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The deep-link event (with linkURL) is checked in DeepLinkTest. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private static final String HOME = "http://www.mtv.com/news/";
    private static final String MUSIC = "http://www.mtv.com/news/music/";
    private static final String ARTICLE = "http://www.mtv.com/news/123/slug/";

    @Test
    public void eachTrackedEventReachesBentoAsLinkParametersWithTheConfigsPageNames() throws Exception {
        AppRig.Sink links = new AppRig.Sink(Events.TRACK_LINK);
        // MainActivity hands Bento its app id; Bento then loads its config and starts delivering.
        AppRig.start(MainActivity.class, AppRig.launcher());
        Tracker tracker = ((MtvNewsApp) RuntimeEnvironment.getApplication()).tracker;
        // The expected list holds no entry for appInstalled, drawerOpened or screenViewed, so the
        // assertion holds only if these three send no link event.
        tracker.appInstalled();
        tracker.drawerOpened(HOME);
        tracker.screenViewed("MainActivity", HOME, HOME);
        tracker.backClicked(ARTICLE, HOME);
        // Expected as page Music with next page Home.
        tracker.navLogoClicked(MUSIC);
        // Leaving Home for Music: page Home, next page Music.
        tracker.navDrawerClosed(HOME, MUSIC);
        tracker.screenshotClicked(ARTICLE);
        tracker.cancelShareClicked(HOME);
        tracker.pageShared(ARTICLE, ShareOption.WhatsApp);

        // ARTICLE matches no nav item, so its page name is Article_ followed by the url's path.
        String article = "Article_/news/123/slug/";
        // Compared as a List, so the events' order matters as well as their content.
        assertEquals(Arrays.asList(
                link("Back", article, "Home"),
                link("mtvnewslogo", "Music", "Home"),
                link("mtvnews_top-nav_vertical", "Home", "Music"),
                link("screenshot", article, null),
                link("screenshot_cancel", "Home", null),
                map("eVar9", article, "eVar51", "share_WhatsApp_mtvnewsapp", "eVar65", article, "eVar60", article,
                        "events", "event84", "linkName", "share")),
                links.await(6));
    }

    /**
     * Builds the map for a named link click on a page: the name in eVar7 and prop25, name|page in
     * eVar8 and prop26, and the page in eVar9. eVar5 and prop27 carry the next page only when it
     * is not null. For example, link("Back", article, "Home") gives eVar8
     * "Back|Article_/news/123/slug/" and eVar5 "Home".
     */
    private static Map<String, String> link(String name, String page, String next) {
        Map<String, String> m = map("eVar7", name, "prop25", name, "eVar8", name + "|" + page, "prop26", name + "|" + page,
                "eVar9", page, "linkName", name);
        if (next != null) m.putAll(map("eVar5", next, "prop27", next));
        return m;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Pairs consecutive arguments as key and value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
