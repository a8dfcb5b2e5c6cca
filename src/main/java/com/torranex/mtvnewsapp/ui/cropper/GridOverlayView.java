/*
 * Draws a hairline white grid that splits the view into thirds, with two vertical and two
 * horizontal lines computed from the view's drawing rectangle on every draw.
 */
package com.torranex.mtvnewsapp.ui.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GridOverlayView extends View {

  private final Rect rect = new Rect();
  private final Paint paint = new Paint();

  public GridOverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    // A stroke width of 0 draws hairlines one pixel wide, whatever the canvas scale.
    paint.setStrokeWidth(0f);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The drawing rectangle includes the scroll offsets, so the grid covers the visible area.
    getDrawingRect(rect);
    // Integer division happens before the float conversion, so a width of 100 gives 33, placing
    // the lines at 33 and 66 rather than 33.3 and 66.7.
    float interval = (rect.right - rect.left) / 3;
    float intervalY = (rect.bottom - rect.top) / 3;
    canvas.drawLine(rect.left + interval, rect.top, rect.left + interval, rect.bottom, paint);
    canvas.drawLine(rect.left + 2 * interval, rect.top, rect.left + 2 * interval, rect.bottom, paint);
    canvas.drawLine(rect.left, rect.top + intervalY, rect.right, rect.top + intervalY, paint);
    canvas.drawLine(rect.left, rect.top + 2 * intervalY, rect.right, rect.top + 2 * intervalY, paint);
  }
}
