/*
 * DownloadRequest calls onStart, then onProgress as the percentage changes, then onComplete or
 * onError, each immediately followed by onEnd.
 */
package com.prirarex.request.listener;

import com.prirarex.request.mode.DownloadInfo;

import okhttp3.Call;

/**
 * 下载回调，全部在主线程执行
 */
public interface OnDownloadListener {

    void onStart(Call call);

    void onProgress(DownloadInfo downloadInfo);

    void onComplete(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo, Exception e);

    void onEnd(Call call);
}
