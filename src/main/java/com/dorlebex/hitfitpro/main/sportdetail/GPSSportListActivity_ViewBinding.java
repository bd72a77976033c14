/*
 * Connects GPSSportListActivity's annotated fields to views in its layout and routes clicks on
 * four views to onViewClicked. The constructor, reached through ButterKnife.bind, looks up each
 * id, checks the view's type, assigns the target field and keeps the clickable views. unbind later
 * nulls every field and detaches those listeners, and it can succeed only once per binding.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GPSSportListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats a null value as proof that unbind already ran and rejects a
   * second call.
   */
  private GPSSportListActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to this view.
   */
  private View viewIvBack;

  private View viewStartGpsLayout;

  private View viewRlayPhone;

  private View viewRlayWatch;

  @UiThread
  public GPSSportListActivity_ViewBinding(final GPSSportListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout,
    // putting the description string in its message, and fails as well when the view has the wrong
    // type.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // For clickable views, lookup and cast happen in separate steps so the uncast View can take
    // the listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread resets its
    // shared enabled flag, so rapid taps on any of these four views collapse into one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlay_phone, "field 'rlayPhone' and method 'onViewClicked'");
    target.rlayPhone = Utils.castView(view, R.id.rlay_phone, "field 'rlayPhone'", RelativeLayout.class);
    viewRlayPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", NormalTextView.class);
    // A field declared as plain View needs no cast, so the untyped lookup is enough.
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    view = Utils.findRequiredView(source, R.id.rlay_watch, "field 'rlayWatch' and method 'onViewClicked'");
    target.rlayWatch = Utils.castView(view, R.id.rlay_watch, "field 'rlayWatch'", RelativeLayout.class);
    viewRlayWatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", NormalTextView.class);
    target.viewWatch = Utils.findRequiredView(source, R.id.view_watch, "field 'viewWatch'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.srlvSportGpsList = Utils.findRequiredViewAsType(source, R.id.srlv_sportGpsList, "field 'srlvSportGpsList'", SwipeRecyclerView.class);
    target.noGpsData = Utils.findRequiredViewAsType(source, R.id.no_gps_data, "field 'noGpsData'", RelativeLayout.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_gps_layout, "field 'startGpsLayout' and method 'onViewClicked'");
    target.startGpsLayout = Utils.castView(view, R.id.start_gps_layout, "field 'startGpsLayout'", RelativeLayout.class);
    viewStartGpsLayout = view;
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
    GPSSportListActivity target = this.target;
    // A second unbind on the same binding throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity, so activity code that runs after
    // unbind must not touch them.
    target.layoutTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.rlayTypeChoice = null;
    target.rlayPhone = null;
    target.tvPhone = null;
    target.viewPhone = null;
    target.rlayWatch = null;
    target.tvWatch = null;
    target.viewWatch = null;
    target.listView = null;
    target.srlvSportGpsList = null;
    target.noGpsData = null;
    target.ivNull = null;
    target.tvText = null;
    target.startGpsLayout = null;

    // Removing the listeners stops clicks from reaching the activity once it is unbound.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayPhone.setOnClickListener(null);
    viewRlayPhone = null;
    viewRlayWatch.setOnClickListener(null);
    viewRlayWatch = null;
    viewStartGpsLayout.setOnClickListener(null);
    viewStartGpsLayout = null;
  }
}
