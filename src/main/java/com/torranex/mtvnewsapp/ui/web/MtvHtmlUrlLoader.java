/*
 * Loads a url into an MtvWebView so that the page sees a chosen referrer. Both urls first get
 * UrlHelper parameters. On API 19 the page is fetched with OkHttp on an IO thread, carrying the
 * WebView's user agent and cookies, and a script redefining document.referrer is spliced before
 * the closing head tag. The result is handed to the WebView on the main thread. Other API levels
 * pass a Referer header to the WebView's own loadUrl.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.os.Build;
import android.webkit.CookieManager;

import com.torranex.mtvnewsapp.modules.Injector;
import com.torranex.mtvnewsapp.util.Strings;
import com.torranex.mtvnewsapp.util.UrlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Used for loading URLs into the {@link com.torranex.mtvnewsapp.ui.web.MtvWebView} with an explicit referrer.
 */
public class MtvHtmlUrlLoader {

    private final MtvWebView webView;

    private final OkHttpClient client;

    @Inject
    UrlHelper urlHelper;

    private final String userAgent;

    MtvHtmlUrlLoader(MtvWebView webView) {
        this.webView = webView;
        // Read once at construction; when built by MtvWebView this already includes the configured
        // prefix, because setSettings runs before the loader is created.
        userAgent = webView.getSettings().getUserAgentString();
        client = new OkHttpClient();
        // urlHelper stays null until this injection, so loadUrl must not be called from code run
        // earlier in the constructor.
        Injector.obtain(webView.getContext()).inject(this);
    }

    /**
     * On API 19 the page is fetched manually and handed to loadDataWithBaseURL with the referrer as history url;
     * on other API levels the standard loadUrl is used with a Referer header.
     */
    public void loadUrl(final String rawUrl, final String rawReferrer) {
        final String url = urlHelper.urlWithParams(rawUrl);
        final String referrer = urlHelper.urlWithParams(rawReferrer);

        // Only exactly KITKAT (19) takes the manual fetch path; every other level, older or newer,
        // uses the header map.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Nothing runs until the subscribe call below; subscribeOn moves this body onto the IO
            // scheduler so the blocking execute never runs on the main thread.
            Observable<String> body = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    Request.Builder requestBldr = new Request.Builder()
                            .url(url)
                            .header("User-Agent", userAgent)
                            .header("Referer", referrer);

                    // Forward the WebView's cookies for this url
                    String cookie = CookieManager.getInstance().getCookie(url);
                    if (!Strings.isBlank(cookie)) {
                        requestBldr = requestBldr.header("Cookie", cookie);
                    }
                    Request request = requestBldr.build();
                    try {
                        Response response = client.newCall(request).execute();
                        String body = response.body().string();

                        // Inject js into page to override document.referrer
                        int injectJSPoint = body.indexOf("</head>");
                        // If the page has no closing head tag the body is passed on unchanged and
                        // document.referrer is not overridden.
                        if (injectJSPoint >= 0) {
                            // The referrer is inserted into the script without escaping.
                            String js = "<script>delete window.document.referrer;window.document.__defineGetter__('referrer', function() { return \"" + referrer + "\";});</script>";
                            // For a body "<html><head></head>" the tag is found at 12, giving
                            // "<html><head>" + script + "</head>".
                            body = body.substring(0, injectJSPoint) + js + body.substring(injectJSPoint);
                        }
                        subscriber.onNext(body);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io());

            // observeOn switches delivery to the main thread, where WebView methods must be
            // called.
            body.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String body) {
                    // The fetched url is the base for relative links, and the referrer is passed
                    // as the history url.
                    webView.loadDataWithBaseURL(url, body, "text/html", "UTF-8", referrer);
                }
            });
        } else {
            // Headers given here are sent with this initial request only.
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referrer);
            webView.loadUrl(url, headers);
        }
    }
}
