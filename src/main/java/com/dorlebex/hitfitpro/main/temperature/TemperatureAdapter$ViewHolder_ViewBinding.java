/*
 * Finds the two text views of a TemperatureAdapter row by id and stores them on its ViewHolder;
 * unbind clears both and throws if it is called a second time.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class TemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TemperatureAdapter.ViewHolder target;

    @UiThread
    public TemperatureAdapter$ViewHolder_ViewBinding(TemperatureAdapter.ViewHolder target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the view is missing
        // or has the wrong type.
        target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", NormalTextViewPFMedium.class);
        target.itemMaxValue = Utils.findRequiredViewAsType(source, R.id.item_max_value, "field 'itemMaxValue'", NormalTextViewPFMedium.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemperatureAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemTime = null;
        target.itemMaxValue = null;
    }
}
