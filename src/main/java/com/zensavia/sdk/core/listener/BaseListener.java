/*
 * Failure callback shared by the result listeners: a code plus message.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 所有回调共有的失败通知
 */
@NotProguard
public interface BaseListener {

    void onFailed(int code, String msg);
}
