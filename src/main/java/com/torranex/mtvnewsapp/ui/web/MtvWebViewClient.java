/*
 * Decides for each navigation whether the WebView loads it, by asking an optional interceptor and
 * then the view's controller, and forwards page start, finish and error callbacks to an optional
 * listener. Every callback casts the WebView to MtvWebView, so this client works only on that view
 * type.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes link taps through the url interceptor, then the web controller, and reports page
 * progress and errors to the listener.
 */
public class MtvWebViewClient extends WebViewClient {

    /**
     * Null until setListener is called; each callback checks it and does nothing when it is unset.
     */
    private MtvWebView.Callbacks listener;

    /**
     * Optional; while it is null, every link goes to the controller.
     */
    private MtvWebView.UrlInterceptor urlInterceptor;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MtvWebView webView = (MtvWebView) view;
        // Returning true tells the WebView not to load the url, so a url the interceptor handles
        // never reaches the controller.
        if (urlInterceptor != null && urlInterceptor.onShouldOverrideUrl(webView, url)) {
            return true;
        }
        // The current page is the referrer; it must not be null, or the controller finishes the
        // activity.
        String referrer = view.getUrl() != null ? view.getUrl() : url;
        // The view's context must be an Activity or the cast fails; the controller's answer
        // becomes the WebView's load decision.
        return webView.controller.handleUrl((Activity) view.getContext(), url, referrer);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStarted((MtvWebView) view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished((MtvWebView) view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.onError((MtvWebView) view, new MtvWebViewError(errorCode, description, failingUrl));
        }
    }

    /**
     * This override does not call super, so on API 23 and later errors arrive here rather than
     * through the older overload.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (listener != null) {
            listener.onError((MtvWebView) view, new MtvWebViewError(request, error));
        }
    }

    /**
     * HTTP error responses reach the same onError as network failures; the listener tells them
     * apart only through the MtvWebViewError it receives.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (listener != null) {
            listener.onError((MtvWebView) view, new MtvWebViewError(request, errorResponse));
        }
    }

    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void setListener(MtvWebView.Callbacks listener) {
        this.listener = listener;
    }

    public void setUrlInterceptor(MtvWebView.UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }
}
