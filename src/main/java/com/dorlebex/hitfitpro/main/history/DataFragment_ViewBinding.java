/*
 * Fills the view fields of DataFragment from a layout and clears them again. The constructor looks
 * up each required id in the source view, checks its type and assigns the matching field; unbind
 * nulls every field and the target, so a second unbind throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class DataFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private DataFragment target;

  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws naming the field when the id is absent or the view has the
    // wrong type.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", NormalTextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_Msg, "field 'tvMsg'", NormalTextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.dailyDataView = Utils.findRequiredViewAsType(source, R.id.daily_line_view, "field 'dailyDataView'", DailyDataView.class);
    target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tv_firstValue, "field 'tvFirstValue'", NormalTextViewHal.class);
    target.tvFirstMsg = Utils.findRequiredViewAsType(source, R.id.tv_firstMsg, "field 'tvFirstMsg'", NormalTextView.class);
    target.tvFirstUnit = Utils.findRequiredViewAsType(source, R.id.tv_firstUnit, "field 'tvFirstUnit'", NormalTextView.class);
    target.rlayFirst = Utils.findRequiredViewAsType(source, R.id.rlay_first, "field 'rlayFirst'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails fast at the check above.
    this.target = null;

    target.tvDate = null;
    target.tvMsg = null;
    target.viewLine = null;
    target.dailyDataView = null;
    target.tvFirstValue = null;
    target.tvFirstMsg = null;
    target.tvFirstUnit = null;
    target.rlayFirst = null;
  }
}
