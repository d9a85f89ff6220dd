/*
 * Static registry of plugins keyed by an int type. initPlugins puts the default plugin under type
 * 0, and addPlugin adds or replaces a plugin under any type. Calls go either to one type or to
 * every plugin that reports support for a method name. Because the map is a TreeMap,
 * invokeSupported visits plugins in ascending type order.
 */
package com.zensavia.sdk.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IPlugin;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按类型管理插件：0 默认，1 用户，2 支付，3 统计，7 游戏；SDK只自带类型0，其余由渠道包加入
 */
public class PluginSdk {

    private static final Map<Integer, IPlugin> plugins = new TreeMap<>();

    /**
     * SDK启动时创建默认插件
     */
    public static void initPlugins() {
        // Replaces anything already under type 0, including a plugin added earlier with
        // addPlugin(0, ...).
        plugins.put(0, new DkDefaultPlugin());
    }

    /**
     * 渠道包加入自己的插件
     */
    public static void addPlugin(int type, IPlugin plugin) {
        plugins.put(type, plugin);
    }

    public static boolean hasPlugin(int type) {
        return plugins.containsKey(type);
    }

    public static boolean isSupportMethod(int type, String methodName) {
        IPlugin plugin = plugins.get(type);
        // An unregistered type gives false rather than throwing.
        return plugin != null && plugin.isSupportMethod(methodName);
    }

    public static Object invokeMethod(int type, String methodName) {
        return invokeMethod(type, methodName, null);
    }

    public static Object invokeMethod(int type, String methodName, CustomData customData) {
        IPlugin plugin = plugins.get(type);
        // An unregistered type gives null, which looks the same as a plugin that returned null.
        return plugin == null ? null : plugin.invokeMethod(methodName, customData);
    }

    /**
     * 交给所有支持该方法的插件
     */
    public static void invokeSupported(String methodName, CustomData customData) {
        for (IPlugin plugin : plugins.values()) {
            if (plugin.isSupportMethod(methodName)) {
                // Results are discarded; only the side effects of each supporting plugin matter
                // here.
                plugin.invokeMethod(methodName, customData);
            }
        }
    }
}
