/*
 * Starts MainActivity under Robolectric as a launcher or a link would, plays a page load through
 * the web view's clients by hand, then prints what the screen shows and saves a PNG of it. The
 * intent is chosen from the url property, and the activity is built and set up. The clients it
 * installed are then driven, and the main looper runs for two seconds. Only after that are the
 * started activity, toolbar, drawer entries, loaded url, headers and visible state read, so
 * anything posted during the load is reflected.
 */
package com.torranex.mtvnewsapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torranex.mtvnewsapp.ui.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric, as Android starts it: the Application from the
 * manifest, then MainActivity from a launcher intent, or from an ACTION_VIEW intent when
 * -Durl=... is given. Prints what the screen shows and writes target/start.png. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A -Durl= with no value also counts as none, since the property is then empty and the
        // launcher intent is used.
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Gives the intent an explicit component naming MainActivity, so a view intent also
        // reaches it.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // whatever it loads while starting is already recorded in the web view's shadow.
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // Robolectric's web view fetches nothing; as a device's would, it reports the page as
        // started, finished and shown (the chrome client's console marker).
        web.getWebViewClient().onPageStarted(webView, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        web.getWebChromeClient().onConsoleMessage(new ConsoleMessage("MTV_NEWS_ANDROID_ONLOAD", "", 0, ConsoleMessage.MessageLevel.LOG));
        // Runs the tasks posted to the main looper within two seconds of simulated time; without
        // it the printed state would be the one from before those tasks ran.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Removes and returns the oldest intent the application started, or null, showing whether
        // the launch was passed on to another screen or app.
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        System.out.println("started with: " + intent);
        if (next != null) {
            System.out.println("handed on to: " + next);
        }
        TextView title = (TextView) activity.findViewById(R.id.appbar_title);
        // When the logo is shown it wins; otherwise the title text is printed even if the title
        // view itself is hidden.
        System.out.println("toolbar: " + (visible(activity, R.id.appbar_logo) ? "logo" : "title \"" + title.getText() + "\""));
        ListAdapter items = ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter();
        // A null adapter prints no drawer lines rather than throwing; each row is made fresh by
        // getView and is assumed to be a TextView.
        for (int i = 0; items != null && i < items.getCount(); i++) {
            System.out.println("drawer: " + ((TextView) items.getView(i, null, null)).getText());
        }
        System.out.println("web view loads: " + web.getLastLoadedUrl());
        System.out.println("headers: " + web.getLastAdditionalHttpHeaders());
        // The no-internet screen takes precedence over the spinner, and "page" is printed only
        // when neither is shown; the splash is reported whenever it is still in the view tree,
        // visible or not.
        System.out.println("shows: " + (visible(activity, R.id.no_internet_screen) ? "no-internet screen"
                : visible(activity, R.id.progress_indicator) ? "spinner" : "page")
                + (visible(activity, R.id.fab) ? " and the screenshot button" : "")
                + (activity.findViewById(R.id.splash_screen) != null ? ", under the splash" : ""));

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; if the view was never measured, a width or
        // height of 0 makes createBitmap throw. NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream fails if the
        // target folder does not exist.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * True only if the view exists, is attached, and it and each ancestor are VISIBLE, as
     * View.isShown checks.
     */
    private static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
