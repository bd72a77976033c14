/*
 * Connects DailyHistoryActivity's annotated fields and click handler to views under a given root,
 * as a ButterKnife Unbinder. The constructor looks up each required view by id, casts it to its
 * field type and wires the back and goal views to onViewClicked. It keeps those two views so
 * unbind can detach their listeners. unbind clears every field and listener and may run once; a
 * second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class DailyHistoryActivity_ViewBinding implements Unbinder {
  private DailyHistoryActivity target;

  private View ivBackView;

  private View tvSetGoalView;

  @UiThread
  public DailyHistoryActivity_ViewBinding(final DailyHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not under source; the description names the field and
    // method that need the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap doesn't run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSportType = Utils.findRequiredViewAsType(source, R.id.tv_sport_type, "field 'tvSportType'", NormalTextView.class);
    target.rlayAll = Utils.findRequiredViewAsType(source, R.id.rlay_All, "field 'rlayAll'", LinearLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", XTabLayout.class);
    target.viewpagerDate = Utils.findRequiredViewAsType(source, R.id.viewpager_date, "field 'viewpagerDate'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_set_goal, "field 'tvSetGoal' and method 'onViewClicked'");
    target.tvSetGoal = Utils.castView(view, R.id.tv_set_goal, "field 'tvSetGoal'", NormalTextView.class);
    tvSetGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyHistoryActivity target = this.target;
    // this.target is nulled just below, so any later call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSportType = null;
    target.rlayAll = null;
    target.ivShare = null;
    target.tabLayout = null;
    target.viewpagerDate = null;
    target.tvSetGoal = null;

    // Removing the listeners stops these views from holding the activity through their callbacks.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSetGoalView.setOnClickListener(null);
    tvSetGoalView = null;
  }
}
