/*
 * Shows an HTML ad creative inside this container: init takes the ad config, inflates the ad
 * layout, sets up a WebView and a hidden fullscreen layout on the activity's content view, then
 * loads a bundled HTML template. The template's placeholders are filled from the config before
 * loading. The page talks back through alerts prefixed "js-2-app" that carry JSON, and
 * handleJsCallback dispatches them by action: show the ad, expand, resize or close it, open links,
 * add calendar events or scan stored pictures. Expand and resize move the WebView into the
 * fullscreen layout and save its layout params, which a close to the default state later reapplies
 * when it moves the view back. Measurement keeps the configured ad's aspect ratio, and the views
 * are weakly held and dropped on detach.
 */
package com.zalmedex.bento.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.DoubleClickAdConfig;
import com.quadafen.android.bento.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView that processes and displays a given Google DoubleClick for Publishers creative.
 */
public class DoubleClickStaticAdWebView extends RelativeLayout {

    /**
     * Tag used for debug logs and exception reports from this container.
     */
    private final static String NAME = "DoubleClickStaticAd";

    /**
     * Layout params the WebView had inside this container, saved by handleMRAIDExpand and
     * reapplied by handleMRAIDClose; null until the first expand or resize.
     */
    private ViewGroup.LayoutParams mViewLayoutParams;
    /**
     * Set false whenever the template is (re)loaded and true when the page sends "ready";
     * onLoadResource only intercepts ad-click requests while it is true.
     */
    private final AtomicBoolean mDomIsReady = new AtomicBoolean(false);
    /**
     * These three are set in init(DoubleClickAdConfig) and nulled on detach, so most uses check
     * both the reference and its target first.
     */
    private WeakReference<WebView> mView;
    private WeakReference<RelativeLayout> mFullscreenLayout;
    private WeakReference<ImageView> mAdIndicator;
    /**
     * Raw template text read from assets, before placeholder replacement.
     */
    private String mHtml;
    /**
     * Null only when the AttributeSet constructor found no app config, a case onMeasure checks.
     */
    private DoubleClickAdConfig mDblConfig;
    /**
     * Density of the device being used
     */
    private float mDensity;
    /**
     * Whether the creative is an MRAID creative
     */
    private boolean mIsMraid;

    /**
     * Inflation constructor: the config comes from the app-wide settings plus this view's XML
     * attributes; without app settings nothing is set up.
     */
    public DoubleClickStaticAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DoubleClickStaticAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Constructs the container. This is here for consumers to manually instantiate the container
     * if preferred.
     * Ensure that DoubleClickAdConfig is configured before calling this method.
     * @param context The current Android Context
     * @param dblConfig All DoubleClick configuration parameters
     */
    public DoubleClickStaticAdWebView(Context context, DoubleClickAdConfig dblConfig) {
        // Programmatic constructor: the given config is used as is.
        super(context);
        init(dblConfig);
    }

