package com.htsmart.wristband2.dfu;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): progress of a DfuManager transfer.
 */
public interface DfuCallback {
    void onError(int errorType, int errorCode);

    void onStateChanged(int state, boolean cancelable);

    void onProgressChanged(int progress);

    void onSuccess();
}
