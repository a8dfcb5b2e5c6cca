/*
 * Checks the config the running app uses: first the one bundled with it, then one written to the
 * files folder under ConfigUpdater's name. The written one replaces the bundled one once the
 * application's onCreate runs again. Each time, MainActivity is started with a launcher intent,
 * and its config, url levels, drawer, pull-to-refresh and splash are examined.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.app.Application;
import android.widget.ListView;

import com.torranex.mtvnewsapp.AppRig;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;
import com.torranex.mtvnewsapp.util.ConfigUpdater;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torranex.mtvnewsapp.ui.activities.MainActivityTest.HOME;
import static com.torranex.mtvnewsapp.ui.activities.MainActivityTest.PARAMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MtvConfig is built with the graph in MtvNewsApp.onCreate; MainActivity shows the one it got. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void bundledConfigDrivesTheApp() {
        MainActivity activity = AppRig.start(MainActivity.class, AppRig.launcher());
        MtvConfig config = activity.config;
        assertEquals(HOME, config.initialUrl);
        List<String> items = new ArrayList<>();
        for (NavItem item : config.navItems) items.add(item.label + " " + item.url + " " + item.title);
        // Items come from the bundled menu in order; Home has a null title and each other item has
        // its section's title.
        assertEquals(Arrays.asList("Home " + HOME + " null", "Music " + HOME + "music/ Music News",
                "Movies " + HOME + "movies/ Movie News", "TV " + HOME + "tv/ TV News"), items);
        // The first two level rules are Root then Child. levelFor shows that Child covers both an
        // https url on another subdomain and another section, while an unrelated host is Unknown.
        assertEquals(NavLevel.Root, config.navLevelRules.get(0).level);
        assertEquals(NavLevel.Child, config.navLevelRules.get(1).level);
        assertEquals(NavLevel.Child, activity.urlHelper.levelFor("https://m.mtv.com/news/123/x"));
        assertEquals(NavLevel.Child, activity.urlHelper.levelFor("http://www.mtv.com/shows/x"));
        assertEquals(NavLevel.Unknown, activity.urlHelper.levelFor("http://example.org/news/"));
        // The bundled config leaves pull-to-refresh on and keeps the splash.
        assertTrue(activity.findViewById(R.id.swipe_refresh).isEnabled());
        assertNotNull(activity.findViewById(R.id.splash_screen));
    }

    @Test
    public void downloadedConfigTakesItsPlaceOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file the application reads when it is created; the test writes it directly.
        File ota = new File(app.getFilesDir(), ConfigUpdater.OTA_CONFIG_FILE_NAME);
        // An empty or unparsable download gives way to the bundled config.
        for (String bad : new String[] {"", "{\"general\": "}) {
            write(ota, bad);
            // Calling the application's onCreate again rebuilds the config from the file just
            // written.
            app.onCreate();
            assertEquals(HOME, AppRig.start(MainActivity.class, AppRig.launcher()).config.initialUrl);
        }
        // A valid config with one menu item, pull-to-refresh off and no splash; each of these
        // shows in the activity below.
        write(ota, "{'general': {'initialUrl': 'http://www.mtv.com/news/tv/'}, 'navigation': {'androidPullToRefresh': false,"
                + " 'sidebarNavigation': {'menus': [{'name': 'default', 'items': [{'label': 'TV', 'url': 'http://www.mtv.com/news/tv/'}]}]}},"
                + " 'styling': {'androidShowSplash': false}}");
        app.onCreate();
        MainActivity activity = AppRig.start(MainActivity.class, AppRig.launcher());
        // The file's initial url is loaded with the usual params.
        assertEquals(HOME + "tv/" + PARAMS, AppRig.web(activity).getLastLoadedUrl());
        assertEquals(1, ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.swipe_refresh).isEnabled());
        assertNull(activity.findViewById(R.id.splash_screen));
    }

    private static void write(File file, String text) throws Exception {
        // Overwrites the file each time, writing the text as UTF-8 bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
