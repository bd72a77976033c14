package com.phy.ota.sdk.firware;

/**
 * Stand-in of the PHY OTA device SDK (not served by any registry): progress callback of a firmware
 * update, as the app implements it.
 */
public interface UpdateFirewareCallBack {

    void onError(int errorCode);

    /** percent 0..100 */
    void onProcess(float percent);

    void onUpdateComplete();
}
