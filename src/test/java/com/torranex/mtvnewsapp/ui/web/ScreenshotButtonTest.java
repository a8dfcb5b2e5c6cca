/*
 * Robolectric test of the screenshot button, with native graphics so the saved JPEG is real. It
 * clicks the button, then runs main-looper tasks one at a time while recording the flash overlay's
 * peak alpha. It then checks the intent that opens ShareActivity and decodes the size of the saved
 * shot, which must match the page container.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.Screens;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.torranex.mtvnewsapp.ui.activities.ShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screenshot button over a shown page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotButtonTest {

    @Test
    public void flashesSavesTheShotAndOpensShare() throws Exception {
        // home as the article's logo opens it (no splash), its page shown
        MainActivity activity = Screens.start(MainActivity.class, new Intent());
        Screens.showPage(activity);
        View fab = activity.findViewById(R.id.fab);
        // The button has to be visible over the shown page before it is clicked.
        assertTrue(fab.isShown());

        // the page flashes white (fades in fully, then out) before the share screen opens
        View flash = activity.findViewById(R.id.screenshot_flash);
        fab.performClick();
        float brightest = 0;
        // Running single tasks, not idling everything, exposes the alpha values in between; 60
        // tasks bounds the loop.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).runOneTask();
            // Alpha counts only while the overlay is visible, so a hidden overlay with alpha 1 is
            // not counted.
            if (flash.getVisibility() == View.VISIBLE) brightest = Math.max(brightest, flash.getAlpha());
        }
        // A delta of zero: the flash must reach exactly full opacity.
        assertEquals(1f, brightest, 0f);

        Intent share = Screens.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shot is passed as the provider's content URI in string form.
        assertEquals("content://com.torranex.mtvnewsapp.screenshotfileprovider/screenshots/mtvnews.jpeg",
                share.getStringExtra("screenshot-capture"));
        // The plain page url, with no query string.
        assertEquals("http://www.mtv.com/news/", share.getStringExtra("url"));
        assertEquals(View.GONE, flash.getVisibility());

        // the shot is the page, as a JPEG in the cache
        BitmapFactory.Options shot = new BitmapFactory.Options();
        // Only the header is decoded, which is enough for the MIME type and size.
        shot.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(new File(activity.getCacheDir(), "screenshots/mtvnews.jpeg"))) {
            BitmapFactory.decodeStream(in, null, shot);
        }
        View page = activity.findViewById(R.id.swipe_refresh);
        assertEquals("image/jpeg", shot.outMimeType);
        // The shot has the page container's size in pixels.
        assertEquals(page.getWidth(), shot.outWidth);
        assertEquals(page.getHeight(), shot.outHeight);
    }
}
