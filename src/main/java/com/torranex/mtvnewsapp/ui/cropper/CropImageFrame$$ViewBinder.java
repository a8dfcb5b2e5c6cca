/*
 * Binds CropImageFrame's instruction text, image, branding and grid overlay views by id, and sets
 * the same four fields to null on unbind. It has no superclass binder, so bind and unbind cover
 * only these fields.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.ui.misc.LetterSpacingTextView;

public class CropImageFrame$$ViewBinder<T extends com.torranex.mtvnewsapp.ui.cropper.CropImageFrame> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing; castView types the view to the field, and the
    // quoted names appear in that error.
    view = finder.findRequiredView(source, R.id.pan_instructions, "field 'panInstructions'");
    target.panInstructions = finder.castView(view, R.id.pan_instructions, "field 'panInstructions'");
    view = finder.findRequiredView(source, R.id.screenshot_image, "field 'image'");
    target.image = finder.castView(view, R.id.screenshot_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.screenshot_branding, "field 'branding'");
    target.branding = finder.castView(view, R.id.screenshot_branding, "field 'branding'");
    view = finder.findRequiredView(source, R.id.screenshot_grid_overlay, "field 'grid'");
    target.grid = finder.castView(view, R.id.screenshot_grid_overlay, "field 'grid'");
  }

  @Override public void unbind(T target) {
    target.panInstructions = null;
    target.image = null;
    target.branding = null;
    target.grid = null;
  }
}
