package com.torranex.mtvnewsapp.util;

import android.text.TextUtils;

public final class Strings {

    /**
     * True for null as well as for empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence string) {
        // trim removes only characters up to U+0020, so text made only of non-breaking spaces is
        // not blank.
        return string == null || string.toString().trim().length() == 0;
    }

    public static String join(String[] parts, String separator) {
        return TextUtils.join(separator, parts);
    }

    private Strings() {
        // No instances.
    }
}
