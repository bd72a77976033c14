package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

/**
 * Stand-in of the KCT device SDK (not served by any registry): callbacks of KCTBluetoothManager. States: 2 connecting, 3 connected,
 * 4 disconnected/failed.
 */
public interface IConnectListener {
    void onConnectState(int state);

    void onConnectDevice(BluetoothDevice device);

    void onDeviceChange(BluetoothDevice device);

    void onScanDevice(BluetoothLeDevice device);

    /** Raw bytes from the watch, to be parsed by KCTBluetoothCommand.d2a_command_Parse. */
    void onCommand_d2a(byte[] bytes);
}
