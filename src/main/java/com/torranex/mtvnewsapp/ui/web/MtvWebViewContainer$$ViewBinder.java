/*
 * ButterKnife view binder for the web container. bind looks up seven required child views by id,
 * casts each one to its target field's type, and attaches two listeners; unbind clears the same
 * seven fields. The fab gets a debouncing click listener that calls the screenshot handler. The
 * fullscreen layout's touch listener returns whatever the target's handler returns, so that
 * handler decides whether touches are consumed.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torranex.mtvnewsapp.R;

public class MtvWebViewContainer$$ViewBinder<T extends MtvWebViewContainer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every listed
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.no_internet_screen, "field 'noInternetScreen'");
    target.noInternetScreen = finder.castView(view, R.id.no_internet_screen, "field 'noInternetScreen'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progress_indicator, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.progress_indicator, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.screenshot_flash, "field 'screenshotFlash'");
    target.screenshotFlash = finder.castView(view, R.id.screenshot_flash, "field 'screenshotFlash'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onScreenshotFabClicked'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The listener goes on the found view, which is the same object that was just stored in
    // target.fab.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onScreenshotFabClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fullscreen_layout, "field 'fullscreenLayout' and method 'onFullscreenLayoutTouched'");
    target.fullscreenLayout = finder.castView(view, R.id.fullscreen_layout, "field 'fullscreenLayout'");
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(View p0, MotionEvent p1) {
          // Returning the handler's result tells Android whether this touch is consumed before it
          // reaches views underneath.
          return target.onFullscreenLayoutTouched();
        }
      });
  }

  @Override public void unbind(T target) {
    // After this the target's view fields are null, so none of its methods that touch views may
    // run afterwards.
    target.noInternetScreen = null;
    target.swipeRefreshLayout = null;
    target.webView = null;
    target.spinner = null;
    target.screenshotFlash = null;
    target.fab = null;
    target.fullscreenLayout = null;
  }
}
