/*
 * Shows one page in a web view container, reading the page url and its referrer from the launching
 * intent. Both values go to the tracker and are handed to the container on every resume. Back
 * navigation is offered to the container before the activity closes, and the app bar logo returns
 * to MainActivity at the configured start url.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.OnClick;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.ui.web.MtvWebViewContainer;

import icepick.Icicle;

import javax.inject.Inject;

public class ArticleActivity extends ScreenshotDetectingActivity {
    @Inject MtvConfig config;

    @Bind(R.id.webview_container) MtvWebViewContainer webviewContainer;
    @Icicle String url;
    @Icicle String referrer;

    @Override protected void onActivityInjected(Bundle savedInstanceState) {
        super.onActivityInjected(savedInstanceState);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeAsUpIndicator(R.drawable.back);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // getStringExtra gives null for an absent extra, so url and referrer may be null and are
        // passed on as such.
        url = intent.getStringExtra("url");
        referrer = intent.getStringExtra("referrer");

        tracker.screenViewed(this, url, referrer);
    }

    @Override public void handleScreenshotUri(Uri uri) {
        Intent shareActivity = new Intent(this, ShareActivity.class);
        // The share screen receives the capture uri as a string, together with the url of the page
        // it was taken from.
        shareActivity.putExtra("screenshot-capture", uri.toString());
        shareActivity.putExtra("url", url);
        startActivity(shareActivity);

        tracker.screenshotClicked(url);
    }

    @OnClick(R.id.appbar_logo) void onLogoClicked() {
        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes this activity and anything else above an existing MainActivity, so it
        // does not stack a new copy on top.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("url", config.initialUrl);
        // The current article becomes MainActivity's referrer, which that activity reports through
        // the tracker.
        main.putExtra("referrer", url);
        startActivity(main);
        tracker.navLogoClicked(url);
    }

    @Override protected void onPause() {
        super.onPause();
        webviewContainer.pause();
    }

    @Override protected void onResume() {
        super.onResume();
        webviewContainer.resume(url, referrer);
    }

    @Override public void finish() {
        super.finish();
        // Runs after super.finish so the closing activity slides out to the right over one that
        // stays in place.
        overridePendingTransition(R.anim.stay_in_place, R.anim.slide_out_right);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The container gets the first claim on back. Only when it declines is the back
            // tracked and passed to the default handling.
            if (webviewContainer.onBackPressed()) {
                return true;
            } else {
                tracker.backClicked(url, referrer);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);

            // The toolbar up arrow closes the article directly and is tracked the same way as a
            // hardware back.
            case android.R.id.home:
                finish();
                tracker.backClicked(url, referrer);
                return true;
        }
    }

    @Override int getLayoutResource() {
        return R.layout.act_article;
    }
}
