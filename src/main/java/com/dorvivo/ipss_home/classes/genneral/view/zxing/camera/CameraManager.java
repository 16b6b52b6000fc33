/*
 * Keeps one instance for the whole process, created by init from the application context. get
 * returns null until init has run, so init must come first. openDriver records the preview surface
 * and closeDriver clears it; both are called on the instance from get.
 */
package com.dorvivo.ipss_home.classes.genneral.view.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens and closes the camera that feeds the QR scanner's preview.
 * The camera is a device: this plain stand-in opens none. openDriver only remembers the preview
 * surface and closeDriver forgets it, so the scan screen runs (its album scan works) without
 * frames from a camera.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private SurfaceHolder previewHolder;

    public static void init(Context context) {
        // Later calls to init are ignored. The application context outlives any single screen.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A null holder is reported as IOException, so callers of openDriver must catch it.
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        previewHolder = holder;
    }

    public void closeDriver() {
        previewHolder = null;
    }
}
