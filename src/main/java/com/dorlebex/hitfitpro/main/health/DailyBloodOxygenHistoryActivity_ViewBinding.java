/*
 * Binds the views of DailyBloodOxygenHistoryActivity and routes three of its controls' clicks to
 * its onViewClicked. The constructor looks up each view in the given root by id, assigns it to the
 * activity's fields, and sets debouncing click listeners on the back, previous and next controls.
 * unbind reverses this by nulling the activity fields and removing those listeners. It must be
 * called at most once, because a second call throws.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Holds the activity and the three clickable views between construction and unbind, so the
 * listeners can later be detached.
 */
public class DailyBloodOxygenHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind relies on its null value to detect a
   * repeated call.
   */
  private DailyBloodOxygenHistoryActivity target;

  /**
   * Kept apart from the activity's ivBack field because unbind clears that field before it removes
   * this view's listener.
   */
  private View backView;

  private View preView;

  private View nextView;

  @UiThread
  public DailyBloodOxygenHistoryActivity_ViewBinding(DailyBloodOxygenHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception if the id is absent; the description text names the field
    // and method so that failure points at them.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debounced listener hands the clicked view itself to onViewClicked, which tells back,
    // previous and next apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looks up the view and checks that it is a NormalTextView in one step, for views that need no
    // listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // The same lookup-cast-listen sequence as the back control, stored in preView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    // The chart view is looked up and cast to HealthBloodOxygenChart like the text views.
    target.dailyBloodOxygenView = Utils.findRequiredViewAsType(source, R.id.daily_blood_oxygen_view, "field 'dailyBloodOxygenView'", HealthBloodOxygenChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first so this.target can be cleared before the fields are,
    // making any later call fail at the check.
    DailyBloodOxygenHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.dailyBloodOxygenView = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through target.
    backView.setOnClickListener(null);
    backView = null;
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
