/*
 * Wires ActiveDegreeActivity's fields to the views of its layout and routes taps on the back,
 * previous and next views to onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type. It also keeps the three clickable views in its own fields so that
 * unbind can later remove their listeners. unbind clears every field it set on the activity, along
 * with the listeners, and works only once, because the target is nulled on the first call.
 */
package com.dorlebex.hitfitpro.main.activedegree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.activechart.ActiveChart;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;

public class ActiveDegreeActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ActiveDegreeActivity target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View viewActiveDegreeBack;

  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public ActiveDegreeActivity_ViewBinding(ActiveDegreeActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that depend on this id, for the error raised when
    // the id is absent from source.
    view = Utils.findRequiredView(source, R.id.active_degree_back, "field 'activeDegreeBack' and method 'onViewClicked'");
    target.activeDegreeBack = Utils.castView(view, R.id.active_degree_back, "field 'activeDegreeBack'", ImageView.class);
    viewActiveDegreeBack = view;
    // ButterKnife's debouncing listener drops clicks that arrive too close together before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.activeDegreeSetup = Utils.findRequiredViewAsType(source, R.id.active_degree_setup, "field 'activeDegreeSetup'", NormalTextViewPFRegular.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llayPreNext = Utils.findRequiredViewAsType(source, R.id.llay_pre_next, "field 'llayPreNext'", LinearLayout.class);
    target.tvSelectValue = Utils.findRequiredViewAsType(source, R.id.tv_select_value, "field 'tvSelectValue'", NormalTextView.class);
    target.tvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tvSelectTime'", NormalTextView.class);
    target.activeView = Utils.findRequiredViewAsType(source, R.id.active_view, "field 'activeView'", ActiveChart.class);
    target.tvTotalStep = Utils.findRequiredViewAsType(source, R.id.tv_total_step, "field 'tvTotalStep'", NormalTextViewHal.class);
    target.tvTotalStepText = Utils.findRequiredViewAsType(source, R.id.tv_total_step_text, "field 'tvTotalStepText'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveDegreeActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeDegreeBack = null;
    target.activeDegreeSetup = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.llayPreNext = null;
    target.tvSelectValue = null;
    target.tvSelectTime = null;
    target.activeView = null;
    target.tvTotalStep = null;
    target.tvTotalStepText = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewActiveDegreeBack.setOnClickListener(null);
    viewActiveDegreeBack = null;
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
