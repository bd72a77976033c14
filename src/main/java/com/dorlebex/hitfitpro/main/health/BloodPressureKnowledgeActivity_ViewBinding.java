/*
 * Binds BloodPressureKnowledgeActivity's four title-bar fields to its layout and routes
 * back-button clicks to onViewClicked. unbind nulls the fields and removes the listener. iv_back
 * is kept in ivBackView so that its listener can still be removed after the field is nulled.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class BloodPressureKnowledgeActivity_ViewBinding implements Unbinder {
  private BloodPressureKnowledgeActivity target;

  private View ivBackView;

  @UiThread
  public BloodPressureKnowledgeActivity_ViewBinding(final BloodPressureKnowledgeActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureKnowledgeActivity target = this.target;
    // Only the first unbind succeeds; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;

    // Detaching the listener stops a later tap from calling finish on the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
