/*
 * Shows a captured image passed by intent in a crop view and shares the framed part. Setup reads
 * the page url and capture path from the intent and closes at once if there is no capture.
 * Otherwise it wires the share and cancel actions, each reported to the tracker with the url. The
 * home button ends the screen the same way as cancel.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.ShareOption;
import com.torranex.mtvnewsapp.ui.cropper.ShareCroppedImageView;
import com.torranex.mtvnewsapp.util.ShareHelper;

import icepick.Icicle;

public class ShareActivity extends BaseActivity {

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.appbar_title) TextView toolbarTitle;
  @Bind(R.id.share_view) ShareCroppedImageView shareView;

  /**
   * Icepick-saved state; both values are read again from the intent on each setup.
   */
  @Icicle String url;
  @Icicle String captureUri;

  @Override protected void onActivityInjected(Bundle savedInstanceState) {
    super.onActivityInjected(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayUseLogoEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);
    }

    url = getIntent().getStringExtra("url");
    captureUri = getIntent().getStringExtra("screenshot-capture");
    // Without a capture there is nothing to crop, so the activity closes before any listener or
    // view tracking is set.
    if (captureUri == null) {
      finish();
    } else {
      shareView.setImageUri(captureUri);
      shareView.setShareOptionSelectedListener(new ShareCroppedImageView.ShareOptionSelected() {
        @Override public void onShareOptionSelected(ShareOption shareOption) {
          // The bitmap comes from the current crop frame, so the shared image is whatever the user
          // has framed at the moment of the tap.
          ShareHelper.share(ShareActivity.this, shareOption, url, shareView.bitmapFromFrame());
          tracker.pageShared(url, shareOption);
        }
      });
      shareView.setOnCancelClickedListener(new ShareCroppedImageView.CancelClickedListener() {
        @Override public void onCancelClicked() {
          // finish only schedules the close, so the tracking call after it still runs.
          finish();
          tracker.cancelShareClicked(url);
        }
      });
      tracker.screenViewed(this, url);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        tracker.cancelShareClicked(url);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override int getLayoutResource() {
    return R.layout.act_screenshot;
  }
}
