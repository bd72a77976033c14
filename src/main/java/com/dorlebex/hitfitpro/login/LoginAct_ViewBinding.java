/*
 * Connects the login screen's layout to LoginAct. The constructor looks up twenty views in the
 * source view and stores each in its matching LoginAct field. Sixteen of them also get a click
 * listener that forwards to target.onViewClicked, which has to tell the clicks apart by view id.
 * Each clickable view is also kept in a private field so that unbind can detach its listener
 * later. The constructor needs a source that already contains every id, and unbind may run at most
 * once; afterwards all twenty LoginAct view fields are null.
 */
package com.dorlebex.hitfitpro.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class LoginAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on the null value to detect a second
   * call.
   */
  private LoginAct target;

  /**
   * Each of these sixteen fields holds a view that was given a click listener, so unbind can
   * remove it. The four views bound without a listener are not kept here.
   */
  private View loginSkipView;
  private View quickLoginObtainView;
  private View loginHitFitView;
  private View registerView;
  private View forgotPasswordView;
  private View googleView;
  private View facebookView;
  private View loginFacebookView;
  private View facebookIconView;
  private View googleLoginView;
  private View googleIconView;
  private View googlePlusView;
  private View twitterLoginView;
  private View instagramView;
  private View insView;
  private View newRegisterView;

  @UiThread
  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    // Reused holder for the current raw view, from lookup through cast, storage and listener
    // registration.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_skip, "field 'tvLoginSkip' and method 'onViewClicked'");
    target.tvLoginSkip = Utils.castView(view, R.id.tv_login_skip, "field 'tvLoginSkip'", NormalTextView.class);
    loginSkipView = view;
    // DebouncingOnClickListener drops further clicks on views using it until the main thread
    // re-enables clicks after the current one is dispatched. A rapid double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onViewClicked with the clicked view,
        // so LoginAct must switch on its id.
        target.onViewClicked(p0);
      }
    });
    // Views that take no listener use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.etLoginEmail = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'etLoginEmail'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_quick_login_obtain, "field 'btnQuickLoginObtain' and method 'onViewClicked'");
    target.btnQuickLoginObtain = Utils.castView(view, R.id.btn_quick_login_obtain, "field 'btnQuickLoginObtain'", Button.class);
    quickLoginObtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_hitfit, "field 'btnLoginHitFit' and method 'onViewClicked'");
    target.btnLoginHitFit = Utils.castView(view, R.id.btn_login_hitfit, "field 'btnLoginHitFit'", Button.class);
    loginHitFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_login_forgot_password, "field 'tvForgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_google, "field 'ivGoogle' and method 'onViewClicked'");
    target.ivGoogle = Utils.castView(view, R.id.iv_login_google, "field 'ivGoogle'", ImageView.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_facebook, "field 'tvFacebook' and method 'onViewClicked'");
    target.tvFacebook = Utils.castView(view, R.id.tv_login_facebook, "field 'tvFacebook'", TextView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Facebook row layout and the views inside it each get their own listener, so a tap
    // reaches onViewClicked with the id of whichever view received it.
    view = Utils.findRequiredView(source, R.id.rly_login_facebook, "field 'rlyLoginFacebook' and method 'onViewClicked'");
    target.rlyLoginFacebook = Utils.castView(view, R.id.rly_login_facebook, "field 'rlyLoginFacebook'", RelativeLayout.class);
    loginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnFacebook is only looked up and cast. It gets no listener here, so this binding forwards
    // none of its clicks to onViewClicked.
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btn_login_facebook, "field 'btnFacebook'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.btn_iv_facebook, "field 'btnIvFacebook' and method 'onViewClicked'");
    target.btnIvFacebook = Utils.castView(view, R.id.btn_iv_facebook, "field 'btnIvFacebook'", ImageView.class);
    facebookIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_googleLogin, "field 'ivGoogleLogin' and method 'onViewClicked'");
    target.ivGoogleLogin = Utils.castView(view, R.id.iv_googleLogin, "field 'ivGoogleLogin'", ImageView.class);
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_iv_google, "field 'btnIvGoogle' and method 'onViewClicked'");
    target.btnIvGoogle = Utils.castView(view, R.id.btn_iv_google, "field 'btnIvGoogle'", ImageView.class);
    googleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_google_plus, "field 'btnGooglePlus' and method 'onViewClicked'");
    // Cast to Google Play services' SignInButton; castView fails if the view at this id is any
    // other type.
    target.btnGooglePlus = Utils.castView(view, R.id.btn_login_google_plus, "field 'btnGooglePlus'", SignInButton.class);
    googlePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_login_twitter, "field 'rlyLoginTwitter' and method 'onViewClicked'");
    target.rlyLoginTwitter = Utils.castView(view, R.id.rly_login_twitter, "field 'rlyLoginTwitter'", RelativeLayout.class);
    twitterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_instagram, "field 'ivInstagram' and method 'onViewClicked'");
    target.ivInstagram = Utils.castView(view, R.id.iv_instagram, "field 'ivInstagram'", ImageView.class);
    instagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_instagram, "field 'btnIns' and method 'onViewClicked'");
    target.btnIns = Utils.castView(view, R.id.btn_login_instagram, "field 'btnIns'", Button.class);
    insView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvNewRegister' and method 'onViewClicked'");
    target.tvNewRegister = Utils.castView(view, R.id.tv_register, "field 'tvNewRegister'", TextView.class);
    newRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call stops at the check above instead of
    // reaching views that are already null.
    this.target = null;

    // Nulls every view field the constructor set, so LoginAct no longer references the layout's
    // views after unbinding.
    target.tvLoginSkip = null;
    target.tvWelcome = null;
    target.etLoginEmail = null;
    target.etLoginPassword = null;
    target.btnQuickLoginObtain = null;
    target.btnLoginHitFit = null;
    target.tvRegister = null;
    target.tvForgotPassword = null;
    target.ivGoogle = null;
    target.tvFacebook = null;
    target.rlyLoginFacebook = null;
    target.btnFacebook = null;
    target.btnIvFacebook = null;
    target.ivGoogleLogin = null;
    target.btnIvGoogle = null;
    target.btnGooglePlus = null;
    target.rlyLoginTwitter = null;
    target.ivInstagram = null;
    target.btnIns = null;
    target.tvNewRegister = null;

    // Each listener captured target, so removing it stops the view from keeping LoginAct
    // reachable. The kept view reference is then dropped as well.
    loginSkipView.setOnClickListener(null);
    loginSkipView = null;
    quickLoginObtainView.setOnClickListener(null);
    quickLoginObtainView = null;
    loginHitFitView.setOnClickListener(null);
    loginHitFitView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    loginFacebookView.setOnClickListener(null);
    loginFacebookView = null;
    facebookIconView.setOnClickListener(null);
    facebookIconView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
    googleIconView.setOnClickListener(null);
    googleIconView = null;
    googlePlusView.setOnClickListener(null);
    googlePlusView = null;
    twitterLoginView.setOnClickListener(null);
    twitterLoginView = null;
    instagramView.setOnClickListener(null);
    instagramView = null;
    insView.setOnClickListener(null);
    insView = null;
    newRegisterView.setOnClickListener(null);
    newRegisterView = null;
  }
}
