/*
 * Supplies app-wide data objects: the default SharedPreferences with two flags stored in it, one
 * HTTP client, a Gson set up for the config format, the parsed config and an analytics tracker
 * built from it. The config depends on Gson and the tracker on the config, so a tracker only
 * exists once a config has loaded. Application comes from another module, hence complete = false.
 */
package com.torranex.mtvnewsapp.modules;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torranex.mtvnewsapp.data.FirstLaunch;
import com.torranex.mtvnewsapp.data.GoNativeConfigDeserializer;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.SeenTutorial;
import com.torranex.mtvnewsapp.data.analytics.BentoTracker;
import com.torranex.mtvnewsapp.data.analytics.TrackingService;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;
import com.torranex.mtvnewsapp.util.ConfigUpdater;
import com.zalmedex.bento.Bento;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Module(
    complete = false,
    library = true
)
public final class DataModule {
    /**
     * Name of the fallback config in the app's assets.
     */
    private static final String BUNDLED_CONFIG = "appConfig.json";

    @Singleton
    @Provides
    SharedPreferences provideSharedPreferences(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Singleton
    @Provides
    @FirstLaunch
    BooleanPreference provideFirstLaunch(SharedPreferences preferences) {
        // With a default of true, the flag reads as a first launch until something sets it to
        // false.
        return new BooleanPreference(preferences, "first_launch", true);
    }

    @Singleton
    @Provides
    @SeenTutorial
    BooleanPreference provideSeenTutorial(SharedPreferences preferences) {
        // With a default of false, the tutorial counts as unseen until it is set.
        return new BooleanPreference(preferences, "seen_tutorial", false);
    }

    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Singleton
    @Provides
    Gson provideGson() {
        // Only MtvConfig gets the custom deserializer; every other type parses with Gson's
        // defaults.
        return new GsonBuilder()
                .registerTypeAdapter(MtvConfig.class, new GoNativeConfigDeserializer())
                .create();
    }

    @Singleton
    @Provides
    MtvConfig provideMtvConfig(Application app, Gson gson) {
        // A downloaded config wins; a missing, empty or unparsable one gives way to the bundled
        // config.
        try {
            // A missing file makes the FileInputStream constructor throw, and bad JSON makes Gson
            // throw; the catch below takes both.
            MtvConfig config = read(gson, new FileInputStream(new File(app.getFilesDir(), ConfigUpdater.OTA_CONFIG_FILE_NAME)));
            // Gson returns null rather than throwing for an empty file, so the null check is what
            // handles that case.
            if (config != null) {
                return config;
            }
        } catch (Exception e) {
            // fall through to the bundled config
        }
        try {
            // There is no catch for parse errors here, so a broken bundled config throws out of
            // the provider.
            return read(gson, app.getAssets().open(BUNDLED_CONFIG));
        } catch (IOException e) {
            // An unreadable asset ends the provider with an unchecked exception rather than
            // returning no config.
            throw new IllegalStateException("Cannot read assets/" + BUNDLED_CONFIG, e);
        }
    }

    @Singleton
    @Provides
    TrackingService provideTrackingService(MtvConfig config) {
        return new BentoTracker(Bento.getInstance(), config);
    }

    private static MtvConfig read(Gson gson, InputStream in) throws IOException {
        try {
            // The stream is decoded as UTF-8 whatever the device charset is, and the finally
            // closes it even when parsing throws.
            return gson.fromJson(new InputStreamReader(in, "UTF-8"), MtvConfig.class);
        } finally {
            in.close();
        }
    }
}
