/*
 * Account-switch callback: success here, failure through the inherited onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 切换账号回调
 */
@NotProguard
public interface SwitchAccountListener extends BaseListener {

    void onSuccess();
}
