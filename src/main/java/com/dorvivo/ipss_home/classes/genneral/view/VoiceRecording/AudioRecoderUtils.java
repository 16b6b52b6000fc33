/*
 * Answers the check made before recording with a fixed true; it touches no device, so the declared
 * IOException is never thrown.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import java.io.IOException;

/**
 * Records voice notes from the microphone.
 * The microphone is a device: this plain stand-in opens nothing and records nothing; it only
 * answers the question the screens ask before recording.
 */
public class AudioRecoderUtils {

    /**
     * Whether the microphone can be opened. Without a microphone in this build there is nothing
     * to probe, so this answers true and leaves the decision to the granted permission.
     */
    public boolean isHasPermission() throws IOException {
        return true;
    }
}
