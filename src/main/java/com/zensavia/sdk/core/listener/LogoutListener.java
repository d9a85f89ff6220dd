/*
 * Logout callback: success here, failure through the inherited onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 登出回调
 */
@NotProguard
public interface LogoutListener extends BaseListener {

    void onSuccess();
}
