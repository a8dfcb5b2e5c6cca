/*
 * Relays WebChromeClient events to the listener set through setListener; each event is dropped
 * while the listener is null. Page visibility is detected by a round trip: when a title arrives a
 * console.log of a marker string is run in the page, and when that marker reaches onConsoleMessage
 * the listener's onPageVisible is called.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Class that captures fullscreen events and page visibility to report to the listener.
 */
public class MtvWebChromeClient extends WebChromeClient {

    // Logged to the console once a title is received, to signal that the page is visible
    private static final String ONLOAD_MSG = "MTV_NEWS_ANDROID_ONLOAD";

    private MtvWebView.Callbacks listener;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (listener != null) {
            listener.onCustomViewShown(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; both overloads report the same way.
        this.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (listener != null) {
            listener.onCustomViewHidden();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listener != null) {
            MtvWebView mtvView = (MtvWebView) view;
            // The cast assumes the client is attached only to MtvWebView instances, as
            // MtvWebView's constructor does.
            mtvView.loadJs("console.log('" + ONLOAD_MSG + "');");
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (listener != null && consoleMessage.message().equals(ONLOAD_MSG)) {
            // Called with null view and url because the console message carries neither.
            listener.onPageVisible(null, null);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    public void setListener(MtvWebView.Callbacks listener) {
        this.listener = listener;
    }
}
