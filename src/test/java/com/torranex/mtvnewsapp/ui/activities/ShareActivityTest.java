/*
 * Robolectric tests of the share screen on a fixed 360x640 dp screen, with native graphics so
 * bitmaps are really encoded and decoded. open() writes a blank JPEG into the cache and starts
 * ShareActivity with its path and PAGE. Each test then reads views, taps or calls ShareHelper, and
 * checks the intent that Screens.nextStarted returns. install() and filter() register fake
 * activities with Robolectric's package manager, so ShareHelper's lookups find, or fail to find,
 * an app for each share option.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;
import com.torranex.mtvnewsapp.data.ShareOption;
import com.torranex.mtvnewsapp.util.ShareHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephony;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen a screenshot opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShareActivityTest {
    /**
     * Sent both as the screen's url extra and as the url expected in shared text; the cancel test
     * expects its path, /news/123/slug/, in the tracked value.
     */
    private static final String PAGE = "http://www.mtv.com/news/123/slug/";

    private static ShareActivity open() throws Exception {
        // Always the same name in the cache dir, so each call overwrites the previous shot.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_1.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // 720x1280 is the source size the first test expects the image view to report once the
            // file is decoded.
            Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // These are the extra keys that ScreenshotButtonTest finds on the intent the main screen
        // starts.
        Intent intent = new Intent().putExtra("screenshot-capture", file.getPath()).putExtra("url", PAGE);
        return Screens.start(ShareActivity.class, intent);
    }

    @Test
    public void showsTheShotAndSendsTheCentredOptionToItsApp() throws Exception {
        // Registered before open(), so the app can already be resolved when the screen builds its
        // options.
        ComponentName instagram = install(shadowOf(RuntimeEnvironment.getApplication().getPackageManager()),
                "com.instagram.android/.ShareHandler", filter(Intent.ACTION_SEND, "image/*"));
        ShareActivity activity = open();

        // the shot is read into the crop frame; below it the share options, Instagram centred
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) activity.findViewById(R.id.screenshot_image);
        // The image view decodes the file off the main thread, so this idles the looper and sleeps
        // 20 ms up to 100 times (about 2 s) until a source height appears; if none appears, the
        // size asserts below fail.
        for (int i = 0; i < 100 && image.getSHeight() == 0; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(720, image.getSWidth());
        assertEquals(1280, image.getSHeight());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.share_pager);
        assertTrue(pager.isShown());
        // Eight share options, with index 3 as the item the pager starts on.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.cancel_btn).isShown());

        // a tap on the centred option saves the crop and sends it with the page's url to the app
        tap(activity, pager);
        Intent sent = Screens.nextStarted();
        assertEquals(instagram, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        // The provider's content URI for the saved crop; its file is
        // cache/screenshots/mtvnews.jpeg, read below.
        assertEquals(Uri.parse("content://com.torranex.mtvnewsapp.screenshotfileprovider/screenshots/mtvnews.jpeg"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without this flag the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
        BitmapFactory.Options crop = new BitmapFactory.Options();
        // With only bounds decoded, outWidth and outHeight are filled in and no pixels are
        // allocated.
        crop.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(new File(activity.getCacheDir(), "screenshots/mtvnews.jpeg"))) {
            BitmapFactory.decodeStream(in, null, crop);
        }
        View frame = activity.findViewById(R.id.screenshot_frame);
        // The saved crop matches the frame's size in pixels, not the 720x1280 source.
        assertEquals(frame.getWidth(), crop.outWidth);
        assertEquals(frame.getHeight(), crop.outHeight);
    }

    @Test
    public void withoutItsAppAnOptionGoesToTheStoreOrTheChooser() throws Exception {
        ShareActivity activity = open();
        ShadowPackageManager apps = shadowOf(activity.getPackageManager());
        // From here on, startActivity throws when no registered activity matches, which pushes
        // ShareHelper onto its fallbacks.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The chooser activity is registered so that the fallback chooser intent itself resolves.
        install(apps, "android/com.android.internal.app.ChooserActivity", filter(Intent.ACTION_CHOOSER, null));
        Uri shot = Uri.parse("content://com.torranex.mtvnewsapp.screenshotfileprovider/screenshots/mtvnews.jpeg");

        // no app, no store, no browser: the chooser
        ShareHelper.share(activity, ShareOption.Pinterest, PAGE, shot);
        // At this point only the chooser is installed.
        assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted().getAction());
        // a browser: the store's web page
        install(apps, "org.browser/.Browser", filter(Intent.ACTION_VIEW, null, "https"));
        // Installs accumulate: here there is a browser but still no store.
        ShareHelper.share(activity, ShareOption.Twitter, PAGE, shot);
        assertEquals("https://play.google.com/store/apps/details?id=com.twitter.android", Screens.nextStarted().getDataString());
        // a store app: its page for the app
        install(apps, "org.store/.Details", filter(Intent.ACTION_VIEW, null, "market"));
        // A store and a browser are both present now, and the market URI wins, so the store is
        // tried before the web page.
        ShareHelper.share(activity, ShareOption.Facebook, PAGE, shot);
        assertEquals("market://details?id=com.facebook.katana", Screens.nextStarted().getDataString());

        // Mail: the shot as a one-item list, with a subject
        install(apps, "org.mail/.Compose", filter(Intent.ACTION_SEND_MULTIPLE, "message/rfc822"));
        ShareHelper.share(activity, ShareOption.Mail, PAGE, shot);
        Intent mail = Screens.nextStarted();
        assertEquals("message/rfc822", mail.getType());
        // A list holding just the one shot URI.
        assertEquals(Collections.singletonList(shot), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("MTV News Share", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Text: the default SMS app, as plain text with the page's url
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("org.sms");
        install(apps, "org.sms/.Compose", filter(Intent.ACTION_SEND, "text/plain"));
        ShareHelper.share(activity, ShareOption.Text, PAGE, shot);
        Intent text = Screens.nextStarted();
        assertEquals("org.sms", text.getPackage());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
        // More: the chooser
        ShareHelper.share(activity, ShareOption.More, PAGE, shot);
        assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted().getAction());
    }

    @Test
    public void cancelClosesAndIsTracked() throws Exception {
        // Created before the screens open, so it can collect the tracking event that cancel sends;
        // await waits for one screenshot_cancel event.
        Screens.Links links = new Screens.Links();
        Screens.home();
        ShareActivity activity = open();
        activity.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        // eVar9 carries "Article_" followed by PAGE's path.
        assertEquals("Article_/news/123/slug/", links.await("screenshot_cancel", 1).get(0).get("eVar9"));
    }

    /** An app on the device whose activity handles filter. */
    private static ComponentName install(ShadowPackageManager apps, String component, IntentFilter filter) throws Exception {
        // "pkg/.Class" is parsed into the package plus the class qualified by that package;
        // "android/..." gives the package "android".
        ComponentName name = ComponentName.unflattenFromString(component);
        // An activity that is already registered is left as it is, and the filter is added to it.
        apps.addActivityIfNotPresent(name);
        apps.addIntentFilterForActivity(name, filter);
        return name;
    }

    /**
     * The data scheme makes the filter match VIEW intents whose URI has that scheme, such as https
     * or market.
     */
    private static IntentFilter filter(String action, String type, String scheme) throws Exception {
        IntentFilter filter = filter(action, type);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** A finger's tap on the middle of a view. */
    private static void tap(Activity activity, View view) {
        // Window coordinates plus half the view's size give its centre; MotionEvent coordinates
        // for dispatchTouchEvent are relative to the window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so it reads as a tap and not a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click and anything it posts before the caller checks the result.
        shadowOf(getMainLooper()).idle();
    }

    private static IntentFilter filter(String action, String type) throws Exception {
        // A null type gives a filter without a MIME type, which matches only intents that have no
        // type; the typed constructor can throw MalformedMimeTypeException.
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        // Implicit startActivity calls add CATEGORY_DEFAULT, so a filter without it would never
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
