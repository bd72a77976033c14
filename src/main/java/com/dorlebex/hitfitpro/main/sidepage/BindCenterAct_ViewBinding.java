/*
 * Wires the views of a BindCenterAct layout into that activity's fields, and later undoes it.
 * Clicks on the back icon and on the Google, Facebook and Twitter rows all go to the activity's
 * single onViewClicked(View) handler. The constructor finds each view by id in the source view,
 * checks its type and stores it on the target. The four clickable views are also kept here, so
 * their listeners can be removed after the target's fields are cleared. The target reference is
 * the shared state: unbind sets it to null first, so it can only run once per binding.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.dorlebex.hitfitpro.R;

public class BindCenterAct_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private BindCenterAct target;

  /**
   * Kept separately from target.ivBack so its listener can still be removed after that field is
   * nulled in unbind.
   */
  private View viewIvBack;

  private View viewRlayGoogle;

  private View viewRlayFacebook;

  private View viewRlayTwitter;

  @UiThread
  public BindCenterAct_ViewBinding(final BindCenterAct target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the message names the field and method,
    // so a missing id fails at bind time rather than as a later null pointer.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // Fails here if the view with this id is not an ImageView, for example after the layout
    // switches to another widget type.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, so the shared handler can tell the four sources apart by id.
        target.onViewClicked(clicked);
      }
    });
    // Views that need no click handling are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSetUp = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_google, "field 'rlayGoogle' and method 'onViewClicked'");
    target.rlayGoogle = Utils.castView(view, R.id.rlay_google, "field 'rlayGoogle'", RelativeLayout.class);
    viewRlayGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvGoogleBindState = Utils.findRequiredViewAsType(source, R.id.tv_google_bind_state, "field 'tvGoogleBindState'", TextView.class);
    target.ivGoogleEnter = Utils.findRequiredViewAsType(source, R.id.iv_google_enter, "field 'ivGoogleEnter'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_facebook, "field 'rlayFacebook' and method 'onViewClicked'");
    target.rlayFacebook = Utils.castView(view, R.id.rlay_facebook, "field 'rlayFacebook'", RelativeLayout.class);
    viewRlayFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFacebookBindState = Utils.findRequiredViewAsType(source, R.id.tv_facebook_bind_state, "field 'tvFacebookBindState'", TextView.class);
    target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook_enter, "field 'ivFacebook'", ImageView.class);
    // SDK login buttons; the lookup fails if the layout uses a different class for these ids.
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btn_login_facebook, "field 'btnFacebook'", LoginButton.class);
    target.btnGooglePlus = Utils.findRequiredViewAsType(source, R.id.btn_login_google_plus, "field 'btnGooglePlus'", SignInButton.class);
    view = Utils.findRequiredView(source, R.id.rlay_twitter, "field 'rlayTwitter' and method 'onViewClicked'");
    target.rlayTwitter = Utils.castView(view, R.id.rlay_twitter, "field 'rlayTwitter'", RelativeLayout.class);
    viewRlayTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTwitterBindState = Utils.findRequiredViewAsType(source, R.id.tv_twitter_bind_state, "field 'tvTwitterBindState'", TextView.class);
    target.ivTwitterEnter = Utils.findRequiredViewAsType(source, R.id.iv_twitter_enter, "field 'ivTwitterEnter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCenterAct target = this.target;
    // A second call to unbind throws here instead of working on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetUp = null;
    target.rlayGoogle = null;
    target.tvGoogleBindState = null;
    target.ivGoogleEnter = null;
    target.rlayFacebook = null;
    target.tvFacebookBindState = null;
    target.ivFacebook = null;
    target.btnFacebook = null;
    target.btnGooglePlus = null;
    target.rlayTwitter = null;
    target.tvTwitterBindState = null;
    target.ivTwitterEnter = null;

    // Listeners are removed through the views kept in this class, because the target's fields were
    // nulled above. This also drops each anonymous listener's reference to the target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayGoogle.setOnClickListener(null);
    viewRlayGoogle = null;
    viewRlayFacebook.setOnClickListener(null);
    viewRlayFacebook = null;
    viewRlayTwitter.setOnClickListener(null);
    viewRlayTwitter = null;
  }
}
