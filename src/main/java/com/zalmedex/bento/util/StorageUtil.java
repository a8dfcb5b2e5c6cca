/*
 * Keeps one lazily made instance over the bento_prefs file; every value goes in as String.valueOf
 * text and comes back as text, or as a long parsed from it.
 */
package com.zalmedex.bento.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This utility class manages the private shared preferences of Bento. Values are stored as text.
 *
 * @{StorageUtil}
 */
public class StorageUtil {

    private static StorageUtil storageInstance = null;

    private SharedPreferences prefs;

    protected StorageUtil(Context context) {
        prefs = context.getSharedPreferences("bento_prefs", Context.MODE_PRIVATE);
    }

    public static StorageUtil getInstance(Context context) {
        // Only the first call's context opens the prefs; contexts passed later are ignored.
        if (storageInstance == null) {
            storageInstance = new StorageUtil(context);
        }
        return storageInstance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public long getLong(String key) {
        // A missing key yields 0 through the default "0", while stored text that isn't a number
        // throws NumberFormatException.
        return Long.parseLong(prefs.getString(key, "0"));
    }

    public void setValue(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }
}
