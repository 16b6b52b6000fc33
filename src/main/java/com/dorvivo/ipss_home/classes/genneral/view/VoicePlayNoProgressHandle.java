/*
 * Plays one audio source at a time. playUrl releases any player still held, then creates a new one
 * that starts itself once asynchronous preparation finishes. mediaPlayer holds only the current
 * player. release clears it only when the released player is still the current one, so a late
 * callback from an old player does not drop a newer one.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a voice note (a file path or URL) once, with no progress shown; the player is released
 * when it ends or fails.
 */
public class VoicePlayNoProgressHandle {

    private MediaPlayer mediaPlayer;

    public void playUrl(String url) {
        // Stops the previous playback first, even when the new url is null or empty.
        stop();
        if (url == null || url.length() == 0) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(mp);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            release(player);
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            release(mediaPlayer);
        }
    }

    private void release(MediaPlayer mp) {
        mp.release();
        if (mediaPlayer == mp) {
            mediaPlayer = null;
        }
    }
}
