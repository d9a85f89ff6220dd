/*
 * Name-based plugin contract: ask whether a method name is supported, then invoke it with optional
 * data.
 */
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

/**
 * 插件：按方法名判断是否支持并调用
 */
public interface IPlugin {

    boolean isSupportMethod(String methodName);

    Object invokeMethod(String methodName, CustomData customData);
}
