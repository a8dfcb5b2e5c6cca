package com.torranex.mtvnewsapp;

import android.preference.PreferenceManager;

import com.torranex.mtvnewsapp.modules.Injector;

import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateBuildsTheGraphSpendsTheInstallFlagAndStartsTheConfigDownload() throws Exception {
        // Robolectric has run the manifest's MtvNewsApp.onCreate on a fresh install.
        MtvNewsApp app = (MtvNewsApp) RuntimeEnvironment.getApplication();
        // All three are built by onCreate; a null means the app graph was not set up.
        assertNotNull(Injector.obtain(app));
        assertNotNull(app.tracker);
        assertNotNull(app.configUpdater);
        // appInstalled goes to BentoTracker, which sends nothing for it: the spent flag is what shows it ran once.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("first_launch", true));

        // The next start asks the config url again; the test hosts file makes config.example fail.
        final BlockingQueue<Throwable> errors = new LinkedBlockingQueue<>();
        // Only logs that carry a throwable are queued.
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                if (t != null) errors.add(t);
            }
        });
        // A second onCreate on the same app object, standing in for the next start.
        app.onCreate();
        // Waits up to 10 s. A timeout gives null, and the message then reads "null".
        Throwable error = errors.poll(10, TimeUnit.SECONDS);
        // The host name in the message shows it was the config url that failed.
        assertTrue(String.valueOf(error), error instanceof UnknownHostException && error.getMessage().contains("config.example"));
    }
}
