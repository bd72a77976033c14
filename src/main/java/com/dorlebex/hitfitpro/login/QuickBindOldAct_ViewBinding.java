/*
 * Connects the QuickBindOldAct view fields to the views of a layout: the constructor looks up each
 * of the six views by id and stores it in its field, and unbind later sets those fields back to
 * null.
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

public class QuickBindOldAct_ViewBinding implements Unbinder {
  private QuickBindOldAct target;

  @UiThread
  public QuickBindOldAct_ViewBinding(QuickBindOldAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_quick_bind_old_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_old_name, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_old_email, "field 'tvEmail'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_old_agree, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_quick_bind_old_refuse, "field 'tvRefuse'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickBindOldAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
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
