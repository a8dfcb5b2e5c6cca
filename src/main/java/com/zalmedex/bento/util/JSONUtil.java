/*
 * Copies a JSON array or object into a new list or map, reading each value with getString; an
 * empty input gives an empty collection.
 */
package com.zalmedex.bento.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This utility class converts JSON values to collections of strings
 */
public class JSONUtil {

    public static ArrayList<String> arrayToArrayList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static HashMap<String, String> objectToHashMap(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        // The keys come from the object itself, so getString never asks for a missing key, and the
        // map's order need not follow the JSON.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
