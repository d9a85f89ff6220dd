/*
 * Role-info submission callback: success here, failure through the inherited onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;

/**
 * 提交角色信息回调
 */
@NotProguard
public interface SubmitRoleInfoListener extends BaseListener {

    void onSuccess();
}
