package com.sj.android.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A circle filled with one colour and outlined with another, the outline strokeSize wide and inside
 * the bounds.
 */
public class ColorCircleDrawableStroke extends ColorCircleDrawable {
    /**
     * Separate from the inherited paint, so the inherited setAlpha and setColorFilter change only
     * the fill.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCircleDrawableStroke(int color, int strokeColor, int strokeSize) {
        super(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is centred on the circle, so half its width lies outside. Subtracting it
        // keeps the outline within bounds: 100 wide with stroke 10 gives radius 45.
        float radius = (Math.min(b.width(), b.height()) - strokePaint.getStrokeWidth()) / 2f;
        // The fill is drawn first so the outline lies on top.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, strokePaint);
    }
}
