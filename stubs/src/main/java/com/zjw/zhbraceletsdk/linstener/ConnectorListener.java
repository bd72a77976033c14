package com.zjw.zhbraceletsdk.linstener;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): connection callbacks of ZhBraceletService.
 */
public interface ConnectorListener {
    void onConnect();

    void onDisconnect();

    void onConnectFailed();
}
