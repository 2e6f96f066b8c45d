/*
 * Draws nothing until setCameraManager supplies a CameraManager. Its framing rectangle, computed
 * from the display size, decides where the clear square lies. The paint is reused and switched
 * from fill to stroke within each draw.
 */
package com.sj.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sj.android.R;
import com.sj.android.zxing_tool.CameraManager;

/**
 * The viewfinder over the camera preview: dims everything outside the framing rectangle and outlines it.
 */
public class QRCameraView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;

    public QRCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) return;
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black_overlay));
        // Four bands around the frame, full width above and below it plus the left and right
        // strips beside it, so no overlay covers the square.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the frame's edge, so half its width lies inside the square.
        paint.setStrokeWidth(getResources().getDimension(R.dimen.line_width) * 2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }
}
