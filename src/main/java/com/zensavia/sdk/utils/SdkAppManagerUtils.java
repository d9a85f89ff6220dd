/*
 * Keeps one process-wide, synchronized list of activities in the order they were added, so any
 * code can reach the most recently added one.
 */
package com.zensavia.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理（单例）
 */
public class SdkAppManagerUtils {

    /**
     * Created eagerly, so getAppManager needs no locking.
     */
    private static final SdkAppManagerUtils INSTANCE = new SdkAppManagerUtils();
    private final List<Activity> activities = new ArrayList<>();

    private SdkAppManagerUtils() {
    }

    public static SdkAppManagerUtils getAppManager() {
        return INSTANCE;
    }

    /**
     * Nothing removes entries automatically; only removeActivity drops them.
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        // Drops only the first equal entry, so an activity added twice needs two removals.
        activities.remove(activity);
    }

    // 最后加入且仍存在的Activity，没有时为null
    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
