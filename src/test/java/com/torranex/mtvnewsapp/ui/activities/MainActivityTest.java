/*
 * Checks MainActivity's home screen after a launcher start. It covers the first load and its
 * headers, the drawer entries, and what choosing one does to the web view and toolbar. It also
 * covers when the splash and tutorial appear. HOME, PARAMS and assertToolbar are package-visible,
 * and ConfigTest and DeepLinkTest import them.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torranex.mtvnewsapp.AppRig;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.ui.misc.SplashScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The query appended to each url the app loads.
     */
    static final String PARAMS = "?mobile_app=true&_authorized=true";
    static final String HOME = "http://www.mtv.com/news/";

    @Test
    public void loadsTheInitialUrlWithParamsAndRefererAndListsTheNavItems() {
        MainActivity activity = AppRig.start(MainActivity.class, AppRig.launcher());
        ShadowWebView web = AppRig.web(activity);
        assertEquals(HOME + PARAMS, web.getLastLoadedUrl());
        // On a first load, the Referer is the loaded url itself, params included, and it is the
        // only extra header.
        assertEquals(Collections.singletonMap("Referer", HOME + PARAMS), web.getLastAdditionalHttpHeaders());
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            labels.add(((TextView) drawer.getAdapter().getView(i, null, drawer)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Music", "Movies", "TV"), labels);
        assertToolbar(activity, null);
    }

    @Test
    public void choosingANavItemLoadsItsUrlAndShowsItsTitleOrTheLogo() {
        MainActivity activity = AppRig.start(MainActivity.class, AppRig.launcher());
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
        // Position 2 is the third item, Movies.
        drawer.performItemClick(null, 2, 0);
        ShadowWebView web = AppRig.web(activity);
        assertEquals(HOME + "movies/" + PARAMS, web.getLastLoadedUrl());
        // The Referer is the page shown before, the home url with params.
        assertEquals(Collections.singletonMap("Referer", HOME + PARAMS), web.getLastAdditionalHttpHeaders());
        assertToolbar(activity, "Movie News");
        // Position 0 is Home, whose null title brings the logo back.
        drawer.performItemClick(null, 0, 0);
        assertEquals(HOME + PARAMS, web.getLastLoadedUrl());
        assertToolbar(activity, null);
    }

    @Test
    public void launcherStartShowsSplashAndTutorialUntilClosed() {
        MainActivity activity = AppRig.start(MainActivity.class, AppRig.launcher());
        // Five simulated seconds let the splash's timed steps run; while the tutorial is unseen,
        // the copy ends fully opaque.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1f, activity.findViewById(R.id.splash_copy).getAlpha(), 0f);
        SplashScreen splash = (SplashScreen) activity.findViewById(R.id.splash_screen);
        activity.findViewById(R.id.splash_close).performClick();
        // Tapping close takes the splash out of the view tree at once.
        assertNull(activity.findViewById(R.id.splash_screen));
        splash.close();  // as a fade's end does when close was tapped during it
        // Closing records seen_tutorial in the default preferences, which changes what the next
        // start shows.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("seen_tutorial", false));

        // Tutorial seen: the splash fades out by itself; a start from recents shows none.
        activity = AppRig.start(MainActivity.class, AppRig.launcher());
        // With the tutorial seen, the splash is gone after five seconds without a tap.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(activity.findViewById(R.id.splash_screen));
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY marks a start from recents, which adds no splash.
        activity = AppRig.start(MainActivity.class, AppRig.launcher().addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertNull(activity.findViewById(R.id.splash_screen));
    }

    /** A null title means the logo. */
    static void assertToolbar(MainActivity activity, String title) {
        TextView text = (TextView) activity.findViewById(R.id.appbar_title);
        // Exactly one of logo and title is VISIBLE, chosen by whether a title is expected; the
        // text is compared only when one is.
        assertEquals(title == null, activity.findViewById(R.id.appbar_logo).getVisibility() == View.VISIBLE);
        assertEquals(title != null, text.getVisibility() == View.VISIBLE);
        if (title != null) assertEquals(title, text.getText().toString());
    }
}
