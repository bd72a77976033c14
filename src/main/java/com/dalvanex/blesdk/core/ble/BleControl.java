/*
 * Relays Android Bluetooth adapter state changes to registered listeners through one shared static
 * broadcast receiver. Callers register the receiver with a Context, add listeners, then unregister
 * with the same Context, which also drops every listener. State codes are passed on unchanged.
 */
package com.dalvanex.blesdk.core.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvanex.BluetoothStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleControl {

  /**
   * A copy-on-write list lets onReceive iterate while listeners are added or removed from other
   * threads, without concurrent-modification errors.
   */
  public static List<BluetoothStateListener> listeners = new CopyOnWriteArrayList();

  /**
   * 开始蓝牙状态监听广播
   *
   * @param activity 当前activity引用
   */
  public static void register(Context activity) {
    activity.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
  }


  /**
   * 移除BluetoothStateListener
   *
   * @param listener 移除的listener
   */
  public static void removeListener(BluetoothStateListener listener) {
    if (listener != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /**
   * 获取全部listener
   *
   * @return list
   */
  public static List getListeners() {
    return listeners;

  }

  /**
   * 清除listeners
   */
  public static void clearListeners() {
    listeners.clear();
  }

  /**
   * 停止接收信息
   *
   * @param activity 当前activity引用
   */
  public static void unregister(Context activity) {
    // Clearing listeners here means a later register call starts with none, so listeners must be
    // added again.
    activity.unregisterReceiver(stateReceiver);
    BleControl.clearListeners();
  }

  /**
   * 广播接收器
   */
  public static BroadcastReceiver stateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (BleControl.getListeners() == null || BleControl.getListeners().size() == 0) {
        return;
      }
      // Listeners receive -1 when the intent carries no state extra.
      int currentState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
      List<BluetoothStateListener> stateListeners = BleControl.getListeners();
      for (BluetoothStateListener listener : stateListeners) {
        listener.onStateChanged(currentState);
      }
    }
  };


  /**
   * 添加BluetoothStateListener
   *
   * @param listener 添加的listener
   */
  public static void addListener(BluetoothStateListener listener) {
    // Null and duplicate listeners are ignored, so each listener is notified once per change.
    if (listener == null || listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
  }

}
