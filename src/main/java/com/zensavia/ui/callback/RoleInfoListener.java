/*
 * Extends BaseListener with a no-argument success method, called once role info has been
 * submitted.
 */
package com.zensavia.ui.callback;

import com.zensavia.sdk.core.listener.BaseListener;

/**
 * 角色信息上报回调
 */
public interface RoleInfoListener extends BaseListener {

    void onSubmitSuccess();
}
