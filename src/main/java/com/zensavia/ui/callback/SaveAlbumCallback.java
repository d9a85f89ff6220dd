/*
 * Single no-argument success callback for saving to the album; unlike the other callbacks it does
 * not extend BaseListener.
 */
package com.zensavia.ui.callback;

/**
 * 保存到相册成功的回调
 */
public interface SaveAlbumCallback {

    void onSuccess();
}
