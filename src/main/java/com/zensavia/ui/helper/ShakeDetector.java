/*
 * Turns accelerometer events into shake callbacks. The class does not register itself; it only
 * reacts to events delivered to onSensorChanged. A shake is a total acceleration that exceeds
 * gravity by more than the threshold, and at most one is reported per second.
 */
package com.zensavia.ui.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测（加速度传感器）
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 12f;//去除重力后的加速度阈值 m/s²
    private static final long SHAKE_INTERVAL = 1000L;

    /**
     * Public fields assigned from outside; this class only stores the context.
     */
    public Context context;
    public SensorManager sensorManager;
    public Sensor sensor;
    private OnShakeListener onShakeListener;
    /**
     * Starts at 0, so the first qualifying event always passes the one-second check.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are ignored until a listener is set and unless they carry at least x, y and z.
        if (onShakeListener == null || event == null || event.values == null || event.values.length < 3) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Removes gravity from the vector length. At rest the length is about 9.81, giving about
        // 0; a reading of x=15, y=15, z=10 gives about 23.5 - 9.81 ≈ 13.7, above 12, so it counts
        // as a shake.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // Debounce: a strong event within 1000 ms of the last reported shake is dropped and does
        // not restart the window.
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL) {
            lastShakeTime = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
