/*
 * Connects UserInfoSettingActivity's annotated fields to views found under the source view,
 * casting each one to its declared type. Eight clickable views also get a
 * DebouncingOnClickListener that forwards the click to target.onViewClicked, which then switches
 * on the view id. The binding keeps its own references to those eight views so that unbind can
 * detach their listeners. unbind nulls the activity's view fields and may be called only once.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class UserInfoSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value means the bindings are already cleared.
   */
  private UserInfoSettingActivity target;

  /**
   * This field and the seven below are kept only so unbind can remove the click listeners it
   * installed.
   */
  private View backView;

  private View maleLayoutView;

  private View femaleLayoutView;

  private View userBirthView;

  private View confirmView;

  private View userBirthLayoutView;

  private View femaleView;

  private View maleView;

  /**
   * Each findRequiredView call throws if the id is missing from the layout. Its description string
   * names the field and method for that error message. Views are looked up and listeners attached
   * in declaration order.
   */
  @UiThread
  public UserInfoSettingActivity_ViewBinding(final UserInfoSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap starts only one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound only as fields are found and cast in one step, and they get no listener.
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_userName, "field 'edtUserName'", NormalEditText.class);
    target.tvIntroPersonInfoGenderMale = Utils.findRequiredViewAsType(source, R.id.tv_intro_person_info_gender_male, "field 'tvIntroPersonInfoGenderMale'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_person_info_gender_male, "field 'rlayIntroPersonInfoGenderMale' and method 'onViewClicked'");
    target.rlayIntroPersonInfoGenderMale = Utils.castView(view, R.id.rlay_intro_person_info_gender_male, "field 'rlayIntroPersonInfoGenderMale'", RelativeLayout.class);
    maleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntroPersonInfoGenderFemale = Utils.findRequiredViewAsType(source, R.id.tv_intro_person_info_gender_female, "field 'tvIntroPersonInfoGenderFemale'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_person_info_gender_female, "field 'rlayIntroPersonInfoGenderFemale' and method 'onViewClicked'");
    target.rlayIntroPersonInfoGenderFemale = Utils.castView(view, R.id.rlay_intro_person_info_gender_female, "field 'rlayIntroPersonInfoGenderFemale'", RelativeLayout.class);
    femaleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The birth text view is both a field and a click target. Its click, like a click on
    // rlay_userBirth, opens the birthday picker through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_userBirth, "field 'tvUserBirth' and method 'onViewClicked'");
    target.tvUserBirth = Utils.castView(view, R.id.tv_userBirth, "field 'tvUserBirth'", NormalTextView.class);
    userBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", NormalTextView.class);
    // The confirm row starts the name check and save through onViewClicked.
    view = Utils.findRequiredView(source, R.id.rly_confirm, "field 'rlyConfirm' and method 'onViewClicked'");
    target.rlyConfirm = Utils.castView(view, R.id.rly_confirm, "field 'rlyConfirm'", RelativeLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserBirthPicker = Utils.findRequiredViewAsType(source, R.id.tv_userBirthPicker, "field 'tvUserBirthPicker'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_userBirth, "field 'rlayUserBirth' and method 'onViewClicked'");
    target.rlayUserBirth = Utils.castView(view, R.id.rlay_userBirth, "field 'rlayUserBirth'", RelativeLayout.class);
    userBirthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_female, "field 'ivFemale' and method 'onViewClicked'");
    target.ivFemale = Utils.castView(view, R.id.iv_female, "field 'ivFemale'", ImageView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_male, "field 'ivMale' and method 'onViewClicked'");
    target.ivMale = Utils.castView(view, R.id.iv_male, "field 'ivMale'", ImageView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target first, so a second call fails on the check below instead of touching fields
   * that are already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.edtUserName = null;
    target.tvIntroPersonInfoGenderMale = null;
    target.rlayIntroPersonInfoGenderMale = null;
    target.tvIntroPersonInfoGenderFemale = null;
    target.rlayIntroPersonInfoGenderFemale = null;
    target.tvUserBirth = null;
    target.tvConfirm = null;
    target.rlyConfirm = null;
    target.tvUserBirthPicker = null;
    target.rlayUserBirth = null;
    target.ivFemale = null;
    target.ivMale = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    backView.setOnClickListener(null);
    backView = null;
    maleLayoutView.setOnClickListener(null);
    maleLayoutView = null;
    femaleLayoutView.setOnClickListener(null);
    femaleLayoutView = null;
    userBirthView.setOnClickListener(null);
    userBirthView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    userBirthLayoutView.setOnClickListener(null);
    userBirthLayoutView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    maleView.setOnClickListener(null);
    maleView = null;
  }
}
