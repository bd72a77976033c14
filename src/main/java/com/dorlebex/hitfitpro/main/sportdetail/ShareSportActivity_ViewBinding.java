/*
 * Connects ShareSportActivity's annotated fields to views found by id in the given root view, and
 * routes clicks on four of them to onViewClicked. The constructor fills every field and attaches a
 * debounced listener to the back, routine, detailed and share views. It keeps a reference to each
 * of those four views. unbind then clears the activity's fields, detaches those listeners and
 * marks the binding as cleared, so it may run only once.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShareShadowLayout;

public class ShareSportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the check that rejects a second unbind.
   */
  private ShareSportActivity target;

  /**
   * These are held separately so unbind can remove the listeners after the target's fields are
   * already nulled.
   */
  private View backClickView;
  private View routineClickView;
  private View detailedClickView;
  private View shareClickView;

  @UiThread
  public ShareSportActivity_ViewBinding(ShareSportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView fails if the view found is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked, which
    // dispatches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType combines the required lookup with the type check in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tvRoutine = Utils.findRequiredViewAsType(source, R.id.tv_routine, "field 'tvRoutine'", NormalTextView.class);
    // Typed as a plain View, so only the lookup is needed.
    target.viewChoiceRoutine = Utils.findRequiredView(source, R.id.view_choiceRoutine, "field 'viewChoiceRoutine'");
    // The variable view is reused for each clickable view, so each one's reference is copied into
    // its own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.rlay_routine, "field 'rlayRoutine' and method 'onViewClicked'");
    target.rlayRoutine = Utils.castView(view, R.id.rlay_routine, "field 'rlayRoutine'", RelativeLayout.class);
    routineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvDetailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tvDetailed'", NormalTextView.class);
    target.viewChoiceDetailed = Utils.findRequiredView(source, R.id.view_choiceDetailed, "field 'viewChoiceDetailed'");
    view = Utils.findRequiredView(source, R.id.rlay_detailed, "field 'rlayDetailed' and method 'onViewClicked'");
    target.rlayDetailed = Utils.castView(view, R.id.rlay_detailed, "field 'rlayDetailed'", RelativeLayout.class);
    detailedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rlayTypeChoice = Utils.findRequiredViewAsType(source, R.id.rlay_typeChoice, "field 'rlayTypeChoice'", LinearLayout.class);
    target.showMapView = Utils.findRequiredViewAsType(source, R.id.show_map_view, "field 'showMapView'", ImageView.class);
    target.routineLayout = Utils.findRequiredViewAsType(source, R.id.routine_layout, "field 'routineLayout'", RelativeLayout.class);
    target.showDetailView = Utils.findRequiredViewAsType(source, R.id.show_detail_view, "field 'showDetailView'", ImageView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'onViewClicked'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The custom ShareShadowLayout type is checked the same way as the framework widgets.
    target.shareShadowLayout = Utils.findRequiredViewAsType(source, R.id.share_shadow_layout, "field 'shareShadowLayout'", ShareShadowLayout.class);
    target.ivShareMap = Utils.findRequiredViewAsType(source, R.id.iv_share_map, "field 'ivShareMap'", ImageView.class);
    target.ivShareChart = Utils.findRequiredViewAsType(source, R.id.iv_share_chart, "field 'ivShareChart'", ImageView.class);
    target.ivShareQRCode = Utils.findRequiredViewAsType(source, R.id.iv_share_qrcode, "field 'ivShareQRCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the field can be nulled while the fields are still cleared
    // through the local.
    ShareSportActivity target = this.target;
    // A second unbind reaches here with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views. The activity must not
    // touch these fields after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.tvRoutine = null;
    target.viewChoiceRoutine = null;
    target.rlayRoutine = null;
    target.tvDetailed = null;
    target.viewChoiceDetailed = null;
    target.rlayDetailed = null;
    target.rlayTypeChoice = null;
    target.showMapView = null;
    target.routineLayout = null;
    target.showDetailView = null;
    target.detailLayout = null;
    target.shareLayout = null;
    target.shareShadowLayout = null;
    target.ivShareMap = null;
    target.ivShareChart = null;
    target.ivShareQRCode = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds.
    backClickView.setOnClickListener(null);
    backClickView = null;
    routineClickView.setOnClickListener(null);
    routineClickView = null;
    detailedClickView.setOnClickListener(null);
    detailedClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
