/*
 * Holds device identifier, model, brand and OS version plus two boolean flags. It has setters but
 * no getters, and unset flags read false.
 */
package com.zensavia.ui.bean.base;

/**
 * 设备信息
 */
public class DeviceBean {

    private String deviceId;
    private String model;
    private String brand;
    private String osVersion;
    private boolean emulator; // 是否模拟器
    private boolean shake;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }
}
