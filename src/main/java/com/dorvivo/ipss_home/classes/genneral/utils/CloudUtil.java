/*
 * Builds storage paths for downloads and starts the package installer on a saved APK. getAPKDir
 * only builds a path string and does not create the folder, while getFileDir creates its folder
 * when it is missing. installApk chooses between a content URI and a file URI by Android version.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;

import java.io.File;

/**
 * Where downloads are kept, and handing a downloaded APK to the system installer.
 */
public class CloudUtil {

    /**
     * The folder for downloaded APKs, ending in "/": the app's external files folder when there is
     * one, else a folder on external storage.
     */
    public static String getAPKDir() {
        File base = null;
        if (MApplication.mContext != null) {
            // getExternalFilesDir returns null when shared storage is unavailable, which sends the
            // path to the fallback below.
            base = MApplication.mContext.getExternalFilesDir(null);
        }
        if (base == null) {
            base = new File(Environment.getExternalStorageDirectory(), "FanHai");
        }
        // The trailing separator lets callers append a file name directly, as in base/apk/
        // followed by name.apk.
        return new File(base, "apk").getAbsolutePath() + File.separator;
    }

    /**
     * The app's private files folder.
     */
    public static File getFileDir(Context context) {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Opens the system installer on the APK at path; nothing happens when the file is missing.
     * From Android 7 on the file is shared through the app's FileProvider
     * (authority packageName + ".fileprovider") when the manifest declares one.
     */
    public static void installApk(Context context, String path) {
        File apk = new File(path);
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be any Context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                // This flag gives the installer temporary read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(apk);
            }
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
