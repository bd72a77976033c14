/*
 * BaseAdapter over the saved models. Each cell is drawn by DeviceModelViews, the same
 * picture-and-name cell as the model grid, and counts and items come straight from the given list.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceNewActivity;
import com.dorlebex.hitfitpro.bindingdevice.DeviceCallback;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;

import java.util.List;

/**
 * The strip of models bound before ("my devices"). Taps go through the list's own item listener,
 * so the cells take no touch themselves; the callback is kept for the screen's other actions.
 */
public class DeviceMyAdapter extends BaseAdapter {
    private final List<DeviceInfo2> devices;
    private final BindiningDeviceNewActivity activity;
    private final DeviceCallback callback;

    public DeviceMyAdapter(List<DeviceInfo2> devices, BindiningDeviceNewActivity activity, DeviceCallback callback) {
        this.devices = devices;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so a null list shows nothing instead of failing here.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public DeviceInfo2 getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No listener is set here; a recycled cell is passed back to DeviceModelViews, which only
        // changes its picture and name.
        return DeviceModelViews.bind(activity, convertView, parent, devices.get(position));
    }
}
