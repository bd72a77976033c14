/*
 * Binds the six views of the quick-bind layout to QuickBindNewAct's fields when constructed and
 * nulls them again in unbind. No click listeners are set here; QuickBindNewAct registers its own
 * in onCreate. Each lookup throws IllegalStateException if its id is missing or the view has a
 * different type.
 */
package com.dorlebex.hitfitpro.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class QuickBindNewAct_ViewBinding implements Unbinder {
  private QuickBindNewAct target;

  @UiThread
  public QuickBindNewAct_ViewBinding(QuickBindNewAct target, View source) {
    this.target = target;

    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_quick_bind_new_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_new_name, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_new_email, "field 'tvEmail'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_new_agree, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_new_refuse, "field 'tvRefuse'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickBindNewAct target = this.target;
    // target is cleared right after this check, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPortrait = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvAgree = null;
    target.tvRefuse = null;
    target.ivBack = null;
  }
}
