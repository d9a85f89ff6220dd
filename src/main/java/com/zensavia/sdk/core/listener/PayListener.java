/*
 * Payment callback with three outcomes: success, cancel, or onFailed with a code.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 支付回调
 */
@NotProguard
public interface PayListener extends BaseListener {

    void onSuccess();

    void onCancel();
}
