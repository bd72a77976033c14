package com.zjw.zhbraceletsdk.bean;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): device information.
 */
public class DeviceInfo {
    private final String versionName;

    public DeviceInfo(String versionName) {
        this.versionName = versionName;
    }

    public String getDeviceVersionName() {
        return versionName;
    }
}
