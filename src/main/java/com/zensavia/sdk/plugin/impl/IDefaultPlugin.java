/*
 * Contract for the type-0 plugin: five account and payment actions, each taking CustomData, on top
 * of IPlugin's name-based dispatch.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

/**
 * 默认插件（类型0）：SDK自己的账号与支付
 */
public interface IDefaultPlugin extends IPlugin {

    void login(CustomData customData);

    void logout(CustomData customData);

    void switchAccount(CustomData customData);

    void submitRoleInfo(CustomData customData);

    void pay(CustomData customData);
}
