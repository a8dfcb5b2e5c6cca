/*
 * Robolectric test of full-screen video on the main screen. It gets the page's WebChromeClient
 * from the shadow, hands it a new View through onShowCustomView, and checks that the view fills
 * the decor inside the fullscreen layout with the system bars hidden. A back press must then
 * remove the view, call the callback, restore the bars and keep the activity open.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video of the page played fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoTest {

    @Test
    public void theVideoFillsTheScreenAndBackLeavesIt() throws Exception {
        MainActivity activity = Screens.start(MainActivity.class, new Intent());
        Screens.showPage(activity);
        WebView webView = Screens.webView(activity);
        View decor = activity.getWindow().getDecorView();
        ViewGroup fullscreen = (ViewGroup) activity.findViewById(R.id.fullscreen_layout);
        // A one-element array so the anonymous callback can set a value the test reads afterwards.
        final boolean[] told = { false };

        View video = new View(activity);
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override public void onCustomViewHidden() {
                told[0] = true;
            }
        });
        // Layout and other posted work happen only after the looper is idled.
        shadowOf(getMainLooper()).idle();
        assertSame(fullscreen, video.getParent());
        assertTrue(fullscreen.isShown());
        // The view's size equals the decor's size, so it covers the whole window.
        assertEquals(decor.getWidth(), video.getWidth());
        assertEquals(decor.getHeight(), video.getHeight());
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Both flags are masked out, so other visibility bits don't affect the check.
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
        assertFalse(activity.findViewById(R.id.fab).isShown());

        // DOWN then UP makes a full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertTrue(told[0]);
        assertNull(video.getParent());
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        // Back is used up by leaving full screen and does not close the screen.
        assertFalse(activity.isFinishing());
    }
}
