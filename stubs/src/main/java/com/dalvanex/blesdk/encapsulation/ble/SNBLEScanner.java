// Stand-in of the SNBLE device SDK (not served by any registry).
package com.dalvanex.blesdk.encapsulation.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.dalvanex.blesdk.encapsulation.entity.SNBLEDevice;
import com.dalvanex.blesdk.interfaces.OnDeviceLeScanListener;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a BLE scan through the
 * platform's BluetoothLeScanner. Each result goes to the listener as an SNBLEDevice (with the
 * advertisement's manufacturer ids); the scan stops by itself after SCAN_MILLIS.
 */
public class SNBLEScanner {

    public static final long SCAN_MILLIS = 10000;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OnDeviceLeScanListener listener;
    private static ScanCallback callback;

    private static final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            OnDeviceLeScanListener l = listener;
            stopScan();
            if (l != null) l.onScanTimeout();
        }
    };

    public static synchronized void startScan(final OnDeviceLeScanListener scanListener) {
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            if (scanListener != null) scanListener.onScanStop();
            return;
        }
        listener = scanListener;
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (listener == scanListener && scanListener != null) scanListener.onScanning(toDevice(result));
            }
        };
        scanner.startScan(callback);
        if (scanListener != null) scanListener.onScanStart();
        handler.postDelayed(timeout, SCAN_MILLIS);
    }

    public static synchronized void stopScan() {
        handler.removeCallbacks(timeout);
        if (callback == null) return;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(callback);
        callback = null;
        OnDeviceLeScanListener l = listener;
        listener = null;
        if (l != null) l.onScanStop();
    }

    static SNBLEDevice toDevice(ScanResult result) {
        SNBLEDevice d = new SNBLEDevice();
        d.mDevice = result.getDevice();
        d.mRssi = result.getRssi();
        d.mDeviceAddress = result.getDevice().getAddress();
        ScanRecord record = result.getScanRecord();
        d.mDeviceName = record == null ? null : record.getDeviceName();
        if (d.mDeviceName == null) {
            try {
                d.mDeviceName = result.getDevice().getName();
            } catch (SecurityException e) {
                d.mDeviceName = null;
            }
        }
        if (record != null && record.getManufacturerSpecificData() != null) {
            SparseArray<byte[]> data = record.getManufacturerSpecificData();
            for (int i = 0; i < data.size(); i++) d.mParsedAd.manufacturers.add(data.keyAt(i));
        }
        return d;
    }
}
