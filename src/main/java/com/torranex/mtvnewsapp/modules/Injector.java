package com.torranex.mtvnewsapp.modules;

import android.content.Context;

import dagger.ObjectGraph;

/**
 * Hands out the application's object graph through getSystemService under a private service name.
 */
public final class Injector {
    /**
     * Not a platform service name. A context must override getSystemService to answer it;
     * otherwise the platform returns null and obtain returns null.
     */
    private static final String INJECTOR_SERVICE = "com.torranex.mtvnewsapp.injector";

    /**
     * Silences lint's check that the name is one of the platform service constants.
     */
    @SuppressWarnings({"ResourceType", "WrongConstant"})
    public static ObjectGraph obtain(Context context) {
        return (ObjectGraph) context.getSystemService(INJECTOR_SERVICE);
    }

    public static boolean matchesService(String name) {
        return INJECTOR_SERVICE.equals(name);
    }

    private Injector() {
        // No instances.
    }
}
