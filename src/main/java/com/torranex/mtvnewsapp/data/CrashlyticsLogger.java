package com.torranex.mtvnewsapp.data;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands every log entry, and its throwable if any, to Crashlytics.
 */
public class CrashlyticsLogger extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Every entry is passed on at whatever priority, verbose included; a throwable is also
        // reported separately through logException.
        Crashlytics.log(priority, tag, message);
        if (t != null) {
            Crashlytics.logException(t);
        }
    }
}
