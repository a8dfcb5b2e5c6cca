/*
 * Binds ShareActivity's toolbar, title text and share view to their layout ids after the
 * BaseActivity bindings. On unbind it clears those three fields after the superclass unbinds.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.ui.cropper.ShareCroppedImageView;

public class ShareActivity$$ViewBinder<T extends com.torranex.mtvnewsapp.ui.activities.ShareActivity>
    extends com.torranex.mtvnewsapp.ui.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is not in the view tree, and castView converts the view
    // to the field's type; the quoted names label the field in that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.appbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.share_view, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.share_view, "field 'shareView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.toolbar = null;
    target.toolbarTitle = null;
    target.shareView = null;
  }
}
