/*
 * Detects new images in the device's external image store while the activity is in the foreground,
 * and hands the newest one to a subclass. An observer is registered in onResume and removed in
 * onPause. Each change it sees opens a dialog whose OK button either asks for storage read
 * permission or queries the newest image at once. Once that permission is granted, the result
 * callback runs the same query, which passes the file path to handleScreenshotUri for the subclass
 * to handle.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.util.Strings;

public abstract class ScreenshotDetectingActivity extends BaseActivity {

  /**
   * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
   */
  private static final int READ_EXTERNAL_STORAGE_REQUEST = 7;

  /**
   * Non-null only between onResume and onPause; each resume creates and registers a fresh
   * observer.
   */
  private ScreenshotObserver screenshotObserver;

  @Override protected void onResume() {
    super.onResume();
    screenshotObserver = new ScreenshotObserver();
    // Watches the whole external image collection and its items, so any new image, not only
    // screenshots, triggers the dialog.
    getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        true, screenshotObserver);
  }

  @Override protected void onPause() {
    super.onPause();
    if (screenshotObserver != null) {
      getContentResolver().unregisterContentObserver(screenshotObserver);
      screenshotObserver = null;
    }
  }

  /**
   * Both the message and the OK action depend on needsPermission, while Cancel only closes the
   * dialog.
   */
  protected void showScreenshotDetectedDialog(final boolean needsPermission) {
    int msg =
        needsPermission ? R.string.screenshot_detected_permission_msg : R.string.screenshot_detected_msg;
    new AlertDialog.Builder(this).setTitle(R.string.screenshot_detected_title)
        .setMessage(msg)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The runtime request is made only from Jelly Bean on; below that, or when no
            // permission is needed, the query runs directly.
            if (needsPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              ActivityCompat.requestPermissions(ScreenshotDetectingActivity.this,
                  new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                  READ_EXTERNAL_STORAGE_REQUEST);
            } else {
              queryScreenshotsAndShare();  // in case the permission has already been granted
            }
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * Sorting by DATE_ADDED descending makes the first row the most recently added image, and only
   * that row is read. A null cursor, an empty result or a blank path leads to no call.
   */
  protected void queryScreenshotsAndShare() {
    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
    if (cursor != null) {
      if (cursor.moveToNext()) {
        // Throws if the DATA column is absent from the result.
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        String filePath = cursor.getString(dataColumn);
        if (!Strings.isBlank(filePath)) {
          handleScreenshotUri(Uri.parse(filePath));
        }
      }
      cursor.close();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case READ_EXTERNAL_STORAGE_REQUEST:
        // An empty result array means the request was interrupted, so the query runs only on an
        // explicit grant of the first permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          queryScreenshotsAndShare();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  /**
   * Receives a Uri parsed from the newest image's file path.
   */
  public abstract void handleScreenshotUri(Uri screenshotUri);

  private class ScreenshotObserver extends ContentObserver {

    public ScreenshotObserver() {
      // Using the main looper's handler makes onChange run on the UI thread, where the dialog is
      // built.
      super(new Handler(Looper.getMainLooper()));
    }

    @Override public void onChange(boolean selfChange) {
      // Permission counts as needed only from Jelly Bean on and only while not yet granted; this
      // picks both the dialog message and the OK action.
      boolean needsPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
          && ContextCompat.checkSelfPermission(ScreenshotDetectingActivity.this,
          Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
      showScreenshotDetectedDialog(needsPermission);
    }
  }
}
