/*
 * Forwards tracking calls to the type-3 plugin under the method names onEvent and onStartEvent,
 * adding the event id to the data. If no type-3 plugin supports the method, nothing happens and no
 * data is created.
 */
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.PluginSdk;

/**
 * 埋点交给统计插件（类型3），事件号放在 eventId 中
 */
public class DkTrack {

    private static final int TYPE_TRACK = 3;

    private DkTrack() {
    }

    public static void onEvent(int eventId, CustomData customData) {
        track("onEvent", eventId, customData);
    }

    public static void onStartEvent(int eventId, CustomData customData) {
        track("onStartEvent", eventId, customData);
    }

    private static void track(String methodName, int eventId, CustomData customData) {
        if (PluginSdk.isSupportMethod(TYPE_TRACK, methodName)) {
            CustomData data = customData != null ? customData : new CustomData();
            // Writes into the caller's CustomData when one is given, replacing any earlier eventId
            // entry.
            data.put("eventId", eventId);
            PluginSdk.invokeMethod(TYPE_TRACK, methodName, data);
        }
    }
}
