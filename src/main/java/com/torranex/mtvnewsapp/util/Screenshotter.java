/*
 * Captures a view into a bitmap and writes it as a JPEG to a fixed file in a screenshots folder
 * under the app cache. The write returns a content Uri built by ScreenshotFileProvider. In
 * screenshotView the capture happens at once on the calling thread. The write is deferred to the
 * io scheduler and runs only when the returned Observable is subscribed. Every save uses the same
 * file name, so a new screenshot replaces the previous one.
 */
package com.torranex.mtvnewsapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.torranex.mtvnewsapp.data.ScreenshotFileProvider;

import java.io.File;
import java.io.FileOutputStream;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class Screenshotter {

    public static final String SCREENSHOTS_DIR = "screenshots";
    public static final String SCREENSHOT_FILENAME = "mtvnews.jpeg";

    public static Bitmap bitmapFromView(View view) {

        // Uses the measured size, so the view must already be measured; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        // Bind canvas to bitmap
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        view.setDrawingCacheEnabled(true);
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);

        // Draw view
        view.draw(canvas);

        view.setDrawingCacheEnabled(false);

        return bitmap;

    }

    public static Observable<Uri> screenshotView(View view) {
        return saveBitmap(view.getContext(), bitmapFromView(view));
    }

    public static Observable<Uri> saveBitmap(final Context context, Bitmap bitmap) {
        return Observable.just(bitmap).map(new Func1<Bitmap, Uri>() {
            @Override
            public Uri call(Bitmap bitmap) {
                Uri uri = null;
                try {
                    File file = new File(screenshotDir(context), SCREENSHOT_FILENAME);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        // JPEG at quality 80 of 100; the stream is closed in finally even if
                        // compress or flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    // Recycled only after a successful write, so callers must not draw this bitmap
                    // afterwards; on failure it is left as is.
                    bitmap.recycle();
                    uri = ScreenshotFileProvider.uriFromFile(file);
                } catch (Exception e) {
                    Timber.e(e, "Failed to save bitmap to disk");
                    // propagate wraps checked exceptions so the failure reaches the subscriber's
                    // onError instead of a null Uri being emitted.
                    throw Exceptions.propagate(e);
                }
                return uri;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static File screenshotDir(Context context) {
        // Creates the folder and any parents on first use; later calls find it already present.
        File dir = new File(context.getCacheDir(), SCREENSHOTS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Not instantiable; all members are static.
     */
    private Screenshotter() {

    }
}
