/*
 * Downloads a file over HTTP on an RxJava IO thread and reports progress to a DownLoadObserver on
 * the Android main thread. Each public method starts from the URL and builds a DownloadInfoBO
 * through createDownInfo. createDownInfo sends a first request only to learn the content length
 * and takes the file name from the URL's last path segment. One of three ObservableOnSubscribe
 * classes then sends a second request and streams the body to disk. The three differ mainly in the
 * target file; the APK variant also creates its directory and fails on a non-success status. The
 * same DownloadInfoBO instance is updated and re-emitted for every chunk, so the observer sees one
 * object whose progress grows.
 */
package com.dorvivo.ipss_home.classes.genneral.http.download;

import android.content.Context;
import android.util.Log;

import com.dorvivo.ipss_home.classes.genneral.utils.CloudUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    /**
     * Created lazily without synchronization; the Context given on the first call is the one kept,
     * and the arguments of later calls are ignored.
     */
    private static DownloadManager INSTANCE;
    private Context mContext;

    /**
     * One client serves both the length probe and every download; with one-minute connect and read
     * timeouts, a single read that waits longer fails the stream with an exception.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)// 连接超时
            .readTimeout(1, TimeUnit.MINUTES)// 读取超时
            .build();

    public static DownloadManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DownloadManager(context);
        }
        return INSTANCE;
    }

    private DownloadManager(Context context) {
        mContext = context;
    }


    public void download(String url,DownLoadObserver downLoadObserver){
        Log.e("tag", "e====url===="+url);

        // Both flatMap steps run on the IO scheduler chosen by subscribeOn, so the blocking
        // requests stay off the main thread; observeOn moves only the emissions to the main
        // thread.
        Observable.just(url)//输入类型String
                .flatMap(new Function<String, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(String s) throws Exception {//新的被观察者
                        // createDownInfo blocks on the length request; an IOException it throws
                        // ends the stream through the observer's onError.
                        return Observable.just(createDownInfo(s));//输出类型DownLoadInfo
                    }
                })
                .flatMap(new Function<DownloadInfoBO, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(DownloadInfoBO downLoadInfo) throws Exception {
                        // Observable.create runs the DownloadSubscribe body once per subscription,
                        // so a second subscription downloads the file again.
                        return Observable.create(new DownloadSubscribe(downLoadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downLoadObserver);
    }



    public void downloadSplash(String url,DownLoadObserver downLoadObserver){

        // Same pipeline as download, but the body is always saved as splash.png in the app file
        // directory.
        Observable.just(url)//输入类型String
                .flatMap(new Function<String, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(String s) throws Exception {//新的被观察者
                        return Observable.just(createDownInfo(s));//输出类型DownLoadInfo
                    }
                })
                .flatMap(new Function<DownloadInfoBO, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(DownloadInfoBO downLoadInfo) throws Exception {
                        return Observable.create(new DownloadSubscribeSplash(downLoadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downLoadObserver);
    }


    public void downloadByFileName(String url,DownLoadObserver downLoadObserver){

        // Same pipeline, but the file is saved under the URL-derived name in the app file
        // directory instead of the APK directory.
        Observable.just(url)//输入类型String
                .flatMap(new Function<String, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(String s) throws Exception {//新的被观察者
                        return Observable.just(createDownInfo(s));//输出类型DownLoadInfo
                    }
                })
                .flatMap(new Function<DownloadInfoBO, ObservableSource<DownloadInfoBO>>() {
                    @Override
                    public ObservableSource<DownloadInfoBO> apply(DownloadInfoBO downLoadInfo) throws Exception {
                        return Observable.create(new DownloadSubscribeByFileName(downLoadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downLoadObserver);
    }

    private DownloadInfoBO createDownInfo(String url) throws IOException {
        DownloadInfoBO downLoadInfo = new DownloadInfoBO();

        long contentLength = getContentLength(url);//获得文件大小
        downLoadInfo.setTotal(contentLength);
        // Everything after the last slash becomes the file name, e.g. "files/v2/app.apk" gives
        // "app.apk"; a query string stays attached, and a URL with no slash keeps its whole text
        // because lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        downLoadInfo.setFileName(fileName);
        downLoadInfo.setUrl(url);
        return downLoadInfo;
    }
    private  long getContentLength(String downloadUrl) throws IOException {
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(downloadUrl)
                .build();
        // This is a full GET executed synchronously; only its headers are used, and the response
        // is closed without the body being read.
        Response response = mClient.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            long contentLength = response.body().contentLength();
            response.close();
            // OkHttp reports an unknown length as -1 and a zero length is mapped to -1 as well, so
            // total is -1 whenever the size is unknown, zero or the request failed.
            return contentLength == 0 ? -1 : contentLength;
        }
        return -1;
    }

    /**
     * 这部分代码用干读取文件进度
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfoBO> {

        private DownloadInfoBO downloadInfo;

        public DownloadSubscribe(DownloadInfoBO downloadInfo){
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfoBO> e) throws Exception {
            String url = downloadInfo.getUrl();
            // Counting starts from the progress already on the info object; createDownInfo never
            // sets it, so the count begins at whatever DownloadInfoBO holds by default.
            long downloadLength = downloadInfo.getProgress();//已经下载好的长度
            long contentLength = downloadInfo.getTotal();

            // The first emission comes before any bytes arrive and lets the observer see the
            // total.
            e.onNext(downloadInfo);

//Okhttp
            downloadInfo.setTotal(contentLength);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response   = mClient.newCall(request).execute();
            // A non-success status closes the response and throws, which Observable.create
            // delivers to the observer's onError; no file is touched in that case.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }

            File dir = new File(CloudUtil.getAPKDir());
            if (!dir.exists()) {
                dir.mkdirs();
                Log.e("tag", "-1---222---------" + dir.getAbsolutePath());
            }
            Log.e("tag", "-1---555---------" + dir.getAbsolutePath());
            // The name comes from createDownInfo, so two URLs ending in the same segment write to
            // the same file.
            File file = new File(CloudUtil.getAPKDir(), downloadInfo.getFileName());
            Log.e("tag", "-1------333------" + file.getAbsolutePath());
            if (file.exists()) {
                Log.e("tag", "-1--4444----------" + dir.getAbsolutePath());
                // The old copy is deleted first, so the append-mode stream below starts from an
                // empty file rather than extending it.
                file.delete();
            }
            InputStream is = null;
            // Each read of up to 2048 bytes produces one onNext, e.g. a 1 MB body yields at least
            // 512 progress events posted to the main thread.
            byte[] buff = new byte[2048];

            FileOutputStream fos = null;
            try {
// 将Response写入文件
                is = response.body().byteStream();
                Log.e("tag", "-1--4444------555----" + dir.getAbsolutePath());
                fos = new FileOutputStream(file, true);
                Log.e("tag", "-1--4444------777----" + dir.getAbsolutePath());
                while (true) {
                    int len = is.read(buff);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buff, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    // The same downloadInfo object is emitted every time, so an observer that
                    // stores it sees later progress values, not a snapshot.
                    e.onNext(downloadInfo);
                }

                fos.flush();
            } finally {
// 关闭资源
                if (is != null) {
                    // Both streams are closed even when a read or write throws, and the exception
                    // then reaches onError.
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            // onComplete follows only a full read to the end of the stream.
            e.onComplete();
        }
    }


    private class DownloadSubscribeSplash implements ObservableOnSubscribe<DownloadInfoBO> {

        private DownloadInfoBO downloadInfo;

        public DownloadSubscribeSplash(DownloadInfoBO downloadInfo){
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfoBO> e) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();//已经下载好的长度
            long contentLength = downloadInfo.getTotal();

            e.onNext(downloadInfo);

//Okhttp
            downloadInfo.setTotal(contentLength);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response   = mClient.newCall(request).execute();

            // With a fixed name, each splash download replaces the previous one.
            File file = new File(CloudUtil.getFileDir(mContext), "splash.png");
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            byte[] buff = new byte[2048];

            FileOutputStream fos = null;
            try {
// 将Response写入文件
                is = response.body().byteStream();
                // Append mode on a freshly deleted file gives a new file that holds just this
                // body.
                fos = new FileOutputStream(file, true);
                while (true) {
                    int len = is.read(buff);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buff, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    e.onNext(downloadInfo);
                }

                fos.flush();
            } finally {
// 关闭资源
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            e.onComplete();
        }
    }

    private class DownloadSubscribeByFileName implements ObservableOnSubscribe<DownloadInfoBO> {

        private DownloadInfoBO downloadInfo;

        public DownloadSubscribeByFileName(DownloadInfoBO downloadInfo){
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfoBO> e) throws Exception {
            String url = downloadInfo.getUrl();
            long downloadLength = downloadInfo.getProgress();//已经下载好的长度
            long contentLength = downloadInfo.getTotal();

            e.onNext(downloadInfo);

//Okhttp
            downloadInfo.setTotal(contentLength);
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response   = mClient.newCall(request).execute();

            // Saved in the app file directory under the name taken from the URL.
            File file = new File(CloudUtil.getFileDir(mContext), downloadInfo.getFileName());
            if (file.exists()) {
                file.delete();
            }
            InputStream is = null;
            byte[] buff = new byte[2048];

            FileOutputStream fos = null;
            try {
// 将Response写入文件
                is = response.body().byteStream();
                fos = new FileOutputStream(file, true);
                while (true) {
                    int len = is.read(buff);
                    if (len == -1) {
                        break;
                    }
                    fos.write(buff, 0, len);
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    e.onNext(downloadInfo);
                }

                fos.flush();
            } finally {
// 关闭资源
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            // Completes after the whole body has been written and both streams are closed.
            e.onComplete();
        }
    }
}
