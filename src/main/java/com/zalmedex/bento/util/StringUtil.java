/*
 * Builds separator-joined text; both join overloads and mapToKeyValueStr end in the Collection
 * join, which drops null parts.
 */
package com.zalmedex.bento.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * This utility class provides methods for handling strings
 */
public class StringUtil {

    /*
     * False for null, empty and blank strings
     */
    public static boolean isDefined(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static String join(String[] parts, String separator) {
        return join(Arrays.asList(parts), separator);
    }

    /*
     * Joins the parts that are not null
     */
    public static String join(Collection<String> parts, String separator) {
        StringBuilder out = new StringBuilder();
        // The separator starts empty and is set only after a part is appended, so nulls add no
        // extra separators: [a, null, b] with "," gives "a,b", and empty or all-null input gives
        // an empty string.
        String sep = "";
        for (String part : parts) {
            if (part != null) {
                out.append(sep).append(part);
                sep = separator;
            }
        }
        return out.toString();
    }

    public static String joinKeyValue(String key, Object value) {
        return key + "=" + value;
    }

    public static <T> String mapToKeyValueStr(Map<String, T> map, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        for (Map.Entry<String, T> entry : map.entrySet()) {
            // mapToKeyValueStr({x=1, y=2}, "&") gives "x=1&y=2", in the map's iteration order.
            parts.add(joinKeyValue(entry.getKey(), entry.getValue()));
        }
        return join(parts, separator);
    }
}
