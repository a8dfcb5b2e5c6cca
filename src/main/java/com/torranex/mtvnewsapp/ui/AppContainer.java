package com.torranex.mtvnewsapp.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/** Supplies the {@link ViewGroup} that an activity's content is placed in. */
public interface AppContainer {
    /**
     * Default container: the platform's android.R.id.content frame, so content sits directly in
     * the activity window.
     */
    AppContainer DEFAULT = new AppContainer() {
        @Override public ViewGroup bind(Activity activity) {
            return ButterKnife.findById(activity, android.R.id.content);
        }
    };

    /** Returns the base view of the specified activity. */
    ViewGroup bind(Activity activity);
}
