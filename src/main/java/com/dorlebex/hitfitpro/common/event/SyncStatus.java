/*
 * Lists sync states, ties each one to an int code, and offers a lookup from a code back to its
 * constant.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * 同步状态枚举
 */
public enum SyncStatus {
    STOP(0),
    SENDING(1),
    PAUSE(2),
    FINISH(3),
    INITING(4),
    /**
     * Code 5 belongs to no constant, so valueOf(5) gives UNKNOWN.
     */
    TIMEOUT(6),
    FAIL(7),
    DOWNLOAD(8),
    SYNCDATA(9),
    UNKNOWN(99);

    private SyncStatus(int value) {
        this.value = value;
    }

    /**
     * 按取值查找状态，未知取值返回UNKNOWN
     */
    public static SyncStatus valueOf(int value) {
        // Looks up by code, not by ordinal. For example, 6 gives TIMEOUT although TIMEOUT is the
        // sixth constant, and any unlisted code such as 5 or -1 gives UNKNOWN.
        switch (value) {
            case 0:
                return STOP;
            case 1:
                return SENDING;
            case 2:
                return PAUSE;
            case 3:
                return FINISH;
            case 4:
                return INITING;
            case 6:
                return TIMEOUT;
            case 7:
                return FAIL;
            case 8:
                return DOWNLOAD;
            case 9:
                return SYNCDATA;
            default:
                return UNKNOWN;
        }
    }

    /**
     * 取值
     *
     * @return
     */
    public int value() {
        return this.value;
    }

    /**
     * The 0 initializer runs first, and then the constructor overwrites it with each constant's
     * code.
     */
    private int value = 0;
}