    /**
     * Builds a config from the app settings and then the XML attributes, then runs the shared
     * init; a null app config leaves the view uninitialised, measuring 0x0.
     */
    private void init(AttributeSet attrs) {
        final ConfigSettings config = getBentoConfig();

        if (config != null) {
            final DoubleClickAdConfig dblConfig = new DoubleClickAdConfig(config);
            dblConfig.parseAttrs(attrs, getContext());
            init(dblConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detaching, the WebView, fullscreen layout and indicator are no longer reachable
        // here, so later JS calls and resizes skip work on them.
        super.onDetachedFromWindow();
        mFullscreenLayout = null;
        mView = null;
        mAdIndicator = null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a real size change pushes a new size into the page.
        if (w!=oldw || h!=oldh) {
            resizeAdView(w, h);
            if (LogManager.isDebug()) Logger.debug(NAME, w+","+h);
        }

    }

    private void resizeAdView(int w, int h){
        // MRAID and DFP creatives keep their configured size, so only other creatives are told the
        // new size.
        if (!mIsMraid && !mDblConfig.mIsDfp) {
            if (w != w / mDensity || h != h / mDensity) {
                //local variables for width and height in case we need to adjust them
                int height;
                int width;

                // Ensure the aspect ratio of the ad isn't getting distorted.  We will
                // check the width first to see if it needs to be adjusted, then the height.
                // Both calculations are based on preserving the aspect ratio.
                int _w = h * w / h;
                int _h = w * h / w;
                if (_w <= w) {
                    width = _w;
                    height = h;
                } else {
                    width = w;
                    height = _h;
                }
                if (mView != null && mView.get() != null) {
                    // The page gets density-independent sizes as floats: 600x100 pixels at density
                    // 2.0 sends setSize(300.0,50.0).
                    mView.get().loadUrl("javascript:setSize(" + width / mDensity + "," + height / mDensity + ")");
                }
            }
        }
        // Logged whether or not a size was pushed.
        if (LogManager.isDebug()) Logger.debug(NAME, w+","+h);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no config or ads disabled the container measures 0x0 and takes no space.
        int width = 0;
        int height = 0;

        if (mDblConfig != null && mDblConfig.mAdEnabled) {
            width = getMeasurement(widthMeasureSpec, mDblConfig.mAdWidth);
            height = getMeasurement(heightMeasureSpec, mDblConfig.mAdHeight);

            // Adjust the width or height as necessary to maintain the ad's proper aspect ratio.
            // The ad's ratio should be preserved, even if it means the ad is positioned
            // smaller/offset within this container.
            final int _w = mDblConfig.mAdWidth * height / mDblConfig.mAdHeight;
            final int _h = mDblConfig.mAdHeight * width / mDblConfig.mAdWidth;

            // Width is trimmed only when it exceeds what the height allows; otherwise height
            // follows the width.
            if (width > _w) {
                width = _w;
            } else {
                height = _h;
            }
        }

        setMeasuredDimension(width, height);
        // Children are measured at exactly the trimmed size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Returns a pixel size for one dimension; defaultValue is the configured ad size in
     * density-independent units, e.g. 300 at density 1.5 gives 450. mIsMraid is only set once the
     * page reports ready, so before that a non-DFP ad follows the measure spec.
     */
    private int getMeasurement(int measureSpec, int defaultValue) {
        int result;
        if(mIsMraid || mDblConfig.mIsDfp){
            //MRAID and DFP ads always use the configured ad size converted to pixels
            result = Math.round(defaultValue * mDensity);
        } else{
            result = MeasureSpec.getSize(measureSpec);
                switch (MeasureSpec.getMode(measureSpec)) {
                // No limit from the parent: fall back to the configured size.
                case MeasureSpec.UNSPECIFIED:
                    result = Math.round(defaultValue * mDensity);
                    break;
                case MeasureSpec.AT_MOST:
                // The parent's size is used as is; onMeasure then trims it to the ad's ratio.
                case MeasureSpec.EXACTLY:
                    break;
                default:
                    result = 0;
                    break;
            }
        }
        return result;
    }

    /**
     * Constructs the container and enables the ad request if all checks pass. Ensure that
     * DoubleClickAdConfig is configured before calling this method.
     * @param dblConfig All DoubleClick configuration parameters
     */
    private void init(DoubleClickAdConfig dblConfig) {
        // Stored even when ads are disabled, so onMeasure can see the flag and measure 0x0.
        mDblConfig = dblConfig;

        // Disabled ads get no layout, WebView or template load, and all weak references stay null.
        if (mDblConfig.mAdEnabled) {
            mDensity = getContext().getResources().getDisplayMetrics().density;
            mDblConfig.appendAAMSegment(getContext());

            // The ad layout is inflated as children of this container, so initWebView and
            // initAdIndicator find their views with findViewById.
            LayoutInflater.from(getContext()).inflate(R.layout.doubleclick_ad, this);

            mView = new WeakReference<WebView>(initWebView());
            mFullscreenLayout = new WeakReference<RelativeLayout>(initFullscreenLayout());
            mAdIndicator = new WeakReference<ImageView>(initAdIndicator());

            // The container stays GONE until the page sends "ready", which makes it and the
            // indicator visible.
            setAdIndicator(View.VISIBLE);
            setVisibility(View.GONE);
            // Reuses a template already read; otherwise the asset is read off the UI thread and
            // loaded in onPostExecute.
            if (mHtml != null) {
                loadContainerHTML();
            } else {
                new RetrieveAdContainerHTML().execute();
            }
        }
    }

    /**
     * Convenience method that adds this container to the given layout with the given
     * layout width and height.
     * @param container Layout to add this container to
     * @param width Width of the layout parameters used when adding the container to the layout
     * @param height Height of the layout parameters used when adding the container to the layout
     */
    public void addToLayout(ViewGroup container, int width, int height) {
        // The container is added with plain ViewGroup params of the given width and height.
        container.addView(this, new ViewGroup.LayoutParams(width, height));
    }


    /**
     * Fills each %name% placeholder from the config. Double quotes in the key-values are
     * backslash-escaped, DFP data that is null or empty becomes the literal null, and %codaQS% for
     * app id abc is app=abc&adOnly=1 for non-DFP or app=abc&Ads_DFP=1&Ads=0 for DFP.
     */
    private void loadContainerHTML() {
        String html = mHtml;
        html = html.replace("%width%", String.valueOf(mDblConfig.mAdWidth))
                .replace("%height%", String.valueOf(mDblConfig.mAdHeight))
                .replace("%size%", mDblConfig.mSize)
                .replace("%keyvalues%", mDblConfig.mKeyValues.replace("\"", "\\\""))
                .replace("%sections%", mDblConfig.mSections)
                .replace("%iscoppa%", String.valueOf(mDblConfig.mIsCoppaCompliant))
                .replace("%appId%", mDblConfig.mAppId)
                .replace("%codaQS%", "app=" + mDblConfig.mAppId + "&"
                        + (mDblConfig.mIsDfp ? "Ads_DFP=1&Ads=0" : "adOnly=1"))
                .replace("%isDfp%", mDblConfig.mIsDfp ? "true" : "false")
                .replace("%dfpData%", mDblConfig.mDfpData == null
                        || mDblConfig.mDfpData.equals("") ? "null"
                        : mDblConfig.mDfpData)
                .replace("%slot%", String.valueOf(mDblConfig.mSlot))
                .replace("%devicetype%", mDblConfig.mDeviceType);

        // Readiness is reset before each load, so click interception waits for the new page's
        // "ready".
        mDomIsReady.set(false);
        if (mView != null && mView.get() != null) {
            // The HTML is loaded against a fixed base URL for resolving relative references, with
            // about:blank as the history URL.
            mView.get()
                    .loadDataWithBaseURL(
                            "http://adserver.example",
                            html,
                            "text/html",
                            "UTF-8",
                            "about:blank");
        }
    }

    /**
     * Reports a missing app config through the exception handler but still returns null, which
     * init(AttributeSet) treats as "do nothing".
     */
    private ConfigSettings getBentoConfig() {
        ConfigSettings config = Bento.getInstance().getAppConfig();
        if (config == null) {
            ExceptionUtil.handleException(NAME, new Throwable("ConfigSettings is NULL on init()"));
            config = null;
        }
        return config;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView initWebView() {
        // The WebView must exist in the inflated ad layout; JavaScript is enabled because the
        // page's alert bridge and the javascript: calls from this class rely on it.
        WebView view = (WebView) findViewById(R.id.ad_container);
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setVerticalScrollBarEnabled(false);
            view.setHorizontalScrollBarEnabled(false);

            final WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(false);

            view.setWebViewClient(new AdWebViewClient());
            view.setWebChromeClient(new AdWebChromeClient());
        } else {
            ExceptionUtil.handleException(NAME, new Throwable("mView is NULL on init()"));
            view = null;
        }
        return view;
    }

    /**
     * The fullscreen layout is inflated detached, hidden, and added to the activity's content view
     * so an expanded ad can cover the screen; this needs the context to be an Activity. A
     * ScrollView root is only logged, and null is returned.
     */
    private RelativeLayout initFullscreenLayout() {
        RelativeLayout layout = null;

        final Context context = getContext();
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View _layout = inflater.inflate(R.layout.doubleclick_fullscreen_ad_layout,null,false);
        if (_layout != null) {
            if (_layout instanceof ScrollView) {
                if (LogManager.isDebug()) Log.w(NAME, "ScrollView cannot be cast to RelativeLayout!!!");
            } else {
                layout = (RelativeLayout) _layout;
                layout.setVisibility(View.GONE);
                final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
                content.addView(layout);
            }
        }
        return layout;
    }

    /**
     * An indicator exists only when both the COPPA and indicator-visible flags are set and the
     * size string contains one of the three listed sizes; otherwise null is returned and
     * setAdIndicator does nothing.
     */
    private ImageView initAdIndicator() {
        ImageView adIndicator = null;

        if (mDblConfig.mIsCoppaCompliant && mDblConfig.mAdIndicatorVisible) {
            if (mDblConfig.mSize.contains("300x50")) {
                adIndicator = (ImageView) findViewById(R.id.ad_bar_300x50);
            } else if (mDblConfig.mSize.contains("300x250")) {
                adIndicator = (ImageView) findViewById(R.id.ad_bar_300x250);
            } else if (mDblConfig.mSize.contains("728x90")) {
                adIndicator = (ImageView) findViewById(R.id.ad_bar_728x90);
            }
        }
        return adIndicator;
    }

    /**
     * The visibility is applied only when the indicator view is still held.
     */
    private void setAdIndicator(int visibility) {
        if (mAdIndicator != null && mAdIndicator.get() != null) {
            mAdIndicator.get().setVisibility(visibility);

            // If the ad indicator is visible, then make sure we bring it to the front so
            // that it's not hidden behind the ad
            if (mAdIndicator.get().getVisibility() == View.VISIBLE) {
                mAdIndicator.get().bringToFront();
            }
        }
    }

    /**
     * && binds tighter than ||, so the system handler gets any non-null URL that is not http(s),
     * and every URL when the external browser is on without the bumper. Otherwise the bumper
     * activity is used only with both the COPPA and bumper flags, and the in-app browser activity
     * in all remaining cases. Only the first branch catches ActivityNotFoundException.
     */
    private void openExternalURL(String url, WebView container) {
        // Non-http(s) links and plain external browsing go straight to the system handler
        if (url != null && !url.startsWith("https://") && !url.startsWith("http://")
            || mDblConfig.mUseExternalBrowser && !mDblConfig.mUseBumper) {
            try {
                container.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ExceptionUtil.handleException(NAME, e);
            }
        } else if (mDblConfig.mIsCoppaCompliant && mDblConfig.mUseBumper) {
            final Intent intent = new Intent(container.getContext(), DoubleClickBumperActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("useExternalBrowser", mDblConfig.mUseExternalBrowser);
            container.getContext().startActivity(intent);
        } else {

            final Intent intent = new Intent(container.getContext(), DoubleClickBrowserActivity.class);
            intent.putExtra("url", url);
            container.getContext().startActivity(intent);
        }

    }

    /**
     * The message is JSON with an "action" key; unknown actions are ignored, and bad JSON or
     * missing keys in any handler are reported here.
     */
    private void handleJsCallback(final String jsMessage) {
        try {
            final JSONObject jsonMsg = new JSONObject(jsMessage);

            if (jsonMsg.getString("action").equals("ready")) {
                handleJsCallbackReady(jsonMsg);
            } else if (jsonMsg.getString("action").equals("close")) {
                handleJsCallbackClose(jsonMsg);
            } else if (jsonMsg.getString("action").equals("expand")) {
                handleJsCallbackExpand(jsonMsg);
            } else if (jsonMsg.getString("action").equals("resize")) {
                handleJsCallbackResize(jsonMsg);
            } else if (jsonMsg.getString("action").equals("open") ||
                jsonMsg.getString("action").equals("playVideo")) {
                handleJSCallbackOpenUrl(jsonMsg);
            } else if (jsonMsg.getString("action").equals("createCalendarEvent")) {
                handleJsCallbackAddCalendar(jsonMsg);
            } else if (jsonMsg.getString("action").equals("storePicture")) {
                handleJsCallbackStorePicture(jsonMsg);
            }
        } catch (final JSONException e) {
            ExceptionUtil.handleException(e.getMessage(), e);
        }
    }

    /**
     * The MRAID flag read here switches getMeasurement and resizeAdView to the configured size.
     */
    private void handleJsCallbackReady(final JSONObject jsonMsg) throws JSONException {
        mDomIsReady.set(true);
        setAdIndicator(View.VISIBLE);
        setVisibility(View.VISIBLE);
        mIsMraid = jsonMsg.getBoolean("isMraid");
    }

    /**
     * "hidden" hides the whole container, and "default" moves the WebView back from the fullscreen
     * layout; other states only notify the page. Orientation is always released afterwards.
     */
    private void handleJsCallbackClose(JSONObject jsonMsg) throws JSONException {
        if (jsonMsg.getString("toState").equals("hidden")) {
            setVisibility(GONE);
            setAdIndicator(View.GONE);
        } else if (jsonMsg.getString("toState").equals("default")) {
            setFullScreenAd("close");
            setAdIndicator(View.VISIBLE);
        }
        if (mView != null && mView.get() != null) {
            mView.get().loadUrl("javascript:mraid_controller.closed();");
        }
        setOrientation(true, "unspecified");
    }

    /**
     * Moves the ad full screen, then applies the page's orientation rules.
     */
    private void handleJsCallbackExpand(JSONObject jsonMsg) throws JSONException {
        setFullScreenAd("expand");
        setOrientation(jsonMsg.getBoolean("allowOrientationChange"),jsonMsg.getString("forceOrientation"));
    }

    private void handleJsCallbackResize(JSONObject jsonMsg) throws JSONException {
        // The page's width and height become the WebView's pixel size in the fullscreen layout.
        setFullScreenAd("resize", jsonMsg.getInt("width"), jsonMsg.getInt("height"));
    }

    /**
     * URIs with other schemes are dropped without notice.
     */
    private void handleJSCallbackOpenUrl(JSONObject jsonMsg) throws JSONException {
        final Uri uri = Uri.parse(jsonMsg.getString("uri"));
        // Only web links are opened
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }
    }

    /**
     * Start and end use minute precision in the device's default time zone; a parse error is
     * printed and no event is created, while missing keys throw to handleJsCallback.
     */
    private void handleJsCallbackAddCalendar(JSONObject jsonMsg) throws JSONException {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            final Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(sdf.parse(jsonMsg.getString("start")));
            final Calendar endTime = Calendar.getInstance();
            endTime.setTime(sdf.parse(jsonMsg.getString("end")));

            final Intent intent = new Intent(Intent.ACTION_EDIT)
                    .setType("vnd.android.cursor.item/event")
                    .putExtra("beginTime", beginTime.getTimeInMillis())
                    .putExtra("endTime", endTime.getTimeInMillis())
                    .putExtra("title", jsonMsg.getString("summary"))
                    .putExtra("description", jsonMsg.getString("description"))
                    .putExtra("eventLocation", jsonMsg.getString("location"));

            getContext().startActivity(intent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a media-scanner request for the URI the page gives.
     */
    private void handleJsCallbackStorePicture(JSONObject jsonMsg) throws JSONException {
        final Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        media.setData(Uri.parse(jsonMsg.getString("uri")));
        getContext().sendBroadcast(media);
    }

    /**
     * Keeps the ad page in place by sending navigations and ad clicks outside the WebView.
     */
    private final class AdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            openExternalURL(url, view);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Resource loads matching the ad-click URL pattern are caught only after "ready", so
            // the creative's own loading is left alone.
            if (url.matches("^https?://googleads.*$") && mDomIsReady.get()) {
                // Ad click after the DOM is ready: stop loading here and open the click url
                // outside of the ad view.
                view.stopLoading();
                openExternalURL(url, view);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // true also clears the disk cache, so each page load starts without cached files.
            view.clearCache(true);
        }
    }

    /**
     * Carries page-to-app messages over JavaScript alerts.
     */
    private final class AdWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            boolean handled = false;

            // The prefix and the one separator character after it are removed, so "js-2-app:{...}"
            // passes "{...}".
            if (message.startsWith("js-2-app")) {
                handleJsCallback(message.substring("js-2-app".length() + 1,
                        message.length()));
                // Confirming closes the alert without any dialog; alerts without the prefix get
                // default handling.
                result.confirm();
                // returns true to notify the webview to ignore this alert
                // and continue.
                handled = true;
            }
            return handled;
        }

    }

    /**
     * Reads the template asset off the UI thread; lines are joined with no separator, so the text
     * has no line breaks.
     */
    private final class RetrieveAdContainerHTML extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            BufferedReader reader = null;
            String adContainerHTML = "";

            try {
                reader = new BufferedReader(
                        new InputStreamReader(getContext().getAssets().open("AdContainerMraid.html")));

                String line;
                while ((line = reader.readLine()) != null) {
                    adContainerHTML += line;
                }
            } catch (FileNotFoundException e) {
                ExceptionUtil.handleException("Ad container file not found", e);
                // On failure null is returned and onPostExecute does nothing, so the ad stays
                // hidden.
                adContainerHTML = null;
            } catch (IOException e) {
                ExceptionUtil.handleException("IO Exception on static display ads", e);
                adContainerHTML = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ExceptionUtil.handleException("IO Exception on static display ads", e);
                    }
                }
            }

