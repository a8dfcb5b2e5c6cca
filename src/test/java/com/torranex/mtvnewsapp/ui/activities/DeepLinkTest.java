/*
 * Starts MainActivity with view intents for mtvnews links and checks where each goes, by the nav
 * level of the link's http form. A Child link starts ArticleActivity, a Root link loads in the
 * home screen, and an unknown host goes out to any app that can view it. The last test checks the
 * TRACKING_DATA and TRACK_LINK events a deep link sends.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.content.Intent;
import android.net.Uri;

import com.torranex.mtvnewsapp.AppRig;
import com.zalmedex.bento.api.Events;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torranex.mtvnewsapp.ui.activities.MainActivityTest.HOME;
import static com.torranex.mtvnewsapp.ui.activities.MainActivityTest.PARAMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static Intent link(String url) {
        // An implicit intent: only an action and the link as data.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void childLevelLinkOpensAnArticle() {
        MainActivity activity = AppRig.start(MainActivity.class, link("mtvnews://www.mtv.com/news/123/slug/"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        // The scheme becomes http, and the article gets the home url with params as its referrer.
        assertEquals("http://www.mtv.com/news/123/slug/", next.getStringExtra("url"));
        assertEquals(HOME + PARAMS, next.getStringExtra("referrer"));
    }

    @Test
    public void rootLevelLinkLoadsItsHttpFormInTheHomeScreen() {
        MainActivity activity = AppRig.start(MainActivity.class, link("mtvnews://www.mtv.com/news/music/"));
        // A Root link starts nothing; the home web view loads it with params, and the toolbar
        // shows the section's title.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(HOME + "music/" + PARAMS, AppRig.web(activity).getLastLoadedUrl());
        MainActivityTest.assertToolbar(activity, "Music News");
    }

    @Test
    public void unknownLinkGoesToAnotherApp() {
        MainActivity activity = AppRig.start(MainActivity.class, link("mtvnews://example.org/page"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Handed on as an implicit view intent for the http url, with no component, so the system
        // picks the app.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("http://example.org/page"), next.getData());
        assertNull(next.getComponent());
    }

    @Test
    public void linkIsTrackedWithItsCampaign() throws Exception {
        AppRig.Sink data = new AppRig.Sink(Events.TRACKING_DATA);
        AppRig.Sink links = new AppRig.Sink(Events.TRACK_LINK);
        String url = "mtvnews://www.mtv.com/news/music/?xrs=spring";
        AppRig.start(MainActivity.class, link(url));
        // The xrs query value arrives as a one-entry JSON object.
        assertEquals("{\"xrs\":\"spring\"}", data.await(1).get(0).toString());
        // The link event carries the whole mtvnews url, scheme and query included, as both linkURL
        // and linkName, with link type o.
        Map<String, String> expected = new HashMap<>();
        expected.put("events", "event10");
        expected.put("eVar10", "deeplinklaunch");
        expected.put("prop10", "deeplinklaunch");
        expected.put("linkURL", url);
        expected.put("linkType", "o");
        expected.put("linkName", url);
        assertEquals(Collections.singletonList(expected), links.await(1));
    }
}
