/*
 * Wraps another drawable and draws it rotated about the centre of its bounds by an angle that
 * grows with a progress value. A caller sets the full-turn angle once with setToDegree and then
 * feeds progress values into setProgress, which redraws. Each draw multiplies the two and turns
 * the angle the other way when the layout direction is right-to-left.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.util.LayoutDirection;

public class HamburgerDrawable extends DrawableWrapper {

    /**
     * Angle reached when progress is 1; the default of 360 gives one full turn.
     */
    private float toDegree = 360f;
    private float progress = 0;

    public HamburgerDrawable(Drawable wrapped) {
        super(wrapped);
    }

    public void setToDegree(float degree) {
        toDegree = degree;
    }

    public void setProgress(float progress) {
        // Skips the redraw when the value has not changed, so repeated identical updates cost
        // nothing.
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable wrapped = getWrappedDrawable();
        Rect bounds = wrapped.getBounds();
        final int width = bounds.right - bounds.left;
        final int height = bounds.bottom - bounds.top;

        // Interpolated degree of current progress
        float degree = toDegree * progress;

        // Mirror rotation direction if drawable  is RTL
        final int direction = DrawableCompat.getLayoutDirection(this) == LayoutDirection.RTL ? -1 : 1;
        // Example: toDegree 180 and progress 0.5 give 90 degrees, or -90 when the layout is
        // right-to-left.
        degree = degree * direction;

        // Saving and restoring the canvas keeps the rotation from affecting anything drawn after
        // this drawable.
        final int count = canvas.save();
        canvas.rotate(degree, width * 0.5f, height * 0.5f);
        wrapped.draw(canvas);
        canvas.restoreToCount(count);
    }
}
