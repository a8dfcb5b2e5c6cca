/*
 * WebView that fills its own fields by injection, installs the injected view and chrome clients,
 * and applies fixed settings when constructed. Plain loads get UrlHelper parameters added; loads
 * with a referrer go through an MtvHtmlUrlLoader created after the settings. A single Callbacks
 * listener is shared with both clients, url interception is delegated to the view client, and
 * scroll and touch-up events are forwarded to an optional listener.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.modules.Injector;
import com.torranex.mtvnewsapp.util.Strings;
import com.torranex.mtvnewsapp.util.UrlHelper;

import java.io.File;

import javax.inject.Inject;

/**
 * WebView preconfigured with the app's clients, settings and url parameters.
 */
public class MtvWebView extends WebView {

    /**
     * Subdirectory of the app cache dir used as the app cache path.
     */
    private static final String CACHE_DIR = "mtv-webview-cache";

    @Inject
    UrlHelper urlHelper;

    @Inject
    MtvConfig config;

    @Inject
    MtvWebController controller;

    @Inject
    MtvWebViewClient client;

    @Inject
    MtvWebChromeClient chromeClient;

    /**
     * Optional; scroll and touch events are only forwarded while it is set.
     */
    private ScrollChangeListener scrollChangeListener;

    private final MtvHtmlUrlLoader urlLoader;

    /**
     * Set on the view client through setUrlInterceptor.
     */
    public interface UrlInterceptor {
        boolean onShouldOverrideUrl(final MtvWebView view, final String url);
    }

    public interface Callbacks {

        void onPageVisible(MtvWebView view, String url);

        void onPageStarted(MtvWebView view, String url);

        void onPageFinished(MtvWebView view, String url);

        void onError(MtvWebView view, MtvWebViewError error);

        void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

        void onCustomViewHidden();
    }

    public MtvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must come first: the clients, config and urlHelper fields are null until injected.
        Injector.obtain(context).inject(this);

        setWebViewClient(client);
        setWebChromeClient(chromeClient);

        setSettings();

        // Created after setSettings so the loader captures the final, prefixed user agent.
        urlLoader = new MtvHtmlUrlLoader(this);
    }

    public void loadJs(String js) {
        // On API 19 and up script runs through evaluateJavascript with no result callback; older
        // levels use a javascript: url.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    /**
     * Loads the url after adding the parameters supplied by {@link UrlHelper#urlWithParams}.
     *
     * @param url the url to load
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(urlHelper.urlWithParams(url));
    }

    /**
     * Loads the url with the given referrer set as the Referer header.
     *
     * @param url            The url to load
     * @param referrerString The URL to set as referrer header
     */
    public void loadUrlWithReferrer(String url, String referrerString) {
        urlLoader.loadUrl(url, referrerString);
    }

    public boolean onBackPressed() {
        // Always returns false, so this view never consumes the back press.
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setSettings() {
        WebSettings settings = getSettings();

        // Prefix the configured user agent
        if (!Strings.isBlank(config.userAgent)) {
            // With config.userAgent "App" and default "Mozilla/5.0 ..." the result is "App -
            // Mozilla/5.0 ..."; a blank value leaves the default.
            settings.setUserAgentString(String.format("%s - %s", config.userAgent, settings.getUserAgentString()));
        }

        // Disable zoom controls.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // Fit content to screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Enable JavaScript.
        settings.setJavaScriptEnabled(true);
        // Disable JS script windows.
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Disable multiple windows spawning.
        settings.setSupportMultipleWindows(false);

        // Enable DOM storage and databases.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Disable saving form data and passwords.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // Disable geolocation.
        settings.setGeolocationEnabled(false);

        File cacheDir = new File(getContext().getCacheDir(), CACHE_DIR);
        cacheDir.mkdirs();

        settings.setAppCachePath(cacheDir.getAbsolutePath());
        // The cache path is set before app cache is enabled.
        settings.setAppCacheEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-lift action is reported; the event is always passed on to the WebView.
        if (event.getAction() == MotionEvent.ACTION_UP && scrollChangeListener != null) {
            scrollChangeListener.onTouchUp();
        }
        return super.onTouchEvent(event);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setListener(Callbacks listener) {
        // Both clients receive the same listener, so page events and fullscreen events reach one
        // object.
        this.client.setListener(listener);
        this.chromeClient.setListener(listener);
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        client.setUrlInterceptor(urlInterceptor);
    }

    public interface ScrollChangeListener {
        void onScrollChanged(View v, int l, int t, int oldl, int oldt);

        void onTouchUp();
    }
}
