/*
 * Login callback: success carries a UserInfo, the player may cancel, and failures arrive through
 * onFailed.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.NotProguard;
import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * 登录回调
 */
@NotProguard
public interface LoginListener extends BaseListener {

    void onSuccess(UserInfo userInfo);

    void onCancel();
}
