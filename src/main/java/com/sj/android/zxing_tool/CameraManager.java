package com.sj.android.zxing_tool;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the camera, shows its preview on a surface and hands single preview frames to the decoder.
 * The framing rectangle is the centred square, 5/8 of the shorter side, that the viewfinder draws on
 * screen and the decoder crops the preview to.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * A camera that is already open is reused; only the preview surface and size are set again.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera to open");
            }
        }
        camera.setPreviewDisplay(holder);
        // Read before the preview starts; requestPreviewFrame reports frames with this size.
        previewSize = camera.getParameters().getPreviewSize();
        camera.startPreview();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            // Clears a pending one-shot callback, so no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            // Cleared so that openDriver opens a new camera next time.
            camera = null;
        }
    }

    /**
     * The next preview frame goes to handler as message, with the frame's width and height as its
     * arguments and the frame's bytes as its object.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null) {
            // Captured now, so the callback reports the size that was current when the frame was
            // requested.
            final Camera.Size size = previewSize;
            // One frame per request; each further frame needs another call.
            camera.setOneShotPreviewCallback((data, c) ->
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget());
        }
    }

    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return centredSquare(metrics.widthPixels, metrics.heightPixels);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The same centred square as on screen, in frame pixels. For 1280x720 the side is 450,
        // left 415 and top 135.
        Rect rect = centredSquare(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private static Rect centredSquare(int width, int height) {
        // On a 1080x1920 display the side is 675, left 202 and top 622; integer division rounds
        // down.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
