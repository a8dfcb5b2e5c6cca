// Stand-in for the Crashlytics crash-reporting kit, which the registry does not serve: what it
// is handed goes to android.util.Log instead of a crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, msg);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
