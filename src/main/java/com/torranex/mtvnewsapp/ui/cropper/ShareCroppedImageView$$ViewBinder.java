/*
 * Connects a ShareCroppedImageView to its child views and click handlers. bind looks up each view
 * by id in the source, casts it into the matching field of the target, and attaches click
 * listeners so the cancel button and the share fab call back into the target. unbind clears the
 * same five fields. ShareCroppedImageView calls ButterKnife.bind(this) in onFinishInflate, and it
 * must do so before it reads any of these fields.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torranex.mtvnewsapp.R;

public class ShareCroppedImageView$$ViewBinder<T extends com.torranex.mtvnewsapp.ui.cropper.ShareCroppedImageView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.share_pager, "field 'sharePager'");
    target.sharePager = finder.castView(view, R.id.share_pager, "field 'sharePager'");
    view = finder.findRequiredView(source, R.id.screenshot_frame, "field 'frame'");
    target.frame = finder.castView(view, R.id.screenshot_frame, "field 'frame'");
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onCancelClicked'");
    target.cancelBtn = finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    // The debouncing listener drops a second click that arrives while the first is still being
    // handled, so onCancelClicked does not finish the Activity twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_cancel_wrapper, "field 'cancelBtnWrapper'");
    target.cancelBtnWrapper = finder.castView(view, R.id.share_cancel_wrapper, "field 'cancelBtnWrapper'");
    view = finder.findRequiredView(source, R.id.share_fab, "field 'shareFab' and method 'onShareFabClicked'");
    target.shareFab = finder.castView(view, R.id.share_fab, "field 'shareFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onShareFabClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.sharePager = null;
    target.frame = null;
    target.cancelBtn = null;
    target.cancelBtnWrapper = null;
    target.shareFab = null;
  }
}
