/*
 * Shows each Bluetooth device of a shared list as a row with its name and address, and passes row
 * taps to an optional listener. onCreateViewHolder inflates a row, and Holder finds its two text
 * views once. onBindViewHolder takes the device out of the item and fills those views. The adapter
 * keeps the list it was given rather than a copy, so getItemCount and each bind read its current
 * contents.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.ScanDeviceEntry;

import java.util.List;

/**
 * The scanned devices of the binding screens: name and address per row. It shows the list it was
 * given (scan entries, or plain devices on the old binding screen), so the screen refills that
 * list and calls notifyDataSetChanged.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each element must be a ScanDeviceEntry or a BluetoothDevice. Any other type fails the cast
     * in onBindViewHolder with a ClassCastException.
     */
    private final List<?> devices;
    /**
     * Stays null until setItemClickListener is called, and taps are ignored while it is null.
     */
    private ItemClickListener itemClickListener;

    public DeviceAdapter(List<?> devices) {
        this.devices = devices;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        Object item = devices.get(position);
        // A scan entry gives up the device it wraps, and a plain device is used as it is.
        BluetoothDevice device = item instanceof ScanDeviceEntry ? ((ScanDeviceEntry) item).getDevice() : (BluetoothDevice) item;
        holder.name.setText(device.getName());
        holder.address.setText(device.getAddress());
        // A new click listener is set on every bind, and it keeps the position from that bind. A
        // row that moves without being bound again reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View itemView) {
            super(itemView);
            // Both ids come from the item_scan_device layout inflated in onCreateViewHolder.
            name = itemView.findViewById(R.id.tv_scan_device_name);
            address = itemView.findViewById(R.id.tv_scan_device_address);
        }
    }
}
