/*
 * Robolectric tests of the main screen's web page. Each test swaps in its own WebView shadow
 * through @Config to supply values Robolectric's ShadowWebView lacks. The first removes the active
 * network before the screen starts, then restores it and broadcasts CONNECTIVITY_ACTION. The
 * second scrolls the page, drags down from its top with raw touch events, and finishes the
 * spinner's animation by reflection so the reload runs.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page without a network, when the network returns, and pulled down to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    /** A device's web view that is loading nothing reports 100 % progress; Robolectric's reports 0. */
    @Implements(WebView.class)
    public static class IdleWebView extends ShadowWebView {
        /**
         * Constant, so every check sees a page that has finished loading.
         */
        @Implementation protected int getProgress() {
            return 100;
        }
    }

    @Test
    @Config(shadows = IdleWebView.class)
    public void offlineShowsNoInternetAndComingBackOnlineLoadsThePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the screen sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = Screens.start(MainActivity.class, new Intent());
        WebView webView = Screens.webView(activity);
        View noInternet = activity.findViewById(R.id.no_internet_screen);
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Nothing is loaded while offline.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers and anything they post run only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        // Only the path is compared, so query parameters added to the url don't matter.
        assertEquals("/news/", Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath());
        assertEquals(View.GONE, noInternet.getVisibility());
    }

    /** A device's web view reports how far its long page is scrolled; Robolectric's reports none. */
    @Implements(WebView.class)
    public static class ScrollingWebView extends ShadowWebView {
        /**
         * The WebView being shadowed, so the reported offset follows scrollTo.
         */
        @RealObject WebView real;

        @Implementation protected int computeVerticalScrollOffset() {
            // A nonzero offset is what makes the view report that it can still scroll up.
            return real.getScrollY();
        }

        @Implementation protected int computeVerticalScrollRange() {
            // 10000 px is far more than the view's height, so there is room to scroll; with no
            // range beyond the extent, the view reports it cannot scroll at all.
            return 10000;
        }
    }

    @Test
    @Config(shadows = ScrollingWebView.class)
    public void pullingThePageDownFromItsTopReloadsIt() throws Exception {
        MainActivity activity = Screens.start(MainActivity.class, new Intent());
        Screens.showPage(activity);
        WebView webView = Screens.webView(activity);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh);
        // Scrolled down, the page scrolls back up before a pull can start.
        webView.scrollTo(0, 500);
        // At offset 500 the layout sees that the child can scroll up, so a pull would not start.
        assertTrue(refresh.canChildScrollUp());
        webView.scrollTo(0, 0);
        int[] at = new int[2];
        webView.getLocationInWindow(at);
        // The drag starts 100 px in from the web view's left edge and 10 px below its top.
        float x = at[0] + 100;
        float y = at[1] + 10;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each 40 px lower: i = 10 gives y + 400, the same point where UP
        // lands at t + 200.
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 40, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 400, 0));
        // Lets the layout start its refresh animation.
        ShadowLooper.idleMainLooper();

        // The spinner settles, then tells the layout so; Robolectric draws nothing and leaves that
        // last step, which a device's draw pass takes, to us.
        View spinner = refresh.getChildAt(refresh.getChildAt(0) == webView ? 1 : 0);
        // onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(spinner);
        // The reload runs exactly once, only after the spinner's animation end.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
