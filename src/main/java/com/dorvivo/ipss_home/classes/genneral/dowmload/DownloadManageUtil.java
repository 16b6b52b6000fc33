/*
 * Downloads one url into the public external folder ipss/download through the system
 * DownloadManager and reports progress to a Handler. downloadFile is the entry point: it deletes
 * any old copy of the target file, shows a toast instead if the url is already queued, and
 * otherwise calls download, which registers a DownloadChangeObserver and enqueues the request.
 * Each provider change makes the observer run queryDownloadStatus, which reads the row for the
 * enqueued id and posts message codes 1 to 4. context, fileName and url are static, so all
 * instances share them.
 */
package com.dorvivo.ipss_home.classes.genneral.dowmload;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.dorvivo.ipss_home.classes.genneral.utils.DeviceUtil;
import com.dorvivo.ipss_home.config.Constant;
import com.dorvivo.ipss_home.config.Constants;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器
 */
public class DownloadManageUtil implements Serializable {
    /**
     * Root of the downloads provider; the observer is registered on it with descendants included,
     * so an update to any single download row triggers onChange.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    /**
     * These three fields are static, so constructing another instance replaces the context, name
     * and url seen by every existing instance and by the static methods.
     */
    private static Context context;
    private static String fileName;
    private static String url;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue, which queryDownloadStatus filters on; it stays 0 until download has
     * run.
     */
    private long references;
    private boolean disableNotification = false;
    private DownloadChangeObserver downloadObserver = null;
    private File oldFile = null;
    /**
     * Must be set before download, which hands it to the observer as both the callback thread and
     * the target of status messages.
     */
    private Handler handler;

    public DownloadManageUtil(Context context, String fileName, String url) {
        this.context = context;
        this.fileName = fileName;
        this.url = url;

    }

    /**
     * Returns silently when the storage check fails.
     */
    public void download() {
        if (!checkSdAvaliable()) {
            return;
        }
        // Registering before enqueue means the first change events of the new download reach the
        // observer.
        downloadObserver = new DownloadChangeObserver(getHandler());
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Hidden shows no system notification; otherwise one is shown during the download and kept
        // after completion.
        if (isDisableNotification()) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        File file = new File(Constants.DOWNLOAD_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        request.setDestinationInExternalPublicDir("/ipss/download", getFileName());
        long des = downloadManager.enqueue(request);
        setReferences(des);
    }

    /**
     * Deletes a file of the same name in ipss/download so the new download can take that name, and
     * starts only when no active download has the same url, so a second call during a running
     * download just shows the toast.
     */
    public static void downloadFile(DownloadManageUtil mDownloadManageUtil, Handler handler) {
        mDownloadManageUtil.setFileName(fileName);
        mDownloadManageUtil.setUrl(url);
        mDownloadManageUtil.setHandler(handler);
        File oldFile = new File(Environment.getExternalStoragePublicDirectory("ipss/download"), fileName);
        if (oldFile.exists()) {
            oldFile.delete();
        } else {
            mDownloadManageUtil.setOldFile(null);
        }
        if (!checkInDownloadQueue(url)) {
            mDownloadManageUtil.download();
        } else {
            Toast.makeText(context, "文件正在下载，无需重复下载!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True when DeviceUtil reports the SD card usable; otherwise decided by free space on the
     * internal data partition.
     */
    public boolean checkSdAvaliable() {
        if (DeviceUtil.isSdcardEnable()) {
            return true;
        } else {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // The limit is 5 × 1024 × 1024 bytes and the test is strict: 1280 free blocks of 4096
            // bytes give exactly 5242880 and fail, while 1281 blocks give 5246976 and pass.
            long availableSizes = availableBlocks * blockSize;
            // 至少需要 5MB 可用空间
            return availableSizes > 5242880L;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public long getReferences() {
        return references;
    }

    public void setReferences(long references) {
        this.references = references;
    }

    public boolean isDisableNotification() {
        return disableNotification;
    }

    public void setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
    }


    public void setOldFile(File oldFile) {
        this.oldFile = oldFile;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    //下载状态监听器
    class DownloadChangeObserver extends ContentObserver {

        private Handler handler;

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        /**
         * Fires for a change to any download in the provider; the id filter in queryDownloadStatus
         * narrows it to this request.
         */
        @Override
        public void onChange(boolean selfChange) {
            queryDownloadStatus(handler);
        }
    }

    //查询当前下载任务的状态并通知 handler
    private void queryDownloadStatus(Handler handler) {
        // Maps the row's status to a message: what 1 for pending, 3 for running, 2 for success, 4
        // for failure; paused posts nothing.
        DownloadManager.Query query = new DownloadManager.Query();
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        query.setFilterById(references);
        Cursor c = mDownloadManager.query(query);
        // Stays -1 when the row is missing or pending, so neither unregister branch below runs.
        int statusOfDownload = -1;
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason_columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
            int titile_columnIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int totalbytes_columnIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesdownload_columnIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            // From API 24 the path comes from the local URI, which may still be null early on and
            // then leaves fileName unchanged; older versions read the local filename column.
            // Either way the shared static fileName is overwritten.
            if (Build.VERSION.SDK_INT > 23) {
                if (local_uri != null) {
                    fileName = Uri.parse(local_uri).getPath();
                }
            } else {
                fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            }
            String titleString = c.getString(titile_columnIndex);
            int totalbytes = c.getInt(totalbytes_columnIndex);
            int currentbytes = c.getInt(bytesdownload_columnIndex);
            int reason = c.getInt(reason_columnIndex);

            StringBuilder sb = new StringBuilder();
            sb.append(titleString).append("\n");
            sb.append("Downloaded ").append(currentbytes).append(" / ").append(totalbytes);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    statusOfDownload = Constant.DOWNLOAD_SUCCESS;
                    handler.sendMessage(handler.obtainMessage(2));
                    break;
                case DownloadManager.STATUS_PAUSED:
                    //停止
                    statusOfDownload = Constant.DOWNLOAD_PAUSE;
                    break;
                case DownloadManager.STATUS_PENDING:
                    //等待
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, 0, 0));
                    }
                    break;

                case DownloadManager.STATUS_RUNNING:
                    //下载
                    statusOfDownload = Constant.DOWNLOAD_RUNNING;
                    // Progress is posted only while bytes so far are below the total, e.g. 300 of
                    // 1000 posts what 3 with arg1 300 and arg2 1000; an unknown total, reported as
                    // -1, never passes.
                    if (currentbytes < totalbytes) {
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(3, currentbytes, totalbytes));
                        }
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    //失败
                    statusOfDownload = Constant.DOWNLOAD_FAILD;
                    handler.sendMessage(handler.obtainMessage(4));
                    break;


            }
        }
        if (c != null) {
            c.close();
        }
        // Failure and success are terminal, so the observer is removed and later provider changes
        // stop triggering queries.
        if (statusOfDownload == Constant.DOWNLOAD_FAILD) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            File file = new File("");
            if (file.length() < 1) {
                file.delete();
            }
        }

        if (statusOfDownload == Constant.DOWNLOAD_SUCCESS) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
            File file = new File("");
            if (file.length() < 1) {
                file.delete();
            }
        }

    }

    /**
     * Collects the requested URI of every pending, running or paused download in the provider and
     * checks for an exact match with url; an empty queue gives false. Uses the static context, so
     * an instance must exist first.
     */
    public static boolean checkInDownloadQueue(String url) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = mDownloadManager.query(query);
        List<String> list = new ArrayList<String>();
        if (c != null && c.moveToFirst()) {
            do {
                String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                list.add(local_uri);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return list.contains(url);
    }

}
