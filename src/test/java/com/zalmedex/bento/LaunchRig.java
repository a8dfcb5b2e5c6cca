package com.zalmedex.bento;

import android.app.Activity;
import android.os.Looper;

import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.pattern.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the bento tests: load Bento as the app does, wait on the main looper, record events. */
public final class LaunchRig {

    /** Starts an activity and loads the bundled config for it; returns once the launch events are delivered. */
    public static Activity launch() throws Exception {
        // The activity is fully set up before the config load.
        return load(Robolectric.buildActivity(Activity.class).setup().get());
    }

    public static Activity load(Activity activity) throws Exception {
        // Listening starts before the send, so the marker cannot be missed.
        Rec idle = new Rec().on(Events.TVE_COMP_LOADED, "IDLE");
        Bento.getInstance().loadWithAppId(activity, "newsapp");
        // The config is loaded off the test thread; this waits until Bento holds it.
        until(() -> Bento.getInstance().getAppConfig() != null);
        // An event no subscriber hears, queued behind the launch events: once it is delivered, listeners
        // can be added without racing the consumer thread's dispatch (Event's list is not thread-safe).
        Bento.getInstance().sendEvent(Events.TVE_COMP_LOADED, null);
        idle.await(1);
        return activity;
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    public static void until(Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 50 ms, about 20 s. The loop does not fail by itself, so callers'
        // asserts report a timeout.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Records, in order, the events it listens to: their names (marked @main when on the main thread) and data. */
    public static final class Rec {
        public final List<String> names = new ArrayList<>();
        public final List<Object> data = new ArrayList<>();

        public Rec on(Event event, final String name) {
            // Listeners run on whichever thread delivers the event, and @main marks the main
            // looper.
            event.addListener(d -> add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : ""), d));
            return this;
        }

        /**
         * Synchronized because Bento's threads add entries while the test thread reads the size.
         */
        private synchronized void add(String name, Object d) {
            names.add(name);
            data.add(d);
        }

        public List<String> await(final int count) throws Exception {
            until(() -> size() >= count);
            // The live list is returned, and it may still grow after this returns.
            return names;
        }

        private synchronized int size() {
            return names.size();
        }
    }
}
