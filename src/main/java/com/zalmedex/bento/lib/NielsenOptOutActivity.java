/*
 * Shows the opt-out page given by the "optOutUrl" extra in a WebView, with a progress dialog
 * during each navigation. When the page navigates to a URL starting with the prefix checked in
 * shouldOverrideUrlLoading, the activity finishes and sends that URL to Bento as the result event.
 */
package com.zalmedex.bento.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Events;
import com.quadafen.android.bento.R;

/**
 * Activity that shows the Nielsen opt-out page in a WebView and reports the
 * resulting url back to Bento.
 */
public class NielsenOptOutActivity extends Activity {

    /**
     * Set up in onCreate with JavaScript, zoom gestures without on-screen controls, and
     * wide-viewport overview so the page fits the screen.
     */
    private WebView mWebView;
    /**
     * Dialog for the navigation in progress; null when none is showing.
     */
    private ProgressDialog mDialog;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nielsen_opt_out);
        // The launching intent must carry the "optOutUrl" extra.
        String optOutUrl = getIntent().getExtras().getString("optOutUrl");
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(new MonitorWebView());
        mWebView.loadUrl(optOutUrl);
    }

    /**
     * The whole result URL is passed as the event value.
     */
    private void bailOut(String val) {
        finish();
        Bento.getInstance().sendEvent(Events.RESULT_NIELSEN_ABOUT, val);
    }

    private class MonitorWebView extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page dismisses the loading dialog.
            cancelDialog();
        }

        public void cancelDialog() {
            if (mDialog != null) {
                mDialog.cancel();
                mDialog = null;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean shouldOverrideUrlLoading = false;
            // indexOf == 0 means the URL starts with the prefix; returning true keeps the WebView
            // from loading it.
            if (url.indexOf("nielsen") == 0) {
                shouldOverrideUrlLoading = true;
                bailOut(url);
            } else {
                // Any other navigation shows a dialog, closed again in onPageFinished.
                mDialog = ProgressDialog.show(NielsenOptOutActivity.this, "OptOut",
                        "Loading...");
            }
            return shouldOverrideUrlLoading;
        }
    }
}
