/*
 * Opens ArticleActivity the way the home screen does: the home page is shown, an article link is
 * handed to the web view client, and the intent this starts is used to start the article. The
 * tests check the article's loaded url, Referer header and logo intent. They also check that back
 * and up each finish the screen and each send one Back link event.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.content.Intent;
import android.view.KeyEvent;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen, opened from a link on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private static final String ARTICLE = "http://www.mtv.com/news/123/slug/";
    /**
     * The query the app appends to each url it loads, as the expected values below show.
     */
    private static final String PARAMS = "?mobile_app=true&_authorized=true";

    private static ArticleActivity open() throws Exception {
        MainActivity home = Screens.home();
        Screens.showPage(home);
        // Called as the web view would call it for a link; for this article url, the home screen
        // starts another activity instead of loading the page.
        shadowOf(Screens.webView(home)).getWebViewClient().shouldOverrideUrlLoading(Screens.webView(home), ARTICLE);
        return Screens.start(ArticleActivity.class, Screens.nextStarted());
    }

    @Test
    public void showsItsUrlWithItsReferrerAndItsLogoGoesHome() throws Exception {
        ArticleActivity article = open();
        ShadowWebView web = shadowOf(Screens.webView(article));
        assertEquals(ARTICLE + PARAMS, web.getLastLoadedUrl());
        // The Referer is the home url with the same params.
        assertEquals("http://www.mtv.com/news/" + PARAMS, web.getLastAdditionalHttpHeaders().get("Referer"));

        // The logo returns to MainActivity with CLEAR_TOP set, carrying the home url and the
        // article url as referrer, both without params.
        article.findViewById(R.id.appbar_logo).performClick();
        Intent home = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("http://www.mtv.com/news/", home.getStringExtra("url"));
        assertEquals(ARTICLE, home.getStringExtra("referrer"));
    }

    @Test
    public void backAndUpCloseItAndAreTracked() throws Exception {
        Screens.Links links = new Screens.Links();
        ArticleActivity back = open();
        // Down then up, as a key press arrives; together they finish the activity.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());

        ArticleActivity up = open();
        // clickMenuItem returns true when the activity handled the home (up) item.
        assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());

        // One Back event is expected from each of the two screens.
        List<HashMap<String, String>> tracked = links.await("Back", 2);
        assertEquals(2, tracked.size());
        for (HashMap<String, String> data : tracked) {
            // from this article back to its referrer, the home page
            assertEquals("Back|Article_/news/123/slug/", data.get("eVar8"));
            assertEquals("Home", data.get("eVar5"));
        }
    }
}
