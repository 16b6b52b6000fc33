/*
 * Attaches a touch listener to the given voice button that shows a short toast each time the
 * button is pressed. The activity is kept as the toast's context, and the record listener is only
 * stored.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Hold-to-record on the voice button of a form: pressing starts a voice note, releasing ends it
 * and hands its file to the listener.
 * The microphone is a device: this plain stand-in records nothing. A press tells the user that
 * recording is not available here, so onRecord is never called.
 */
public class VoicRecordHandle {

    private final Activity activity;
    private OnRecordListener onRecordListener;

    public interface OnRecordListener {
        void onRecord(String path);
    }

    public VoicRecordHandle(Activity activity, ImageView voiceButton) {
        this.activity = activity;
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the press shows the toast; holding or releasing adds nothing.
                    Toast.makeText(VoicRecordHandle.this.activity, "当前设备不支持录音", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the event unconsumed, so the button's own click and
                // pressed-state handling still run.
                return false;
            }
        });
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.onRecordListener = listener;
    }
}
