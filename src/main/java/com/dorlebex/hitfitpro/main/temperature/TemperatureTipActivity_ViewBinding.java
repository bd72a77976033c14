/*
 * Binds TemperatureTipActivity's three view fields by id from the source view and sends clicks on
 * the cancel icon and the detail layout to onViewClicked through debouncing listeners. It keeps
 * the two clickable views so unbind can remove their listeners, and unbind clears the fields and
 * may run only once.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class TemperatureTipActivity_ViewBinding implements Unbinder {
  private TemperatureTipActivity target;

  private View ivCancelView;

  private View layoutDetailView;

  @UiThread public TemperatureTipActivity_ViewBinding(final TemperatureTipActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType, findRequiredView and castView throw when the id is missing or the
    // view has the wrong type, naming the field in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'",
        ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_detail, "field 'layoutDetail' and method 'onViewClicked'");
    target.layoutDetail = Utils.castView(view, R.id.layout_detail, "field 'layoutDetail'", RelativeLayout.class);
    layoutDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    TemperatureTipActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.ivCancel = null;
    target.layoutDetail = null;

    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    layoutDetailView.setOnClickListener(null);
    layoutDetailView = null;
  }
}
