/*
 * Attaches the five text views of one blood-pressure list row to the fields of
 * BloodPressureAdapter.ViewHolder, and detaches them again. The constructor looks up each view by
 * id under the row view and casts it to NormalTextViewPFMedium. A missing view, or a view of
 * another type, makes the lookup throw. unbind nulls the same fields and can succeed only once.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;

public class BloodPressureAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private BloodPressureAdapter.ViewHolder target;

  @UiThread
  public BloodPressureAdapter$ViewHolder_ViewBinding(BloodPressureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemBloodPressureTime = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_time, "field 'itemBloodPressureTime'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValueMin = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value_min, "field 'itemBloodPressureValueMin'", NormalTextViewPFMedium.class);
    target.itemBloodPressureMinUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_min_unit, "field 'itemBloodPressureMinUnit'", NormalTextViewPFMedium.class);
    target.itemBloodPressureValue = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_value, "field 'itemBloodPressureValue'", NormalTextViewPFMedium.class);
    target.itemBloodPressureUnit = Utils.findRequiredViewAsType(source, R.id.item_blood_pressure_unit, "field 'itemBloodPressureUnit'", NormalTextViewPFMedium.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call fails at the check above.
    this.target = null;

    target.itemBloodPressureTime = null;
    target.itemBloodPressureValueMin = null;
    target.itemBloodPressureMinUnit = null;
    target.itemBloodPressureValue = null;
    target.itemBloodPressureUnit = null;
  }
}
