/*
 * Shows an in-app web browser for the URL passed in the launching intent's "url" extra, with back,
 * forward, reload and close buttons and a progress bar. onCreate wires each button to the WebView,
 * configures it and then loads the URL. The WebViewClient keeps link navigation inside this
 * WebView. The chrome client updates the progress bar and enables back and forward only when the
 * WebView's history allows them.
 */
package com.zalmedex.bento.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quadafen.android.bento.R;

/**
 * The browser activity to go along with the bumper screen that appears while clicking a DoubleClick static ad.
 */
public class DoubleClickBrowserActivity extends Activity {

	// constants
	private final static String URL = "url";
	
	// attributes
	private ProgressBar progress;

	/**
	 * The lint suppression covers turning on JavaScript in the web view settings below.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doubleclick_static_ad_browser);
        
        // init progress bar
        progress = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 matches the 0 to 100 progress value that WebChromeClient reports to
        // onProgressChanged.
        progress.setMax(100);
        
        // Declared final so that the anonymous click listeners below can capture it.
        final WebView view = (WebView) findViewById(R.id.browserView);
        
        // add button listeners
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.goBack();
			}
		});
        
        ImageButton forwardButton = (ImageButton) findViewById(R.id.forwardButton);
        forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.goForward();
			}
		});
        
        ImageButton reloadButton = (ImageButton) findViewById(R.id.reloadButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.reload();
			}
		});
        
        ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes this activity, and its web view and browsing history are
				// discarded with it.
				finish();
			}
		});
        
        // set the web view settings
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Form data typed into loaded pages is not saved by the WebView.
        webSettings.setSaveFormData(false);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode makes pages laid out for desktop widths open
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        view.setWebViewClient(new BrowserWebViewClient());
        view.setWebChromeClient(new BrowserViewChromeClient());
       
        String url = getIntent().getStringExtra(URL);
        view.loadUrl(url);
    }
	
	final class BrowserWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps each clicked link in this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
	
	private class BrowserViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			DoubleClickBrowserActivity.this.progress.setProgress(newProgress);
			// Button states are refreshed on every progress update, so they follow the history as
			// pages load. Disabled buttons ignore taps when there is nowhere to go.
			if (view.canGoBack()) {
				ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
				backButton.setEnabled(true);
			} else {
				ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
				backButton.setEnabled(false);
			}
			if (view.canGoForward()) {
				ImageButton forwardButton = (ImageButton) findViewById(R.id.forwardButton);
				forwardButton.setEnabled(true);
			} else {
				ImageButton forwardButton = (ImageButton) findViewById(R.id.forwardButton);
				forwardButton.setEnabled(false);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
