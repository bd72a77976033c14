/*
 * Edits the watch's gesture options: which hand it is worn on, lift-hand brightness and the flip
 * gesture. The saved GestureConfig is read from preferences at start and shown on the hand label
 * and the two switches. Each later change updates that one object, writes it back under
 * GESTURESETTING, sends it to the watch through the sync manager's IO manager and shows a success
 * toast. The restoringState flag brackets the initial setChecked calls, so onCheckedChanged
 * ignores any callbacks raised then and nothing is saved or sent while the stored values are
 * applied.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.model.GestureConfig;

public class GestureSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.swbtn_lift_hand)
    SwitchButton swbtnLiftHand;
    @BindView(R.id.rlay_Lift_hand_brightness)
    RelativeLayout rlayLiftHandBrightness;
    @BindView(R.id.swbtn_flip_hand)
    SwitchButton swbtnFlipHand;
    @BindView(R.id.rlay_flip_hand)
    RelativeLayout rlayFlipHand;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.rlay_wearing_method)
    RelativeLayout rlayWearingMethod;
    /**
     * A single config object shared by both switches and the hand dialog. Every save writes the
     * whole object, so one change also persists the other fields as they stand.
     */
    GestureConfig gestureConfig;
    boolean restoringState;
    private TipDialog handDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting);
        ButterKnife.bind(this);
        tvSetup.setVisibility(View.GONE);
        swbtnLiftHand.setOnCheckedChangeListener(this);
        swbtnFlipHand.setOnCheckedChangeListener(this);
        gestureConfig = (GestureConfig) PrefsUtils.getObject(this,AppConstants.GESTURESETTING);
        if (gestureConfig == null) {
            // Default when nothing is saved: hand 0 (left), both gestures off.
            gestureConfig = new GestureConfig(0,false,false);
        }
        // Hand 0 shows the left-hand label; any other value shows the right-hand label.
        if (gestureConfig.getHand() == 0) {
            tvAlertTimeValue.setText(getString(R.string.deviceCenter_leftHand));
        } else {
            tvAlertTimeValue.setText(getString(R.string.deviceCenter_rightHand));
        }
        restoringState = true;
        swbtnLiftHand.setChecked(gestureConfig.isRaise());
        swbtnFlipHand.setChecked(gestureConfig.isWrist());
        restoringState = false;

    }

    @Override
    public void onCheckedChanged(SwitchButton postView, boolean isChecked) {
        switch (postView.getId()) {
            case R.id.swbtn_flip_hand:
                if (restoringState)  return;
                // The flip switch maps to the wrist field of the config.
                gestureConfig.setWrist(isChecked);
                // The config is written under the same key onCreate reads, so reopening the screen
                // shows this value.
                PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.GESTURESETTING, gestureConfig);
                WatchSyncManager.getInstance().getIoManager().sendGestureConfig(gestureConfig);
                Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();

                break;
            case R.id.swbtn_lift_hand:
                if (restoringState)  return;
                // The lift-hand switch maps to the raise field of the config.
                gestureConfig.setRaise(isChecked);
                PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.GESTURESETTING, gestureConfig);
                WatchSyncManager.getInstance().getIoManager().sendGestureConfig(gestureConfig);
                Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                break;
            default:break;
        }

    }

    private void showHandDialog() {
        // The dialog is built once and reused. Its listener is set again on every show, each time
        // with the same behavior.
        if (handDialog == null)
            handDialog = new TipDialog(context, R.style.Dialog, getString(R.string.deviceCenter_rightHand), getString(R.string.deviceCenter_leftHand));
        handDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean choice) {
                // A true choice is stored as 1 and labelled right hand; false is stored as 0 and
                // labelled left hand, the same mapping onCreate uses to pick the label.
                gestureConfig.setHand(choice ? 1 : 0);
                if (choice) {
                    tvAlertTimeValue.setText(getString(R.string.deviceCenter_rightHand));
                }else {
                    tvAlertTimeValue.setText(getString(R.string.deviceCenter_leftHand));
                }
                PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.GESTURESETTING, gestureConfig);
                Toast.makeText(GestureSettingActivity.this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                // Unlike the switch handler, this path saves and shows the toast before sending
                // the config to the watch.
                WatchSyncManager.getInstance().getIoManager().sendGestureConfig(gestureConfig);
            }
        });
        handDialog.show();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.rlay_wearing_method})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_wearing_method:
                showHandDialog();
                break;
            default:
                break;
        }
    }
}
