/*
 * Hosts a web view inside a coordinator layout and switches it between a loading spinner, the page
 * content, a no-internet screen and a fullscreen custom view. Callers drive it with loadUrl,
 * resume and pause, and the web view reports back through the Callbacks methods. onPageVisible
 * reveals the page only while the error field is null; onError sets that field, and loadUrl and
 * onRefresh clear it. A connectivity receiver is registered when the no-internet screen appears or
 * when resume finds no network, and show and pause unregister it. A floating button takes a
 * screenshot behind a flash animation and opens a share screen, and a scroll listener slides that
 * button back into view.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.analytics.Tracker;
import com.torranex.mtvnewsapp.modules.Injector;
import com.torranex.mtvnewsapp.ui.activities.ShareActivity;
import com.torranex.mtvnewsapp.util.Screenshotter;
import com.torranex.mtvnewsapp.util.Strings;
import com.torranex.mtvnewsapp.util.UrlHelper;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

import timber.log.Timber;

public class MtvWebViewContainer extends CoordinatorLayout
    implements SwipeRefreshLayout.OnRefreshListener, MtvWebView.Callbacks {

  /**
   * Filled by the Injector call in the constructor, so both are set before onFinishInflate reads
   * config.pullToRefresh.
   */
  @Inject MtvConfig config;
  @Inject Tracker tracker;

  /**
   * These view fields stay null until ButterKnife.bind runs in onFinishInflate.
   */
  @Bind(R.id.no_internet_screen) FrameLayout noInternetScreen;
  @Bind(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.webview) MtvWebView webView;
  @Bind(R.id.progress_indicator) ProgressBar spinner;
  @Bind(R.id.screenshot_flash) FrameLayout screenshotFlash;
  @Bind(R.id.fab) FloatingActionButton fab;
  @Bind(R.id.fullscreen_layout) RelativeLayout fullscreenLayout;
  /**
   * Holds the last url and referrer given to loadUrl or resume. retryFailedPage reloads them,
   * onError compares failures against url, and shareUri sends url on.
   */
  private String url;
  private String referrer;

  /**
   * Lets the host suppress the screenshot button; it is checked only when showScreenshotButton
   * brings the button in.
   */
  private boolean screenshotBtnVisibilityAllowed = true;
  /**
   * Keeps the pending screenshot pipeline so that a new click or pause can cancel it.
   */
  private Subscription screenshotSubscription;
  private final ConnectivityManager connectivityManager;
  /**
   * Non-null exactly while the receiver is registered, which is what stops begin and stop from
   * registering or unregistering twice.
   */
  private ConnectivityChangeReceiver connectivityReceiver;
  /**
   * Set when the main page fails. While it is non-null, onPageVisible does not reveal the page and
   * the connectivity receiver does not retry.
   */
  private MtvWebViewError error;
  /**
   * Non-null while a fullscreen custom view is shown; onBackPressed checks it to leave fullscreen
   * first.
   */
  private WebChromeClient.CustomViewCallback customViewCallback;

  public MtvWebViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Injection runs before the layout's children are bound, so config and tracker are ready when
    // onFinishInflate reads them.
    Injector.obtain(context).inject(this);
    connectivityManager =
        (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public String url() {
    return url;
  }

  public String referrer() {
    return referrer;
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Must come before any use of the view fields below.
    ButterKnife.bind(this);

    // When pull-to-refresh is off the layout stays disabled. show turns it back on only if the
    // flag is set, and showNoInternet always turns it off.
    if (config.pullToRefresh) {
      swipeRefreshLayout.setEnabled(true);
      swipeRefreshLayout.setOnRefreshListener(this);
      swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    } else {
      swipeRefreshLayout.setEnabled(false);
    }

    webView.setListener(this);
    webView.setScrollChangeListener(new WebViewScrollListener());
    // The button starts fully transparent; showScreenshotButton fades it in once a page is shown.
    fab.setAlpha(0f);
  }

  public void setUrlInterceptor(MtvWebView.UrlInterceptor interceptor) {
    webView.setUrlInterceptor(interceptor);
  }

  /**
   * Stores url and referrer even when offline, so a later retry can load them. When online,
   * clearing error lets the next onPageVisible show the page.
   */
  public void loadUrl(String url, String referrer) {
    this.url = url;
    this.referrer = referrer;
    if (!isConnected()) {
      showNoInternet();
    } else {
      error = null;
      showLoadingSpinner();
      webView.loadUrlWithReferrer(url, referrer);
    }
  }

  public void setAllowScreenshotBtnVisibility(boolean value) {
    this.screenshotBtnVisibilityAllowed = value;
  }

  /**
   * Resumes the web view and records the url. When online, a web view that already holds a url
   * keeps its page, and only an empty one is loaded.
   */
  public void resume(String url, String referrer) {
    webView.onResume();
    this.url = url;
    this.referrer = referrer;
    if (!isConnected()) {
      // if there is no internet connection and we have no url loaded then we should show the
      // no internet screen, but if the webview url is already set, we don't want to switch back
      // to showing the no internet screen.
      if (Strings.isBlank(webView.getUrl())) {
        showNoInternet();
      }
      beginMonitoringConnectivityChanges();
    } else if (Strings.isBlank(webView.getUrl())) {
      loadUrl(url, referrer);
    }
  }

  public void pause() {
    webView.onPause();
    // Drops a screenshot still in progress, so its share step cannot start after the screen is
    // paused; the button is enabled again for the next one.
    if (screenshotSubscription != null) {
      screenshotSubscription.unsubscribe();
      fab.setEnabled(true);
    }
    // While paused the receiver is off; resume registers it again if there is still no connection.
    stopMonitoringConnectivityChanges();
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Gives the page a chance to react to being unloaded before the view is destroyed.
    webView.loadJs("document.dispatchEvent(new CustomEvent('webview-unloaded'))");
    // Delay destroying the webview until the activity transition has finished.
    webView.postDelayed(new Runnable() {
      @Override public void run() {
        // Checked because the field may have been cleared by the time the delayed task runs.
        if (webView != null) {
          webView.destroy();
        }
      }
    }, getResources().getInteger(R.integer.activity_transition_duration));
  }

  public void show() {
    // since we've managed to load some page, hide the no internet page
    noInternetScreen.setVisibility(GONE);
    fullscreenLayout.setVisibility(GONE);
    webView.setVisibility(VISIBLE);
    // The page fades in over 300 ms while the spinner fades out over 60 ms; the spinner leaves the
    // layout only when its fade ends.
    webView.animate().alpha(1.0f).setDuration(300);
    spinner.animate().alpha(0.0f).setDuration(60).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animation.removeListener(this);
        spinner.setVisibility(GONE);
      }
    });
    // Runs after the web view is made visible, because showScreenshotButton shows the fab only for
    // a visible web view.
    showScreenshotButton();
    if (config.pullToRefresh) {
      swipeRefreshLayout.setEnabled(true);
    }

    // A page is showing, so connectivity changes no longer need watching.
    stopMonitoringConnectivityChanges();
  }

  public void showLoadingSpinner() {
    noInternetScreen.setVisibility(GONE);
    fullscreenLayout.setVisibility(GONE);
    // INVISIBLE rather than GONE keeps the web view laid out while it loads, at alpha 0, so show
    // can fade it in.
    webView.setVisibility(INVISIBLE);
    webView.setAlpha(0.0f);
    hideScreenshotButton();
    spinner.setAlpha(1.0f);
    spinner.setVisibility(VISIBLE);
  }

  public void showNoInternet() {
    // Stops the current load and hides every other state. It also turns off pull-to-refresh and
    // starts watching connectivity so the receiver can react when the network returns.
    webView.stopLoading();
    webView.setVisibility(GONE);
    spinner.setVisibility(GONE);
    fullscreenLayout.setVisibility(GONE);
    hideScreenshotButton();
    noInternetScreen.setVisibility(VISIBLE);
    swipeRefreshLayout.setEnabled(false);
    beginMonitoringConnectivityChanges();
  }

  /**
   * translationY(0) also brings back a fab that shareUri pushed below its resting place.
   */
  public void showScreenshotButton() {
    if (screenshotBtnVisibilityAllowed && webView.getVisibility() == VISIBLE) {
      // Only bring the fab in while the web content is visible.
      fab.setVisibility(View.VISIBLE);
      fab.animate().alpha(1.0f).translationY(0);
    }
  }

  public void hideScreenshotButton() {
    fab.setVisibility(View.GONE);
    // Resetting alpha to 0 makes the next showScreenshotButton fade in from fully transparent.
    fab.setAlpha(0.0f);
  }

  /**
   * Returns true when the back press is used up: first by leaving a fullscreen custom view,
   * otherwise as the web view decides.
   */
  public boolean onBackPressed() {
    if (customViewCallback != null) {
      onCustomViewHidden();
      return true;
    }
    return webView.onBackPressed();
  }

  public boolean isConnected() {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A missing active network counts as offline.
    return networkInfo != null && networkInfo.isConnected();
  }

  public void retryFailedPage() {
    // Reloads only when the web view reports progress of at least 100, so a load in progress is
    // not restarted, and only when a network is up.
    if (webView.getProgress() >= 100 && isConnected()) {
      loadUrl(url, referrer);
    }
  }

  @Override public void onRefresh() {
    // Clearing error lets the reloaded page be shown. The refresh indicator is dropped at once
    // instead of waiting for the load to finish.
    error = null;
    webView.reload();
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override public void onPageStarted(MtvWebView webView, String url) {

  }

  @Override public void onPageFinished(MtvWebView webView, String url) {

  }

  @Override public void onPageVisible(MtvWebView webView, String url) {
    // A page is revealed only after the web view reports it visible, and not while a main-page
    // error stands.
    if (error == null) {
      show();
    }
  }

  @Override public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
    // A null view is ignored, so no callback is stored and fullscreen is not entered.
    if (view == null) {
      return;
    }

    customViewCallback = callback;
    // Requires the context to be an AppCompatActivity; any other context makes this cast throw.
    AppCompatActivity activity = (AppCompatActivity) getContext();
    // Frees the orientation while in fullscreen; onCustomViewHidden locks it back to portrait.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    View topDecorView = activity.getWindow().getDecorView();
    View drawerLayout = activity.findViewById(R.id.drawer_layout);
    int topDecorViewSysUiVis = topDecorView.getSystemUiVisibility();
    int fullscreenFlags = fullscreenFlags();
    if (drawerLayout != null) {
      // Turning off fitsSystemWindows on the drawer and on this layout lets the custom view draw
      // where the hidden system bars were.
      ViewCompat.setFitsSystemWindows(drawerLayout, false);
    }
    ViewCompat.setFitsSystemWindows(this, false);
    // ORs the fullscreen flags into the current visibility, so flags already set are kept.
    topDecorView.setSystemUiVisibility(topDecorViewSysUiVis | fullscreenFlags);

    fullscreenLayout.setVisibility(VISIBLE);
    // Match-parent params make the custom view fill the fullscreen layout, whose touch handler
    // swallows touches meant for views beneath it.
    fullscreenLayout.addView(view,
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
    fab.setVisibility(GONE);
  }

  /**
   * Reverses onCustomViewShown. It is also called from onBackPressed, so fullscreen can end even
   * when the page did not end it itself.
   */
  @Override public void onCustomViewHidden() {
    AppCompatActivity activity = (AppCompatActivity) getContext();
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    View decorView = activity.getWindow().getDecorView();
    View drawerLayout = activity.findViewById(R.id.drawer_layout);
    int sysUiVis = decorView.getSystemUiVisibility();
    int fullscreenFlags = fullscreenFlags();
    if (drawerLayout != null) {
      ViewCompat.setFitsSystemWindows(drawerLayout, true);
    }
    ViewCompat.setFitsSystemWindows(this, true);
    // Clears only the bits fullscreenFlags returns, using the same value as on entry, so any other
    // visibility bits on the decor view survive.
    decorView.setSystemUiVisibility(sysUiVis & ~fullscreenFlags);

    fullscreenLayout.removeAllViews();
    fullscreenLayout.setVisibility(GONE);
    fab.setVisibility(VISIBLE);

    // The callback is notified last and then cleared, so a second call to this method does not
    // notify it again.
    if (customViewCallback != null) {
      customViewCallback.onCustomViewHidden();
      customViewCallback = null;
    }
  }

  @Override public void onError(MtvWebView webView, MtvWebViewError error) {
    // Only a failure whose uri matches the loaded url counts as a page error. A null uri and
    // failures of other resources are only logged.
    if (error.uri() != null && UrlHelper.areEqual(error.uri().toString(), url)) {
      // The stored error blocks both the receiver's automatic retry and onPageVisible's reveal
      // until loadUrl or onRefresh clears it.
      this.error = error;
      showNoInternet();
      Snackbar.make(this, "There was an error while loading.",
          Snackbar.LENGTH_LONG).show();
      Timber.d("MtvWebView failed to load due to an error: %d, %s, %s",
          error.code(), error.description(), error.uri());
    } else {
      Timber.d("MtvWebView saw an error loading a resource: %d, %s, %s",
          error.code(), error.description(), error.uri());
    }
  }

  @SuppressWarnings("unused") @OnClick(R.id.fab) void onScreenshotFabClicked() {
    // don't let the user start another screenshot while one is in-flight.
    fab.setEnabled(false);

    if (screenshotSubscription != null) {
      screenshotSubscription.unsubscribe();
    }

    // combineLatest first emits only after the flash observable has finished its fade and the
    // screenshot uri is ready, because it needs a value from each source. The function then
    // discards the Boolean and passes on the uri.
    Observable<Uri> uriObservable =
        Observable.combineLatest(screenshotFlashObservable(),
            Screenshotter.screenshotView(swipeRefreshLayout),
            new Func2<Boolean, Uri, Uri>() {
              @Override public Uri call(Boolean aBoolean, Uri uri) {
                return uri;
              }
            })
            .observeOn(AndroidSchedulers.mainThread());

    // Both success and error turn the fab back on. The field stays set, so pause or the next click
    // unsubscribes it.
    screenshotSubscription = uriObservable.subscribe(
        new Action1<Uri>() {
          @Override
          public void call(Uri uri) {
            shareUri(uri);
            fab.setEnabled(true);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Timber.e(throwable, "Failed to screenshot view: %s", throwable.getMessage());
            fab.setEnabled(true);
          }
        }
    );
  }

  private void shareUri(Uri uri) {
    // Sends the screenshot uri as a string, along with the current page url, to the share screen.
    Intent intent = new Intent(getContext(), ShareActivity.class);
    intent.putExtra("screenshot-capture", uri.toString());
    intent.putExtra("url", url());
    getContext().startActivity(intent);

    float defaultmargin = getResources().getDimension(R.dimen.default_margin);
    float fabDistanceFromBottom = defaultmargin * 2;
    // Pushes the fab below its rest position by its height plus two default margins, which the
    // scroll listener brings back. For example, a 56-pixel fab with a 16-pixel margin ends up 88
    // pixels down.
    fab.setTranslationY(fab.getHeight() + fabDistanceFromBottom);

    // Records the click against the page url.
    tracker.screenshotClicked(url);
  }

  /**
   * Each subscription fades the flash overlay in and then out, each half lasting flash_duration.
   * It emits true and completes only once the overlay is hidden again. Subscribing on the main
   * thread is required because it drives view animations.
   */
  private Observable<Boolean> screenshotFlashObservable() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override public void call(final Subscriber<? super Boolean> subscriber) {
        final int duration =
            swipeRefreshLayout.getResources().getInteger(R.integer.flash_duration);
        screenshotFlash.setVisibility(VISIBLE);
        screenshotFlash.animate().setDuration(duration).alpha(1.0f).setListener(
            new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeListener(this);
                screenshotFlash.animate()
                    .setDuration(duration).alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                      @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeListener(this);
                        screenshotFlash.setVisibility(GONE);
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                      }
                    });
              }
            });
      }
    }).subscribeOn(AndroidSchedulers.mainThread());
  }

  @SuppressWarnings("unused") @OnTouch(R.id.fullscreen_layout) boolean onFullscreenLayoutTouched() {
    // Consume all touch events to prevent user from accidentally clicking views below.
    return true;
  }

  private void beginMonitoringConnectivityChanges() {
    // A second call while the receiver is registered does nothing, so the same receiver is never
    // registered twice.
    if (connectivityReceiver == null) {
      connectivityReceiver = new ConnectivityChangeReceiver();
      getContext().registerReceiver(connectivityReceiver,
          new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
  }

  private void stopMonitoringConnectivityChanges() {
    if (connectivityReceiver != null) {
      // Clearing the field right after unregistering keeps a second stop call from unregistering a
      // receiver Android no longer holds, which it would reject.
      getContext().unregisterReceiver(connectivityReceiver);
      connectivityReceiver = null;
    }
  }

  /**
   * Builds the system UI flags for fullscreen, adding FULLSCREEN on API 16 and up and the sticky
   * immersive flags on API 19 and up. Entering and leaving fullscreen use the same value, so
   * setting and clearing stay in step.
   */
  private int fullscreenFlags() {
    int fullscreenFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      fullscreenFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      fullscreenFlags |=
          View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    return fullscreenFlags;
  }

  private class ConnectivityChangeReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // When online with no page error, retryFailedPage reloads the page unless a load is under
      // way. Otherwise the no-internet screen is shown if neither it nor the page is visible, or
      // if the page is not fully faded in.
      if (isConnected() && error == null) {
        retryFailedPage();
      } else if ((noInternetScreen.getVisibility() != VISIBLE
          && webView.getVisibility() != VISIBLE) || webView.getAlpha() != 1f) {
        showNoInternet();
      }
    }
  }

  /**
   * Carries the fab's offset state across scroll and touch-up events. Scrolling in either
   * direction pulls an offset fab back up, and on touch-up a fab that is at least half hidden is
   * pushed fully off.
   */
  private class WebViewScrollListener implements MtvWebView.ScrollChangeListener {
    /**
     * The off-screen distance is the fab height plus this value, twice the default margin, which
     * matches the offset shareUri applies.
     */
    private float margin = getResources().getDimension(R.dimen.default_margin) * 2f;
    /**
     * isScrolling marks a scroll since the last touch-up; isAnimating stops manual moves while an
     * animation is running.
     */
    private boolean isScrolling = false;
    private boolean isAnimating = false;

    @Override public void onScrollChanged(View view, int l, int t, int oldl, int oldt) {
      isScrolling = true;
      if (isAnimating) {
        return;
      }

      float y = fab.getTranslationY();
      // A fab at rest, with an offset of 0, is left alone.
      if (y == 0) {
        return;
      }

      int deltaY = t - oldt;

      int fabHeight = fab.getHeight();
      float maxY = fabHeight + margin;

      // scrolling in either direction moves the fab back towards its resting position.
      float translationY = Math.max(Math.min(y - (deltaY > 0 ? deltaY : -deltaY), maxY), 0);

      // Example: with a fab height of 56 and a margin of 32, an offset of 88 and a scroll of 40
      // give 48. That is above 28, so it is set directly. A next scroll of 30 gives 18, which is
      // at most 28, so the fab animates to 0.
      if (translationY <= (fabHeight / 2)) {
        isAnimating = true;
        fab.animate().translationY(0).setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animation.removeListener(this);
            isAnimating = false;
          }
        });
      } else {
        fab.setTranslationY(translationY);
      }
    }

    @Override public void onTouchUp() {
      // Acts only once per scroll gesture, because isScrolling is reset here.
      if (!isScrolling) {
        return;
      }

      isScrolling = false;

      if (isAnimating) {
        return;
      }

      float y = fab.getTranslationY();
      if (y == 0) {
        return;
      }

      int fabHeight = fab.getHeight();

      // fabHeight / 2 uses integer division, so a 57-pixel fab has a threshold of 28; a fab offset
      // by less than that stays where it is.
      if (y < (fabHeight / 2)) {
        return;
      }

      // at least half hidden: slide the fab the rest of the way off screen.
      isAnimating = true;
      float offscreenHeight = fabHeight + margin;
      fab.animate().translationY(offscreenHeight).setListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          animation.removeListener(this);
          isAnimating = false;
        }
      });
    }
  }
}
