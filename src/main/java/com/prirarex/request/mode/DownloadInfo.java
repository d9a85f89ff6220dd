/*
 * Mutable progress record shared by one download. The download thread sets the lengths and the
 * finish flag, and listener callbacks on the main thread read the same object.
 */
package com.prirarex.request.mode;

import java.io.File;

/**
 * 下载进度：已下载和总长度都包含断点续传前已有的部分
 */
public class DownloadInfo {
    private final File file;
    private long downloadLength;
    private long totalLength;
    private boolean finish;

    public DownloadInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * 下载百分比，总长度未知时为0
     */
    public int getDownloadProgress() {
        // Integer division truncates, so 1023 of 2048 bytes gives 49. DownloadRequest stores -1 as
        // the total when the length is unknown, which gives 0.
        return totalLength > 0 ? (int) (downloadLength * 100 / totalLength) : 0;
    }
}
