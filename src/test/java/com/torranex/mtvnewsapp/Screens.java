package com.torranex.mtvnewsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.interfaces.IListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the screen tests: start a screen as Android does, show its page as a device's web view would, wait. */
public final class Screens {

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), activity);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The home screen from the launcher (its start also loads Bento's config, so link events flow). */
    public static MainActivity home() {
        // The launcher intent, as in a start from the app icon.
        return start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /** Robolectric's web view loads nothing: report the page as started, finished and shown. */
    public static void showPage(Activity activity) {
        WebView view = webView(activity);
        ShadowWebView web = shadowOf(view);
        // Started before finished, the order a device's web view reports them in, both with the
        // last loaded url.
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        // Delivered last, once the page is finished, as a loaded page would log it.
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("MTV_NEWS_ANDROID_ONLOAD", "", 0, ConsoleMessage.MessageLevel.LOG));
        // Runs the work those callbacks posted, up to 1 s of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The next activity the app starts, waiting (bounded) for work on rx's real threads. */
    public static Intent nextStarted() throws InterruptedException {
        Intent next = null;
        // 250 rounds of 20 ms looper time plus a 20 ms sleep, about 5 s. Gives null if nothing
        // started.
        for (int i = 0; i < 250 && next == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Each call takes the intent off the queue, so the next call returns a later start.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        return next;
    }

    /** Link events that reach Bento (delivered on Bento's own thread once its config is in). */
    public static final class Links implements IListener {
        private final List<HashMap<String, String>> got = new ArrayList<>();

        public Links() {
            // Listens from construction on; make this before the step that sends the link.
            Events.TRACK_LINK.addListener(this);
        }

        @SuppressWarnings("unchecked")
        @Override public synchronized void execute(Object o) {
            // TRACK_LINK data must be a HashMap of strings; other data fails this cast on Bento's
            // thread.
            got.add((HashMap<String, String>) o);
        }

        /** The link events named linkName, once count of them have arrived (or after 20 s). */
        public List<HashMap<String, String>> await(String linkName, int count) throws InterruptedException {
            List<HashMap<String, String>> named = new ArrayList<>();
            // 400 rounds of 50 ms, about 20 s. The list is rebuilt each round from all events so
            // far, and may hold fewer than count.
            for (int i = 0; i < 400 && named.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                named.clear();
                synchronized (this) {
                    for (HashMap<String, String> data : got) {
                        // Called on linkName, so events with no linkName are skipped.
                        if (linkName.equals(data.get("linkName"))) named.add(data);
                    }
                }
            }
            return named;
        }
    }
}
