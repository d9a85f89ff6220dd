/*
 * Initialization callback: success here, failure through the inherited onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 初始化回调
 */
@NotProguard
public interface InitListener extends BaseListener {

    void onSuccess();
}
