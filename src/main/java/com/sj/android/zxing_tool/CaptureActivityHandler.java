/*
 * Drives a decode loop between the main thread and a HandlerThread. The constructor starts the
 * thread and asks the camera for one frame, which arrives on decodeHandler; decode then posts a
 * result back to this handler. A miss requests the next frame. A hit goes to the listener and ends
 * the loop, since no further frame is requested. After quitSynchronously, handleMessage ignores
 * anything still arriving.
 */
package com.sj.android.zxing_tool;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sj.android.widget.QRCameraView;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes preview frames on a thread of its own and reports a hit on the main thread. After a miss
 * it asks the camera for the next frame. Null formats, hints and character set mean zxing's defaults.
 */
public final class CaptureActivityHandler extends Handler {

    public interface ResultListener {
        void handleDecode(Result result, Bitmap barcode, float scaleFactor);

        void drawViewfinder();

        void returnScanResult(Intent intent);
    }

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CameraManager cameraManager;
    private final QRCameraView viewfinderView;
    private final ResultListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running = true;

    public CaptureActivityHandler(CameraManager cameraManager, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  QRCameraView viewfinderView, ResultListener listener) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        this.viewfinderView = viewfinderView;
        this.listener = listener;

        // baseHints go in first, so decodeFormats and characterSet replace any same keys from
        // them.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        if (decodeFormats != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints.isEmpty() ? null : hints);

        decodeThread.start();
        // decode handles every message on this looper without checking what; it returns true so
        // the handler does no further processing.
        decodeHandler = new Handler(decodeThread.getLooper(), this::decode);
        restartPreviewAndDecode();
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        viewfinderView.invalidate();
        listener.drawViewfinder();
    }

    /** Runs on the decode thread. */
    private boolean decode(Message message) {
        byte[] data = (byte[]) message.obj;
        // arg1 and arg2 are the preview width and height. The source is the centred square of 5/8
        // of the shorter side, for example 450x450 at 415,135 in a 1280x720 frame.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, message.arg1, message.arg2);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException ignored) {
            // no code in this frame
        } finally {
            // reset runs whether or not decoding threw, so no reader state carries into the next
            // frame.
            reader.reset();
        }
        if (result == null) {
            obtainMessage(DECODE_FAILED).sendToTarget();
            return true;
        }
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), 0, width, width, height, Bitmap.Config.ARGB_8888);
        // Ratio of thumbnail width to crop width: a 450-pixel crop with a 225-pixel thumbnail
        // gives 0.5.
        float scaleFactor = (float) width / source.getWidth();
        // The hit travels as one array of result, thumbnail and boxed scale factor, unpacked in
        // handleMessage in that order.
        obtainMessage(DECODE_SUCCEEDED, new Object[]{result, barcode, scaleFactor}).sendToTarget();
        return true;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) return;
        if (message.what == DECODE_SUCCEEDED) {
            Object[] hit = (Object[]) message.obj;
            listener.handleDecode((Result) hit[0], (Bitmap) hit[1], (Float) hit[2]);
        } else if (message.what == DECODE_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        running = false;
        // Stopping the preview clears the one-shot callback, so no new frame reaches the decode
        // thread.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for a decode in progress; an interrupt is passed on by
            // restoring the flag.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued on the main thread; running being false covers any posted
        // later.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
