/*
 * Phone-binding callback: success here, failure through the inherited onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 绑定手机回调
 */
@NotProguard
public interface BindingMobileListener extends BaseListener {

    void onSuccess();
}
