/*
 * A handler bound to the main looper that passes decode results to the activity. Creating it asks
 * the activity to draw its viewfinder at once. quitSynchronously clears queued results so that
 * none reaches the activity after it has been torn down.
 */
package com.dorvivo.ipss_home.classes.genneral.view.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvivo.ipss_home.classes.module.main.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Carries the scanner's results to the scan screen on the main thread: a DECODE_SUCCEEDED message
 * with the zxing Result (and the frame, if any) goes to CaptureActivity.handleDecode.
 * Frames would come from the camera, a device that is only a stand-in here (see CameraManager),
 * so no decoding thread runs; the handler draws the viewfinder and waits.
 */
public final class CaptureActivityHandler extends Handler {

    public static final int DECODE_SUCCEEDED = 1;

    private final CaptureActivity activity;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleDecode runs on the UI thread whichever thread creates
        // the handler or sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message, or a DECODE_SUCCEEDED message whose obj is not a Result, is ignored.
        if (message.what == DECODE_SUCCEEDED && message.obj instanceof Result) {
            // The frame travels in the message data under "barcode_bitmap"; when that key is
            // absent, handleDecode gets null.
            Bitmap barcode = message.getData() == null ? null
                    : (Bitmap) message.getData().getParcelable("barcode_bitmap");
            activity.handleDecode((Result) message.obj, barcode);
        }
    }

    /**
     * Drops pending results; the screen is going away.
     */
    public void quitSynchronously() {
        // Removes only DECODE_SUCCEEDED messages still in the queue; a message already being
        // handled still finishes.
        removeMessages(DECODE_SUCCEEDED);
    }
}
