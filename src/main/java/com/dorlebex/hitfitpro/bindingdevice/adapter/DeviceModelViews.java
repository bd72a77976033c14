/*
 * Reuses the recycled cell or inflates item_device_model, sets the name and picks a bundled
 * drawable. With no icon URL that drawable is shown; otherwise Glide loads the URL with it as
 * placeholder.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.core.device.DeviceType;

/**
 * The cell both model adapters show: the model's picture (the server's, else the bundled one of
 * its name) and its name.
 */
final class DeviceModelViews {

    private DeviceModelViews() {
    }

    static View bind(Context context, View convertView, ViewGroup parent, DeviceInfo2 info) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_device_model, parent, false);
        ImageView icon = view.findViewById(R.id.iv_device_model_icon);
        TextView name = view.findViewById(R.id.tv_device_model_name);
        name.setText(info.getName());
        int bundled = bundledIcon(info);
        if (TextUtils.isEmpty(info.getIconUrl())) {
            icon.setImageResource(bundled);
        } else {
            Glide.with(context).load(info.getIconUrl()).apply(new RequestOptions().placeholder(bundled)).into(icon);
        }
        return view;
    }

    /**
     * Checks the upper-cased name in order and the first match wins. A null name counts as empty,
     * so only the prototype test can pick the M1 picture.
     */
    private static int bundledIcon(DeviceInfo2 info) {
        String name = info.getName() == null ? "" : info.getName().toUpperCase();
        // "019LITE2" must come before "019LITE", which it contains; otherwise "019lite2 x" would
        // get the plain lite picture.
        if (name.contains("019LITE2")) return R.drawable.device_select_09lite2;
        if (name.contains("019LITE")) return R.drawable.device_select_09lite;
        if (name.contains("027X")) return R.drawable.device_select_027x;
        if (name.contains("M2")) return R.drawable.device_select_m2;
        // This is the only test that also uses the prototype, so a model named otherwise but
        // carrying the M1 DeviceType value gets the M1 picture. Anything unmatched gets
        // device_watch.
        if (name.contains("M1") || info.getPrototype() == DeviceType.DEVICE_M1.value()) return R.drawable.device_select_m1;
        return R.drawable.device_watch;
    }
}
