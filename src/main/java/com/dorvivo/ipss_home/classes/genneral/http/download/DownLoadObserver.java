/*
 * Base RxJava observer for downloads that keeps the latest Disposable and DownloadInfoBO, so
 * subclasses can cancel and read progress while implementing onError and onComplete themselves.
 */
package com.dorvivo.ipss_home.classes.genneral.http.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract  class DownLoadObserver implements Observer<DownloadInfoBO> {

    protected Disposable d;//可以用于取消注册的监听者
    protected DownloadInfoBO downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadInfoBO downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
