// Stand-in of the ZhBracelet device SDK (not served by any registry).
package com.zjw.zhbraceletsdk.linstener;

import com.zjw.zhbraceletsdk.bean.DeviceInfo;
import com.zjw.zhbraceletsdk.bean.HeartInfo;
import com.zjw.zhbraceletsdk.bean.MotionInfo;
import com.zjw.zhbraceletsdk.bean.OffBpInfo;
import com.zjw.zhbraceletsdk.bean.SleepInfo;
import com.zjw.zhbraceletsdk.bean.WoHeartInfo;

import java.util.List;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): adapter of the bracelet's responses; the app overrides the ones it handles.
 */
public class SimplePerformerListener {
    public void onResponsePhoto() {
    }

    public void onResponseFindPhone() {
    }

    public void onResponseComplete() {
    }

    public void onResponseCloseCall() {
    }

    public void onResponseHeartInfo(HeartInfo heartInfo) {
    }

    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
    }

    public void onResponseSleepInfo(SleepInfo sleepInfo) {
    }

    public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
    }

    public void onResponseOffBpList(List<OffBpInfo> offBpInfo) {
    }

    public void onResponseMotionInfo(MotionInfo motionInfo) {
    }
}
