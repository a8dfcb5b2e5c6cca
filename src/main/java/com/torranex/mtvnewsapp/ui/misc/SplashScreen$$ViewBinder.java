/*
 * Fills the SplashScreen view fields from the source view by id and wires the close button's click
 * handler. findRequiredView fails, naming the field, when an id is missing. castView converts the
 * view to each field's declared type, and bg stays a plain View. The same close-button view is
 * used both for the field and for the listener. unbind clears every bound field, but it does not
 * remove the listener.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torranex.mtvnewsapp.R;

/**
 * Binds the views and the close click handler of {@code SplashScreen} declared with
 * {@linkplain butterknife.Bind @Bind} and {@linkplain butterknife.OnClick @OnClick}.
 */
public class SplashScreen$$ViewBinder<T extends SplashScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_background, "field 'bg'");
    target.bg = view;
    // The description names both the field and the method, so a missing splash_close view is
    // reported for both.
    view = finder.findRequiredView(source, R.id.splash_close, "field 'closeBtn' and method 'onCloseClicked'");
    target.closeBtn = finder.castView(view, R.id.splash_close, "field 'closeBtn'");
    // The debouncing listener drops clicks that come in while an earlier one is still being
    // handled, so a quick double tap calls onCloseClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.splash_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.splash_copy, "field 'copy'");
    target.copy = finder.castView(view, R.id.splash_copy, "field 'copy'");
    view = finder.findRequiredView(source, R.id.splash_instructions, "field 'instructions'");
    target.instructions = finder.castView(view, R.id.splash_instructions, "field 'instructions'");
    view = finder.findRequiredView(source, R.id.splash_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.splash_arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.splash_fab, "field 'fab'");
    // The order of the lookups does not matter, but every id must be present in the inflated
    // layout.
    target.fab = finder.castView(view, R.id.splash_fab, "field 'fab'");
  }

  @Override public void unbind(T target) {
    target.bg = null;
    target.closeBtn = null;
    target.logo = null;
    target.copy = null;
    target.instructions = null;
    target.arrow = null;
    target.fab = null;
  }
}