            return adContainerHTML;
        }

        @Override
        protected void onPostExecute(String html) {
            if (html != null) {
                mHtml = html;
                loadContainerHTML();
            }
        }
    }

    private void setFullScreenAd(String type) {
        setFullScreenAd(type, 0, 0);
    }

    /**
     * The WebView is hidden while it moves between parents and shown again after; a type other
     * than the three handled only toggles its visibility.
     */
    private void setFullScreenAd(String type, int newWidth, int newHeight) {
        // Nothing to move once the view is detached
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().setVisibility(View.GONE);
        if (type.equals("resize") || type.equals("expand")) {
            handleMRAIDExpand(type,newWidth,newHeight);
        } else if (type.equals("close")) {
            handleMRAIDClose();
        }
        mView.get().setVisibility(View.VISIBLE);
    }

    /**
     * Slides the fullscreen layout down by its own height and hides it, then puts the WebView back
     * in the ad layout with the params saved by handleMRAIDExpand, so an expand or resize must
     * have come first.
     */
    private void handleMRAIDClose(){
        mFullscreenLayout.get().removeView(mView.get());
        final Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        anim.setDuration(150);
        mFullscreenLayout.get().startAnimation(anim);

        mFullscreenLayout.get().setVisibility(View.GONE);
        RelativeLayout staticAdLayout = (RelativeLayout) findViewById(R.id.doubleclick_ad);
        staticAdLayout.addView(mView.get());
        mView.get().setLayoutParams(mViewLayoutParams);
        setAdIndicator(View.VISIBLE);
    }

    /**
     * The current params are saved before moving the WebView so close can restore them; the
     * fullscreen layout slides up from its own height below.
     */
    private void handleMRAIDExpand(String type, int newWidth, int newHeight){
        mViewLayoutParams = mView.get().getLayoutParams();
        RelativeLayout staticAdLayout = (RelativeLayout) findViewById(R.id.doubleclick_ad);
        staticAdLayout.removeView(mView.get());
        mFullscreenLayout.get().addView(mView.get());
        final Animation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        anim.setDuration(150);
        mFullscreenLayout.get().startAnimation(anim);
        mFullscreenLayout.get().setVisibility(View.VISIBLE);
        // Resize centres the WebView at the page's pixel size; expand fills the fullscreen layout,
        // and the page is told which happened.
        if (type.equals("resize")) {
            mView.get().loadUrl("javascript:mraid_controller.resized();");

            final LayoutParams vLayoutParams = new LayoutParams(newWidth, newHeight);
            vLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mView.get().setLayoutParams(vLayoutParams);
        } else if (type.equals("expand")) {
            mView.get().loadUrl("javascript:mraid_controller.expanded();");
            mView.get().setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator is hidden while the ad is full screen, and requestLayout re-measures this
        // container.
        mFullscreenLayout.get().bringToFront();
        setAdIndicator(View.GONE);
        requestLayout();
    }

    /**
     * If orientation changes are not allowed, the current orientation is locked first; the
     * forceOrientation request that always follows is the last call, so it decides the final
     * request, with any value but "portrait" or "landscape" giving unspecified.
     */
    private void setOrientation(boolean allowOrientationChange, String forceOrientation){

        if(!allowOrientationChange){
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else{
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if(forceOrientation.equals("portrait")){
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if(forceOrientation.equals("landscape")){
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
