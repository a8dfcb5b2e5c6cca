/*
 * Sets up the application at startup. It builds the Dagger object graph, injects its own fields
 * from it, then starts crash reporting and logging, records a first launch and checks for a config
 * update. The graph is then handed out through getSystemService for matching service names.
 */
package com.torranex.mtvnewsapp;

import android.app.Application;
import android.support.annotation.NonNull;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.torranex.mtvnewsapp.data.CrashlyticsLogger;
import com.torranex.mtvnewsapp.data.FirstLaunch;
import com.torranex.mtvnewsapp.data.LumberYard;
import com.torranex.mtvnewsapp.data.analytics.Tracker;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;
import com.torranex.mtvnewsapp.modules.Injector;
import com.torranex.mtvnewsapp.util.ConfigUpdater;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MtvNewsApp extends Application {

    private ObjectGraph graph;

    @Inject
    LumberYard lumberYard;
    @Inject
    Tracker tracker;
    @Inject
    ConfigUpdater configUpdater;
    @FirstLaunch
    @Inject
    BooleanPreference firstLaunch;

    @Override
    public void onCreate() {

        super.onCreate();

        AndroidThreeTen.init(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The injected fields stay null until inject runs, so the graph must be built before any
        // of them are used.
        graph = ObjectGraph.create(Modules.list(this));
        graph.inject(this);

        Fabric.with(this, new Crashlytics());

        Timber.plant(new CrashlyticsLogger());

        CookieSyncManager.createInstance(this);

        // The flag is cleared right away, so later launches skip the install event.
        if (firstLaunch.get()) {
            firstLaunch.set(false);
            tracker.appInstalled();
        }

        configUpdater.checkForConfigUpdate();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public Object getSystemService(@NonNull String name) {
        // Lets code holding a Context look up the graph by service name through Injector.
        return Injector.matchesService(name) ? graph : super.getSystemService(name);
    }
}
