/*
 * Connects a SetPasswordAct instance to the views of an inflated layout, and later disconnects it.
 * The constructor looks up eleven views by resource id inside source and writes them straight into
 * the activity's fields. unbind clears those same fields. The constructor must run first, and
 * unbind may run only once. No click listeners are attached here, so clearing the fields is all
 * unbind has to undo.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class SetPasswordAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get written. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private SetPasswordAct target;

  @UiThread
  public SetPasswordAct_ViewBinding(SetPasswordAct target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the requested class. So a layout change that drops or retypes one of these
    // views fails here, when binding, instead of later.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", TextView.class);
    target.etVerify1 = Utils.findRequiredViewAsType(source, R.id.et_register_or_reset_verify_1, "field 'etVerify1'", EditText.class);
    target.etVerify2 = Utils.findRequiredViewAsType(source, R.id.et_register_or_reset_verify_2, "field 'etVerify2'", EditText.class);
    target.etVerify3 = Utils.findRequiredViewAsType(source, R.id.et_register_or_reset_verify_3, "field 'etVerify3'", EditText.class);
    target.etVerify4 = Utils.findRequiredViewAsType(source, R.id.et_register_or_reset_verify_4, "field 'etVerify4'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btn_get_verify, "field 'btnVerify'", Button.class);
    target.etPasswordFirst = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPasswordFirst'", EditText.class);
    target.etPasswordSecond = Utils.findRequiredViewAsType(source, R.id.et_login_password_confirm, "field 'etPasswordSecond'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_register_or_reset_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordAct target = this.target;
    // Reading target into a local and nulling it before touching the fields makes a repeated
    // unbind throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.etVerify1 = null;
    target.etVerify2 = null;
    target.etVerify3 = null;
    target.etVerify4 = null;
    target.btnVerify = null;
    target.etPasswordFirst = null;
    target.etPasswordSecond = null;
    target.btnConfirm = null;
  }
}
