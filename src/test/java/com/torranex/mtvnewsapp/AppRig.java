package com.torranex.mtvnewsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalmedex.bento.interfaces.IListener;
import com.zalmedex.bento.pattern.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app tests: start an activity as Android does, read its web view, catch Bento events. */
public final class AppRig {

    public static Intent launcher() {
        // The intent the launcher sends when the app is started from its icon.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // Binds the intent to the activity, so it names the activity explicitly.
        intent.setClass(RuntimeEnvironment.getApplication(), activity);
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static ShadowWebView web(Activity activity) {
        // The cast fails if the layout's webview view is not a WebView.
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /** Collects the data an event of Bento dispatches; Bento delivers only once its own config is in, on its own thread. */
    public static final class Sink implements IListener {
        private final List<Object> got = new ArrayList<>();

        public Sink(Event event) {
            // Listens from construction on, so make the sink before the step that fires the event.
            event.addListener(this);
        }

        /**
         * Runs on Bento's thread while await reads on the test thread, so both lock this sink.
         */
        @Override public synchronized void execute(Object o) {
            // Later listeners of the same event add to a map, so it is copied as it arrives.
            got.add(o instanceof Map ? new HashMap<>((Map<?, ?>) o) : o);
        }

        public List<Object> await(int count) throws InterruptedException {
            // At most 300 rounds of 50 ms, about 15 s. Fewer than count may come back, so callers
            // check the size.
            for (int i = 0; i < 300 && size() < count; i++) {
                // Lets main-thread work run, such as the onPostExecute that hands Bento its
                // config.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            synchronized (this) {
                // A copy, so events arriving later leave the returned list unchanged.
                return new ArrayList<>(got);
            }
        }

        private synchronized int size() {
            return got.size();
        }
    }
}
