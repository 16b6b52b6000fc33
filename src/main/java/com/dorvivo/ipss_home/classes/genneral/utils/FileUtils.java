/*
 * Does two separate jobs: emptying a folder tree, and saving a URL's body into a folder on shared
 * external storage. delAllFile walks the tree depth-first. urlToFile names the saved file from the
 * caller's name plus an extension that extension takes from the URL. urlToFile does blocking
 * network and disk I/O, so it belongs off the main thread, where Android refuses network calls.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: the app's cache folder on external storage (DCIM/FanHai, which the settings screen
 * clears), saving a remote file there, and deleting a folder's contents.
 */
public class FileUtils {

    /**
     * Deletes everything inside dir (recursively) but keeps dir itself; a plain file is deleted.
     */
    public static void delAllFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isFile()) {
            dir.delete();
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first, because File.delete removes only empty directories.
            if (child.isDirectory()) {
                delAllFile(child);
            }
            child.delete();
        }
    }

    /**
     * Downloads url into the cache folder as a file named name (the URL's extension kept) and
     * returns its path; an empty url returns "". Runs the request on the calling thread.
     */
    public static String urlToFile(String url, String name) throws IOException {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        // getExternalStoragePublicDirectory("/") is the root of shared external storage. The
        // folder and any missing parents are created on first use.
        File dir = new File(Environment.getExternalStoragePublicDirectory("/"), "DCIM/FanHai");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file with the same name is overwritten, since FileOutputStream truncates it.
        File file = new File(dir, name + extension(url));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 throws before the output file is opened, so a failed
            // request leaves no file behind.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return file.getAbsolutePath();
    }

    private static String extension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash and leave at most four characters after it.
        // "…/b.png?x=1" gives ".png". A path with no dot after its last slash, or a suffix such as
        // ".jpeg5", falls back to ".jpg".
        if (dot > slash && path.length() - dot <= 5) {
            return path.substring(dot);
        }
        return ".jpg";
    }
}
