/*
 * Builds a popup in code with a seek bar and an elapsed/total time line, and plays one audio
 * source in it. showPopwin opens the popup and starts asynchronous preparation. onPrepared sets
 * the bar's range to the duration in milliseconds, starts playback and starts the progress loop,
 * which re-posts itself every 200 ms while a player exists. stopPlaying is the single teardown: it
 * cancels the loop and releases the player, and dismiss, playback errors and setup failures all go
 * through it.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * A small window over the tapped voice icon that plays the voice note and shows its progress
 * (elapsed / total); dragging the bar seeks, closing the window stops playing.
 */
public class VoicePlayPopwin extends PopupWindow {

    private final View anchor;
    private final SeekBar seekBar;
    private final TextView timeView;
    /**
     * Uses the main looper, so the progress loop updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;

    /**
     * A state exception from the player only skips that one update; the loop keeps rescheduling
     * for as long as mediaPlayer is set.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    showTime(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                } catch (IllegalStateException ignored) {
                }
                handler.postDelayed(this, 200);
            }
        }
    };

    public VoicePlayPopwin(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.parseColor("#ee333333"));
        seekBar = new SeekBar(context);
        root.addView(seekBar, new LinearLayout.LayoutParams((int) (220 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setGravity(Gravity.CENTER);
        timeView.setText("00:00 / 00:00");
        root.addView(timeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable together with outside-touchable and focusable lets a tap outside
        // close the popup, which goes through dismiss and so stops playback.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                // Only drags by the user seek; progress set by the loop also fires this callback
                // and must not seek the player back.
                if (fromUser && mediaPlayer != null) {
                    try {
                        mediaPlayer.seekTo(value);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Opens the window over the anchor and plays path (a file or URL).
     */
    public void showPopwin(String path) {
        // The popup opens even for a null or empty path, then shows 00:00 / 00:00 and plays
        // nothing.
        showAsDropDown(anchor);
        if (path == null || path.length() == 0) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's range is the duration in milliseconds, so the bar's progress and
                // seekTo use the same unit.
                seekBar.setMax(mp.getDuration());
                mp.start();
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the loop and pins the bar and the time at the end; the player is kept
                // until stopPlaying runs.
                handler.removeCallbacks(progress);
                seekBar.setProgress(seekBar.getMax());
                showTime(mp.getDuration(), mp.getDuration());
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Shows the error text where the time was and tears down; returning true marks the
                // error as handled.
                timeView.setText("播放失败");
                stopPlaying();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            timeView.setText("播放失败");
            stopPlaying();
        }
    }

    @Override
    public void dismiss() {
        // Stops playback before the window closes, so no sound outlives the popup.
        stopPlaying();
        super.dismiss();
    }

    private void stopPlaying() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showTime(int elapsedMs, int totalMs) {
        // A negative total is shown as 00:00.
        timeView.setText(format(elapsedMs) + " / " + format(Math.max(totalMs, 0)));
    }

    private static String format(int ms) {
        // Example: 125300 ms gives 125 s, shown as 02:05; minutes are not capped at 59.
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
