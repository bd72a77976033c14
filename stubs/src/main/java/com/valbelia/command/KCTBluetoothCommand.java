package com.valbelia.command;

import android.content.Context;

import com.valbelia.bluetooth.SimulatedKctWatch;

/**
 * Stand-in of the KCT device SDK (not served by any registry): parses the watch's d2a frames (see SimulatedKctWatch for the frame
 * format) and hands each one to the listener.
 */
public class KCTBluetoothCommand {
    private static KCTBluetoothCommand instance;

    public static synchronized KCTBluetoothCommand getInstance() {
        if (instance == null) instance = new KCTBluetoothCommand();
        return instance;
    }

    public void d2a_command_Parse(Context context, byte[] bytes, IReceiveListener listener) {
        Object[] frame = SimulatedKctWatch.decode(bytes);
        if (frame == null || frame.length < 3 || listener == null) return;
        listener.onReceive((Integer) frame[0], (Boolean) frame[1], (Object[]) frame[2]);
    }
}
