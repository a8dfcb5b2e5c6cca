package com.torranex.mtvnewsapp;

/**
 * The tests' system class loader. Robolectric runs the app on its own instrumented copy of
 * android-all; rx asks the system class loader for android.os.Build, whose uninstrumented copy
 * fails in native code, so the platform's classes are not handed out by name here.
 */
public class HostClassLoader extends ClassLoader {

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Refused before the parent is asked, so every android.os class fails by name, not only
        // Build.
        if (name.startsWith("android.os.")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
