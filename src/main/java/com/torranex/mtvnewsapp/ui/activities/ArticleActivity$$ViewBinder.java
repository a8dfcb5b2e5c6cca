/*
 * Binds ArticleActivity's views after the base binder has run. It looks up the web view container,
 * sends app bar logo clicks to onLogoClicked, and unbind clears the container field again.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torranex.mtvnewsapp.R;

public class ArticleActivity$$ViewBinder<T extends ArticleActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout has no view with this id, so act_article must keep
    // it.
    view = finder.findRequiredView(source, R.id.webview_container, "field 'webviewContainer'");
    target.webviewContainer = finder.castView(view, R.id.webview_container, "field 'webviewContainer'");
    view = finder.findRequiredView(source, R.id.appbar_logo, "method 'onLogoClicked'");
    // The debouncing listener ignores taps that come in quick succession after one that is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogoClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.webviewContainer = null;

  }
}
