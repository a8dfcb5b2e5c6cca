/*
 * Frames an image for cropping: a pannable, zoomable image fills the layout, a thirds grid appears
 * while the user touches it, and a short instruction fades out after the frame is attached. Views
 * are bound in onFinishInflate, which also creates the touch subscription that is released on
 * detach. crop hides the grid and the instruction, then captures the whole frame as a bitmap.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jakewharton.rxbinding.view.RxView;
import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.ui.misc.LetterSpacingTextView;
import com.torranex.mtvnewsapp.util.Screenshotter;

import rx.Subscription;
import rx.functions.Action1;

public class CropImageFrame extends FrameLayout {

  @Bind(R.id.pan_instructions) LetterSpacingTextView panInstructions;
  @Bind(R.id.screenshot_image) SubsamplingScaleImageView image;
  @Bind(R.id.screenshot_branding) ImageView branding;
  @Bind(R.id.screenshot_grid_overlay) GridOverlayView grid;

  /**
   * Created once in onFinishInflate and unsubscribed in onDetachedFromWindow.
   */
  private Subscription touchSubscription;

  public CropImageFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);

    // Below Lollipop the text view is given a fake letter spacing value instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      panInstructions.setFakeLetterSpacing(0.8f);
    }

    // A center-crop minimum scale stops the image from being zoomed out smaller than the frame on
    // either axis.
    image.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
    image.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
      @Override public void onImageLoaded() {
        // Keeps the scale the image loaded at, but asks for source point (0,0), the image's
        // top-left corner, as the center.
        image.setScaleAndCenter(image.getScale(), new PointF(0f, 0f));
      }
    });
    touchSubscription = RxView.touches(image).subscribe(new Action1<MotionEvent>() {
      @Override public void call(MotionEvent motionEvent) {
        // The grid shows from the first down through each move and hides on up or cancel, so it is
        // visible only during a gesture.
        switch (MotionEventCompat.getActionMasked(motionEvent)) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_MOVE:
            grid.setVisibility(VISIBLE);
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            grid.setVisibility(GONE);
            break;
        }
        // Events are passed on by hand so the image keeps panning and zooming while the
        // subscription's touch listener is installed.
        image.onTouchEvent(motionEvent);
      }
    });
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Alpha and visibility are reset on each attach so the fade always starts from fully shown.
    panInstructions.setAlpha(1f);
    panInstructions.setVisibility(VISIBLE);
    // Waits 2000 ms, then fades over 1000 ms, so the hint is gone about 3 s after attach.
    panInstructions.animate()
        .alpha(0f)
        .setStartDelay(2000)
        .setDuration(1000)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animation.removeListener(this);
            panInstructions.setVisibility(GONE);
          }
        });

    grid.setAlpha(1f);
    grid.setVisibility(VISIBLE);
    grid.animate().alpha(0f).setStartDelay(2000).setDuration(1000).setListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animation.removeListener(this);
        grid.setVisibility(GONE);
        grid.setAlpha(1f); // reset the alpha since now it's invisible
      }
    });
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (touchSubscription != null) {
      touchSubscription.unsubscribe();
    }
  }

  public void setImage(ImageSource source) {
    image.setImage(source);
  }

  public Bitmap crop() {
    // Both overlays are set to GONE first so they are not drawn into the captured bitmap.
    grid.setVisibility(GONE);
    panInstructions.setVisibility(GONE);
    return Screenshotter.bitmapFromView(this);
  }
}
