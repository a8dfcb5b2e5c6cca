/*
 * Fills BaseActivity's toolbar field from the layout when ButterKnife binds the activity, and
 * clears it on unbind.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torranex.mtvnewsapp.R;

/**
 * Binds the toolbar that every activity layout must contain.
 */
public class BaseActivity$$ViewBinder<T extends com.torranex.mtvnewsapp.ui.activities.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if R.id.toolbar is missing, and its message names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
