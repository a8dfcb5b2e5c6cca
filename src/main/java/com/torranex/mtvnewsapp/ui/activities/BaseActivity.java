package com.torranex.mtvnewsapp.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.analytics.Tracker;
import com.torranex.mtvnewsapp.modules.Injector;
import com.torranex.mtvnewsapp.ui.AppContainer;

import icepick.Icepick;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Injects the activity, restores its state, inflates its layout into the app container, binds its
 * views and sets the toolbar as action bar; subclasses start in onActivityInjected.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Inject Tracker tracker;
    @Inject AppContainer appContainer;

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view inflated for
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: appContainer is used two lines below.
        Injector.obtain(this).inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // The layout is inflated into the view group the container returns, not set as the content
        // view. ButterKnife runs after this, so the toolbar already exists.
        getLayoutInflater().inflate(getLayoutResource(), appContainer.bind(this));
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Runs last, once fields, restored state, views and the action bar are all ready.
        onActivityInjected(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override public Object getSystemService(@NonNull String name) {
        // Views inflated here get this activity as context; this lets them reach the app's graph.
        return Injector.matchesService(name) ? Injector.obtain(getApplication()) : super.getSystemService(name);
    }

    protected void onActivityInjected(Bundle savedInstanceState) {
    }

    /**
     * The layout must contain a view with id toolbar, or binding fails in onCreate.
     */
    abstract int getLayoutResource();
}
