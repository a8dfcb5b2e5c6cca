/*
 * Checks that a new image in the MediaStore, while MainActivity shows a page, brings up a share
 * dialog. OK then starts ShareActivity with the newest image's path and the page url.
 * MediaStoreImages takes the system images provider's place with an in-memory SQLite table.
 * newImage adds rows and runs the main looper so observers react, and okOnDialog presses the
 * latest dialog's positive button. The first share waits for the storage permission to be granted;
 * the second goes straight through.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.torranex.mtvnewsapp.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screenshot taken while the app shows a page. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotDetectionTest {

    /** The images table of the system's MediaStore: a new row notifies observers of its own item uri. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Created in onCreate and kept for the provider's lifetime.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            // The generated id plus the two columns newImage writes.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored: every query reads the images table with the caller's projection,
            // selection, arguments and order.
            return db.query("images", projection, selection, args, null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that value is appended to
            // the table uri as is.
            Uri item = ContentUris.withAppendedId(uri, db.insert("images", null, values));
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }

        /**
         * Type, delete and update are not used by these tests and do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void newImage(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        // DATA holds the file path and DATE_ADDED a count of seconds; each later image here gets a
        // larger value.
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Idling delivers the change notification to observers on the main looper before the
        // caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    private static void okOnDialog() {
        // Throws if no support AlertDialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button and then idling runs the click handler and whatever it
        // posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void newImageAsksToShareAndOkSharesTheNewest() throws Exception {
        // Registered under MediaStore's authority, so EXTERNAL_CONTENT_URI resolves to this
        // provider for the whole test.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
        // Added before the activity starts, so no dialog follows it.
        newImage("/sdcard/DCIM/older.jpg", 100);
        MainActivity activity = Screens.start(MainActivity.class, new Intent());
        Screens.showPage(activity);
        assertNull(ShadowDialog.getLatestDialog());

        // First time: OK asks for the storage permission; once granted, the newest image is shared.
        newImage("/sdcard/Pictures/Screenshots/first.png", 200);
        okOnDialog();
        // The shadow records the request; granting the permission and calling
        // onRequestPermissionsResult by hand plays the system's reply.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        Intent share = Screens.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The newest image, first.png, is shared rather than older.jpg, together with the home url
        // without params.
        assertEquals("/sdcard/Pictures/Screenshots/first.png", share.getStringExtra("screenshot-capture"));
        assertEquals("http://www.mtv.com/news/", share.getStringExtra("url"));

        // With the permission held, OK shares at once.
        newImage("/sdcard/Pictures/Screenshots/second.png", 300);
        // No permission request this time: the share intent follows OK directly.
        okOnDialog();
        assertEquals("/sdcard/Pictures/Screenshots/second.png", Screens.nextStarted().getStringExtra("screenshot-capture"));
    }
}
