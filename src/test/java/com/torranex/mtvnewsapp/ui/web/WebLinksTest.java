/*
 * Robolectric tests of the page's WebViewClient, taken from the web view's shadow and called
 * directly as the web view would call it. The first test sends three kinds of url through
 * shouldOverrideUrlLoading and checks how each is routed: the drawer and a page load, an
 * ArticleActivity intent, or an ACTION_VIEW intent. The second feeds onReceivedError first for a
 * resource url and then for the page's own url.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;
import com.torranex.mtvnewsapp.ui.activities.ArticleActivity;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links tapped inside the page, as the web view hands them to its client. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {

    @Test
    public void linksGoToDrawerItemArticleOrOutside() throws Exception {
        MainActivity activity = Screens.home();
        Screens.showPage(activity);
        WebView webView = Screens.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A root-level url is a drawer item: the drawer selects it and the page loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.mtv.com/news/music/"));
        // The music item sits at position 1 in the drawer list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.drawer_list)).getCheckedItemPosition());
        assertEquals("Music News", ((TextView) activity.findViewById(R.id.appbar_title)).getText().toString());
        assertEquals("/news/music/", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath());

        // A child-level url opens the article screen, with the page it was tapped on as referrer.
        String page = webView.getUrl();
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://www.mtv.com/news/123/slug/"));
        Intent article = Screens.nextStarted();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://www.mtv.com/news/123/slug/", article.getStringExtra("url"));
        assertEquals(page, article.getStringExtra("referrer"));

        // Any other url goes out to whatever app views it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/elsewhere"));
        Intent out = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.org/elsewhere", out.getDataString());
        // Sending a url out leaves the main screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errorOfTheMainPageShowsNoInternet() throws Exception {
        MainActivity activity = Screens.home();
        WebView webView = Screens.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View noInternet = activity.findViewById(R.id.no_internet_screen);

        // A failing image of the page leaves the page loading ...
        client.onReceivedError(webView, request("http://www.mtv.com/img/x.png"), error());
        assertEquals(View.GONE, noInternet.getVisibility());
        // ... a failing page (as loaded, with the app's parameters) shows the no-internet screen.
        client.onReceivedError(webView, request(webView.getUrl()), error());
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    /**
     * The smallest request that fits: a GET with no headers, no gesture and no redirect, always
     * for the main frame.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        return new WebResourceError() {
            // A host lookup failure, the error a device reports when it cannot resolve the host.
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
