/*
 * A single shared instance is created lazily in the synchronized getInstance. A request reads
 * every permission the package manifest declares and keeps those checkSelfPermission reports as
 * not granted. It then either runs onGranted or asks the system. Normal permissions are granted at
 * install, so only those needing a runtime grant can reach the request.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at once for every dangerous permission the manifest declares that is not yet granted.
 */
public class PermissionsManager {

    /**
     * The request code the activity receives in onRequestPermissionsResult for this request.
     */
    private static final int REQUEST_CODE = 0x5a;
    private static PermissionsManager instance;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * When nothing is missing, action.onGranted runs at once; otherwise the system request for the
     * missing ones is shown, and its answer arrives in the activity's onRequestPermissionsResult.
     */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        // Below API 23 (M), permissions are granted at install. Nothing is checked, missing stays
        // empty and onGranted runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : manifestPermissions(activity)) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // On this path action is not called here; the activity's onRequestPermissionsResult has to
        // handle the answer.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    private static List<String> manifestPermissions(Activity activity) {
        List<String> list = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    list.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found the list stays empty, so the caller treats everything
            // as granted and runs onGranted.
            e.printStackTrace();
        }
        return list;
    }
}
