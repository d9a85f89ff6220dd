package com.zensavia.sdk.helper;

import com.zensavia.ui.helper.ShakeDetector;
import com.zensavia.ui.helper.SpHelper;

/**
 * Stores the shake flag once a shake is detected.
 */
public final class ShakeEventHandler implements ShakeDetector.OnShakeListener {
    /**
     * DeviceUtils copies this flag into DeviceBean and reads false until it is set.
     */
    @Override
    public final void onShake() {
        // Only ever writes true; nothing in this listener clears the flag.
        SpHelper.putBoolean(SpHelper.SpKeys.deviceShake, true);
    }
}
