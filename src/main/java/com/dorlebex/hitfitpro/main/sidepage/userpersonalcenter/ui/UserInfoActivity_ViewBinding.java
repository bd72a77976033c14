/*
 * Connects a UserInfoActivity to its inflated layout and wires its clickable rows, then undoes
 * both in unbind. The constructor fills twenty-two view fields on the activity. For ten of them it
 * also installs a click listener that forwards to the activity's single onViewClicked method,
 * which must tell the rows apart by view id. Those ten views are also kept in this object's own
 * fields, so unbind can detach each listener after the activity's fields have been nulled. The
 * constructor runs before unbind, and unbind may run only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private UserInfoActivity target;

  /**
   * This field and the nine after it hold the clickable views apart from the activity. That way
   * their listeners can still be removed once the activity's fields are gone.
   */
  private View viewIvBack;

  private View viewIvUserIcon;

  private View viewRlayUserNickname;

  private View viewRlayUserGender;

  private View viewRlayUserBirthday;

  private View viewRlayUserHeight;

  private View viewRlayUserWeight;

  private View viewRlayAccountManage;

  private View viewBtnLoginInOrOut;

  private View viewRlaySetPassword;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are first found as plain Views and cast separately, because the same
    // reference feeds the typed field, the listener and the stored copy. A missing id or wrong
    // class throws with the description text.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap does not call
    // onViewClicked twice. Every row routes to that one method, passing the clicked view as v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use the one-step typed lookup and are not kept in this object.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_userIcon, "field 'ivUserIcon' and method 'onViewClicked'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_userIcon, "field 'ivUserIcon'", CircleImageView.class);
    viewIvUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserNickName = Utils.findRequiredViewAsType(source, R.id.tv_userNickName, "field 'tvUserNickName'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userNickname, "field 'rlayUserNickname' and method 'onViewClicked'");
    target.rlayUserNickname = Utils.castView(view, R.id.rlay_userNickname, "field 'rlayUserNickname'", RelativeLayout.class);
    viewRlayUserNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUseGender = Utils.findRequiredViewAsType(source, R.id.tv_useGender, "field 'tvUseGender'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userGender, "field 'rlayUserGender' and method 'onViewClicked'");
    target.rlayUserGender = Utils.castView(view, R.id.rlay_userGender, "field 'rlayUserGender'", RelativeLayout.class);
    viewRlayUserGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_userBirthday, "field 'tvUserBirthday'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userBirthday, "field 'rlayUserBirthday' and method 'onViewClicked'");
    target.rlayUserBirthday = Utils.castView(view, R.id.rlay_userBirthday, "field 'rlayUserBirthday'", RelativeLayout.class);
    viewRlayUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserHeight = Utils.findRequiredViewAsType(source, R.id.tv_userHeight, "field 'tvUserHeight'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userHeight, "field 'rlayUserHeight' and method 'onViewClicked'");
    target.rlayUserHeight = Utils.castView(view, R.id.rlay_userHeight, "field 'rlayUserHeight'", RelativeLayout.class);
    viewRlayUserHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserWeight = Utils.findRequiredViewAsType(source, R.id.tv_userWeight, "field 'tvUserWeight'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userWeight, "field 'rlayUserWeight' and method 'onViewClicked'");
    target.rlayUserWeight = Utils.castView(view, R.id.rlay_userWeight, "field 'rlayUserWeight'", RelativeLayout.class);
    viewRlayUserWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llay_user_account is bound as a LinearLayout only; no listener is attached.
    target.llayUserAccount = Utils.findRequiredViewAsType(source, R.id.llay_user_account, "field 'llayUserAccount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlay_userAccountManagement, "field 'rlayAccountManage' and method 'onViewClicked'");
    target.rlayAccountManage = Utils.castView(view, R.id.rlay_userAccountManagement, "field 'rlayAccountManage'", RelativeLayout.class);
    viewRlayAccountManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAccountBind = Utils.findRequiredViewAsType(source, R.id.tv_account_bind, "field 'tvAccountBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_in_or_out, "field 'btnLoginInOrOut' and method 'onViewClicked'");
    // btn_login_in_or_out is cast to NormalTextView, so the view at that id must be that class or
    // a subclass, or the cast check throws.
    target.btnLoginInOrOut = Utils.castView(view, R.id.btn_login_in_or_out, "field 'btnLoginInOrOut'", NormalTextView.class);
    viewBtnLoginInOrOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'userEmail'", TextView.class);
    // The id rlay_userSetPassword is assigned to the field llaySetPassword, and
    // viewRlaySetPassword keeps the view for listener removal.
    view = Utils.findRequiredView(source, R.id.rlay_userSetPassword, "field 'llaySetPassword' and method 'onViewClicked'");
    target.llaySetPassword = Utils.castView(view, R.id.rlay_userSetPassword, "field 'llaySetPassword'", RelativeLayout.class);
    viewRlaySetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_heightUnit, "field 'tvHeightUnit'", NormalTextView.class);
    target.tvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weightUnit, "field 'tvWeightUnit'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Taking target into a local and nulling the field first means a second call throws here,
    // rather than nulling the fields of an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references into the view tree.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivUserIcon = null;
    target.tvUserNickName = null;
    target.rlayUserNickname = null;
    target.tvUseGender = null;
    target.rlayUserGender = null;
    target.tvUserBirthday = null;
    target.rlayUserBirthday = null;
    target.tvUserHeight = null;
    target.rlayUserHeight = null;
    target.tvUserWeight = null;
    target.rlayUserWeight = null;
    target.llayUserAccount = null;
    target.rlayAccountManage = null;
    target.tvAccountBind = null;
    target.btnLoginInOrOut = null;
    target.userEmail = null;
    target.llaySetPassword = null;
    target.tvHeightUnit = null;
    target.tvWeightUnit = null;

    // Listeners are detached through the stored copies because the activity's fields were just set
    // to null. Each listener holds the activity, so leaving them attached would keep it reachable
    // from the views.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvUserIcon.setOnClickListener(null);
    viewIvUserIcon = null;
    viewRlayUserNickname.setOnClickListener(null);
    viewRlayUserNickname = null;
    viewRlayUserGender.setOnClickListener(null);
    viewRlayUserGender = null;
    viewRlayUserBirthday.setOnClickListener(null);
    viewRlayUserBirthday = null;
    viewRlayUserHeight.setOnClickListener(null);
    viewRlayUserHeight = null;
    viewRlayUserWeight.setOnClickListener(null);
    viewRlayUserWeight = null;
    viewRlayAccountManage.setOnClickListener(null);
    viewRlayAccountManage = null;
    viewBtnLoginInOrOut.setOnClickListener(null);
    viewBtnLoginInOrOut = null;
    viewRlaySetPassword.setOnClickListener(null);
    viewRlaySetPassword = null;
  }
}
