/*
 * Checks the screenshot content provider through the application's ContentResolver. A file written
 * under the cache's screenshots folder is reported with its type, name, size and orientation and
 * read back byte for byte. A uri under another path is refused, and so is one whose name leads out
 * of the folder. write and read are small file helpers.
 */
package com.torranex.mtvnewsapp.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The provider (from the manifest) through which other apps read a shared screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotFileProviderTest {
    /**
     * Uris under this prefix name files in the cache's screenshots folder, where the test writes
     * first.
     */
    private static final String SCREENSHOTS = "content://com.torranex.mtvnewsapp.screenshotfileprovider/screenshots/";

    @Test
    public void servesTheSavedScreenshotAndRefusesOtherUris() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Six bytes; their values matter only in that read must return them unchanged and SIZE
        // must equal 6.
        byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3 };
        write(new File(cache, "screenshots/mtvnews.jpeg"), jpeg);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri shot = Uri.parse(SCREENSHOTS + "mtvnews.jpeg");

        assertEquals("image/jpeg", resolver.getType(shot));
        // With a null projection, the cursor must still hold the name, size and orientation
        // columns; getColumnIndexOrThrow fails the test if one is missing.
        try (Cursor cursor = resolver.query(shot, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("mtvnews.jpeg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(jpeg.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION)));
        }
        // (left open: closing a ParcelFileDescriptor here needs --add-opens java.base/java.io)
        assertArrayEquals(jpeg, read(resolver.openInputStream(shot)));

        // Nothing outside the screenshots folder is served.
        Uri other = Uri.parse("content://com.torranex.mtvnewsapp.screenshotfileprovider/files/mtvnews.jpeg");
        // A path outside screenshots gets no type, and opening it throws IllegalArgumentException
        // rather than FileNotFoundException.
        assertNull(resolver.getType(other));
        try {
            resolver.openInputStream(other);
            fail("served " + other);
        } catch (IllegalArgumentException expected) {
        }
        // secret.txt sits one folder above screenshots, so the refusal below cannot come from the
        // file being absent.
        write(new File(cache, "secret.txt"), new byte[] { 42 });
        try {
            // %2F is a slash escaped within one path segment, so decoded the name steps up to
            // ../secret.txt; the provider answers with FileNotFoundException.
            resolver.openInputStream(Uri.parse(SCREENSHOTS + "..%2Fsecret.txt"));
            fail("served a file outside the screenshots folder");
        } catch (FileNotFoundException expected) {
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        // Creates the screenshots folder under the cache when absent; the result is ignored, so an
        // existing folder is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1; the stream is not closed here.
        for (int b = in.read(); b != -1; b = in.read()) bytes.write(b);
        return bytes.toByteArray();
    }
}
