/*
 * BaseAdapter over the model list: getView has DeviceModelViews fill the cell and sets a click
 * listener that reports the position to the GridCallback.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceNewActivity;
import com.dorlebex.hitfitpro.bindingdevice.GridCallback;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;

import java.util.List;

/**
 * The grid of watch models to bind. A tap reports the cell to the callback, which shows the
 * confirmation for that model.
 */
public class DeviceGridAdapter extends BaseAdapter {
    /**
     * The caller's list; counts and items follow it as it stands when the grid asks.
     */
    private final List<DeviceInfo2> devices;
    private final BindiningDeviceNewActivity activity;
    private final GridCallback callback;

    public DeviceGridAdapter(List<DeviceInfo2> devices, BindiningDeviceNewActivity activity, GridCallback callback) {
        this.devices = devices;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo2 getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = DeviceModelViews.bind(activity, convertView, parent, devices.get(position));
        // Set on every getView, so a recycled cell gets the current position. A tap always reports
        // action 0 and false; with no callback it does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGridCallBack(0, position, false);
                }
            }
        });
        return view;
    }
}
