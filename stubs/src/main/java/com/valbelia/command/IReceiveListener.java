package com.valbelia.command;

/**
 * Stand-in of the KCT device SDK (not served by any registry): a parsed watch reply (cmd code, success flag, payload).
 */
public interface IReceiveListener {
    void onReceive(int cmd, boolean isSuccess, Object... objs);
}
