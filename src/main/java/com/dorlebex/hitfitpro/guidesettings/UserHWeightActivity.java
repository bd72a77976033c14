/*
 * Lets a user set height and weight during guided setup, shows both in metric or imperial units,
 * and passes them on to the next screen. On each onStart, refreshViews fills the values from
 * intent extras, the stored current user or string-resource defaults. The picker dialogs report
 * changes as Measurement events on the EventBus. getHWMessage writes each event into the fields,
 * the extras bundle, the labels and the stored user. Confirm saves heightValue and weightValue and
 * then moves to the steps-goal screen, either at once or after a server update answered through
 * messageHandler.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.Measurement;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.dialog.CentimeterPickerDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.FeetInchPickerDialog;
import com.dorlebex.hitfitpro.common.widget.dialog.WeightPickerDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginRouter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHWeightActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lly_userWeight)
    LinearLayout llyUserWeight;
    @BindView(R.id.rlay_userWeight)
    RelativeLayout rlayUserWeight;
    @BindView(R.id.lly_userHeight)
    LinearLayout llyUserHeight;
    @BindView(R.id.rlay_userHeight)
    RelativeLayout rlayUserHeight;
    /**
     * Read once when the activity is constructed; later changes to the unit or height go into this
     * same session object.
     */
    UserProfile session = HitFitApplication.getInstance().getSession();
    @BindView(R.id.tv_userWeight)
    NormalTextView tvUserWeight;
    @BindView(R.id.tv_unitOfWeight)
    NormalTextView tvUnitOfWeight;
    @BindView(R.id.tv_userHeight)
    NormalTextView tvUserHeight;
    @BindView(R.id.tv_unitOfHeight)
    NormalTextView tvUnitOfHeight;
    @BindView(R.id.rly_confirm)
    RelativeLayout rlyConfirm;
    @BindView(R.id.tv_confirm)
    NormalTextView tvConfirm;
    /**
     * Kept between clicks so the picker can be reused instead of rebuilt on every tap.
     */
    private WeightPickerDialog weightDialog;
    private Dialog heightDialog;
    private CustomDialog commonDialog;
    /**
     * heightValue and weightValue are what confirm writes to the user. They start at the metric
     * defaults and are overwritten by intent extras, stored user values and picker events.
     */
    private boolean imperial = false;
    private float heightValue = 0.f;
    private float weightValue = 0.f;
    private final int defaultUnit = 1;
    /**
     * Holds BUNDLE_HEIGHT and BUNDLE_WEIGHT as doubles and is forwarded to both the previous and
     * the next screen, so those screens see the latest picked values.
     */
    Bundle extras;
    /**
     * The current user as read during the last refreshViews; confirm and getHWMessage fetch the
     * user again rather than using this field.
     */
    UserInfo userProfile;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_hweight);
        ButterKnife.bind(this);
        // Registration must happen before any picker can post a Measurement, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The default strings must parse as numbers, or Float.parseFloat throws here and the
        // screen never opens.
        heightValue = Float.parseFloat(this.getString(R.string.commonUI_defaultHeightValueMetric));
        weightValue = Float.parseFloat(this.getString(R.string.commonUI_defaultWeightValueMetric));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intent extras are taken only on the first start, so later starts keep the bundle
        // that getHWMessage has already updated.
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        StringUtils.isEmpty(extras);
        refreshViews();

    }

    /**
     * Runs on every onStart, so returning to this screen re-reads the current extras and redraws
     * every label.
     */
    private void refreshViews() {
        // Metric defaults are used for the labels unless extras or the stored user replace them
        // below.
        double defaultHeight = Double.parseDouble(this.getString(R.string.commonUI_defaultHeightValueMetric));
        double defaultWeight =  Double.parseDouble(this.getString(R.string.commonUI_defaultWeightValueMetric));
        if (extras != null) {
            if(extras.containsKey(AppConstants.BUNDLE_HEIGHT)) {
                defaultHeight = extras.getDouble(AppConstants.BUNDLE_HEIGHT);
                // The double goes through its string form to become a float, so 170.0 becomes
                // 170.0f.
                heightValue = Float.parseFloat(String.valueOf(defaultHeight));
            } else {
                // A missing key is filled with the default, so the next screens always receive
                // both values.
                extras.putDouble(AppConstants.BUNDLE_HEIGHT, Double.parseDouble(this.getString(R.string.commonUI_defaultHeightValueMetric)));
            }
            if(extras.containsKey(AppConstants.BUNDLE_WEIGHT)) {
                defaultWeight = extras.getDouble(AppConstants.BUNDLE_WEIGHT);
                weightValue = Float.parseFloat(String.valueOf(defaultWeight));
            } else {
                extras.putDouble(AppConstants.BUNDLE_WEIGHT, Double.parseDouble(this.getString(R.string.commonUI_defaultWeightValueMetric)));
            }
        } else {
            // With no extras at all, a new bundle is built from the stored user, and a stored zero
            // counts as not set.
            extras = new Bundle();
            UserInfo stored = DataRepository.getInstance().getCurrentUser();
            if (stored != null && stored.getHeight() != 0.f) {
                defaultHeight = stored.getHeight();
                heightValue = (float) defaultHeight;
            }
            if (stored != null && stored.getWeight() != 0.f) {
                defaultWeight = stored.getWeight();
                weightValue = (float) defaultWeight;
            }
            extras.putDouble(AppConstants.BUNDLE_HEIGHT ,defaultHeight);
            extras.putDouble(AppConstants.BUNDLE_WEIGHT ,defaultWeight);
        }
        userProfile = DataRepository.getInstance().getCurrentUser();
        // The session unit is "1" when the imperial preference is on and "2" otherwise; every unit
        // check below compares against "1".
        if(PrefsUtils.getBoolean(this, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault)){
            session.setUnit("1");
        } else {
            session.setUnit("2");
        }

        // With no user or a zero weight, the default is shown, converted to pounds in imperial
        // mode (70 kg times 2.2046226 is 154.32, shown as 154).
        if(userProfile==null||userProfile.getWeight() == 0.f) {

            if(session.getUnit().equals("1")) {
                Double convertWeight = (Integer.parseInt(this.getString(R.string.commonUI_defaultWeightValueMetric)) * 2.2046226);
                tvUserWeight.setText(String.valueOf((int)Math.round(convertWeight)));
            } else {
                tvUserWeight.setText(this.getString(R.string.commonUI_defaultWeightValueMetric));
            }
        } else {
            // Shows the extras value, the stored weight when no extras were passed, or the default.
            String wn = String.valueOf(defaultWeight);
            if (session.getUnit().equals("1")) {
                tvUnitOfWeight.setText(R.string.commonUnit_LBS);
                double wl = Double.parseDouble(wn) * 2.2046226; //lb
                wn = String.valueOf((int)Math.round(wl));
            } else {
                tvUnitOfWeight.setText(R.string.commonUnit_KG);
                // RoundingMode.UP rounds any fraction upward, so 70.2 kg shows as 71, while a
                // whole 70.0 stays 70.
                wn = String.valueOf(new BigDecimal(Float.parseFloat(wn)).setScale(0, RoundingMode.UP).intValue());
            }
            tvUserWeight.setText(wn);
        }

        //height
        if (userProfile==null||userProfile.getHeight() == 0.f) {
            // The session height falls back to the default string whenever the user has no stored
            // height.
            session.setHeight(this.getString(R.string.commonUI_defaultHeightValueMetric));
            if(session.getUnit().equals("1")) {
                // Centimetres become inches by multiplying by 0.3937008 and rounding, so 170 cm
                // shows as 67.
                Double convertHeight = (Integer.parseInt(this.getString(R.string.commonUI_defaultHeightValueMetric)) * 0.3937008);
                tvUserHeight.setText(String.valueOf((int)Math.round(convertHeight)));
            } else {
                tvUserHeight.setText(this.getString(R.string.commonUI_defaultHeightValueMetric));
            }
        } else {
            String hn = String.valueOf(defaultHeight);
            if (session.getUnit().equals("1")) {
                tvUnitOfHeight.setText(R.string.commonUnit_IN);
                // The same conversion is used for a stored height: 180 cm times 0.3937008 is
                // 70.87, shown as 71.
                hn = String.valueOf((int)Math.round(Double.parseDouble(hn) * 0.3937008)); //in
            } else {
                tvUnitOfHeight.setText(R.string.commonUnit_CM);
                hn = String.valueOf(new BigDecimal(Float.parseFloat(hn)).setScale(0, RoundingMode.UP).intValue());
            }
            tvUserHeight.setText(hn);
        }


        // The unit labels are set again here because the default branches above set only the
        // numbers, not the units.
        if (!StringUtils.isEmpty(session.getUnit())) {
            if (session.getUnit().equals("1")) {
                tvUnitOfHeight.setText(R.string.commonUnit_IN);
                tvUnitOfWeight.setText(R.string.commonUnit_LBS);
            } else {
                tvUnitOfHeight.setText(R.string.commonUnit_CM);
                tvUnitOfWeight.setText(R.string.commonUnit_KG);
            }
        }
        // The feet-and-inch layout applies only when the fixed string check matches and
        // NumberUtils reports unit mode 1; the separate height unit label is then hidden.
        if("com.dorlebex.forevergofit".contains("timex") && NumberUtils.getUnitMode(context) == 1) {
            tvUnitOfHeight.setVisibility(View.GONE);


            int newHeight;
            if(heightValue == Float.parseFloat(this.getString(R.string.commonUI_defaultHeightValueMetric))) {
                // Adding 0.0001 guards against float values sitting just under a whole number
                // before they are rounded to two places and truncated. The default height also
                // gets one more inch.
                newHeight = (int) NumberUtils.round(heightValue + 0.0001f, 2) + 1;
            } else {
                int hNew = (int)NumberUtils.round(heightValue + 0.0001f, 2);
                newHeight = new BigDecimal(hNew).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }

            // The inches are split into feet and the remainder, so 67 shows as 5 ft 7 in.
            tvUserHeight.setText(newHeight / 12 + " " + this.getString(R.string.commonUnit_FT) + " " + newHeight % 12 + " " + this.getString(R.string.commonUnit_IN));
        } else {
            tvUnitOfHeight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A single handler serves every clickable view of the screen, and the switch below picks the
     * action from the view id.
     */
    @OnClick({R.id.iv_back, R.id.rlay_userWeight, R.id.tv_userWeight, R.id.lly_userWeight, R.id.lly_userHeight, R.id.rly_confirm, R.id.rlay_userHeight, R.id.tv_userHeight, 2131297916})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                // The unit is reset from the preference before leaving, so unit changes made only
                // in this session do not carry back.
                UserProfile session = HitFitApplication.getInstance().getSession();
                if(PrefsUtils.getBoolean(this, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault)){
                    session.setUnit("1");
                } else {
                    session.setUnit("2");
                }
                HitFitApplication.getInstance().setSession(session);
                Intent intent = new Intent(this, UserInfoSettingActivity.class);
                // Passing the bundle back lets the settings screen show the height and weight
                // picked here.
                if(extras!=null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
                finish();

                break;
            }
            case R.id.lly_userWeight:
            case R.id.rlay_userWeight:
            case R.id.tv_userWeight:
                showWeightPicker();
                break;
            case R.id.lly_userHeight:
            case R.id.rlay_userHeight:
            case R.id.tv_userHeight:
                showHeightPicker();
                break;
            case R.id.rly_confirm:
                // If either label is empty, the tip dialog is shown and nothing is saved.
                if (StringUtils.isEmpty(tvUserWeight.getText().toString()) ||
                        StringUtils.isEmpty(tvUserHeight.getText().toString())){
                    showTipDialog(getResources().getString(R.string.introBody_tip));
                }
                if (!StringUtils.isEmpty(tvUserWeight.getText().toString()) &&
                        !StringUtils.isEmpty(tvUserHeight.getText().toString())) {
                    // The values saved are heightValue and weightValue, which are the last picked
                    // or loaded numbers, not the label text.
                    HitFitApplication.getInstance().setSession(session);
                    UserInfo user = DataRepository.getInstance().getCurrentUser();
                    if (user == null) {
                        user = LoginRouter.createDefaultProfile();
                    }
                    user.setHeight(heightValue);
                    user.setWeight(weightValue);
                    DataRepository.getInstance().saveUser(user);
                    // Marks this setup step as done on the account before moving on.
                    LoginRouter.getInstance().getAccount().setProgress(3);
                    // A temporary user has no server account, so it skips the upload and moves on
                    // at once. Any other user waits for messageHandler.
                    if (!"temp_user_id".equals(DataRepository.getInstance().getUserId())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The network call runs off the main thread, and its result comes
                                // back through messageHandler with what set to 1.
                                ServerApi.getInstance().updateUserInfo(messageHandler, 1);
                            }
                        }).start();
                    } else {
                        Intent intent1 = new Intent(this, StepsGoalsSettingsActivity.class);
                        if (extras != null) {
                            intent1.putExtras(extras);
                        }
                        startActivity(intent1);
                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Runs on the thread that created the activity, so it is allowed to start activities and show
     * toasts.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // An arg1 of 0 or 2 lets setup continue to the steps-goal screen. Any other code
                // shows msg.obj as a short toast and keeps the user here.
                if (msg.arg1 == 0 || msg.arg1 == 2) {
                    Intent intent1 = new Intent(UserHWeightActivity.this, StepsGoalsSettingsActivity.class);
                    if (extras != null) {
                        intent1.putExtras(extras);
                    }
                    startActivity(intent1);
                    finish();
                } else {
                    Toast.makeText(UserHWeightActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHWMessage(final Measurement obtainMessage) {
        if(extras == null) {
            extras = new Bundle();
        }
        float value = obtainMessage.getValue();

        UserInfo user = DataRepository.getInstance().getCurrentUser();
        if (user == null) {
            user = LoginRouter.createDefaultProfile();
        }

        // isVisible marks the event as a height value; otherwise the value is a weight.
        if (obtainMessage.isVisible()) {

            heightValue = value;
            extras.putDouble(AppConstants.BUNDLE_HEIGHT, value);

        } else {

            weightValue = value;
            extras.putDouble(AppConstants.BUNDLE_WEIGHT, value);
        }

        // isEnabled selects the imperial display and is also stored in imperial at the end.
        if (obtainMessage.isEnabled()) {
            tvUnitOfHeight.setText(R.string.commonUnit_IN);
            if("com.dorlebex.forevergofit".contains("timex")) {
                tvUnitOfHeight.setVisibility(View.GONE);
            }
            tvUnitOfWeight.setText(R.string.commonUnit_LBS);
            float convert = weightValue;
            // The weight is rounded to three places and then half-up to a whole number, so 154.6
            // shows as 155. The value itself is not converted.
            convert = NumberUtils.round(convert, 3);
            user.setWeight(weightValue);
            int wl = new BigDecimal(convert).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            tvUserWeight.setText(wl + "");
            session.setWeight(weightValue + "");


            String hn = String.valueOf(heightValue);
            if (StringUtils.isEmpty(hn)) {
                hn = this.getString(R.string.commonUI_defaultHeightValueMetric);
            }

            // Height is rounded to two places and then half-up, so 66.5 becomes 67, or 5 ft 7 in
            // in the feet-and-inch layout.
            float convertHeight = NumberUtils.round(Float.parseFloat(hn), 2);
            int hl = new BigDecimal(convertHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            if("com.dorlebex.forevergofit".contains("timex")) {
                tvUserHeight.setText(hl / 12 + " " + this.getString(R.string.commonUnit_FT) + " " + hl % 12 + " " + this.getString(R.string.commonUnit_IN));
            } else {
                tvUserHeight.setText(hl + "");
            }
        } else {
            tvUnitOfWeight.setText(R.string.commonUnit_KG);
            tvUnitOfHeight.setText(R.string.commonUnit_CM);
            tvUnitOfHeight.setVisibility(View.VISIBLE);
            // In metric mode both values are shown half-up rounded, so 170.5 cm shows as 171.
            int heightLeft = new BigDecimal(heightValue).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            tvUserHeight.setText(heightLeft + "");
            session.setHeight(heightValue + "");
            user.setHeight(heightValue);

            String wn = String.valueOf(weightValue);
            if (StringUtils.isEmpty(wn)) {
                wn = this.getString(R.string.commonUI_defaultWeightValueMetric);
            }

            int weightLeft = new BigDecimal(Float.parseFloat(wn)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            tvUserWeight.setText(weightLeft + "");
        }

        // The stored user is saved on every pick, not only on confirm.
        DataRepository.getInstance().saveUser(user);
        Log.d("sampleco0322account", "height weight act" + user.toString());
        imperial = obtainMessage.isEnabled();
    }

    private void showWeightPicker() {
        // A hidden weight dialog is dropped only when a height dialog also exists. Otherwise the
        // cached dialog is shown again with the weight it was built with.
        if (weightDialog != null && heightDialog != null) {
            if (!weightDialog.isShowing()) {
                weightDialog = null;
            }
        }
        if (weightDialog == null) {
            weightDialog = new WeightPickerDialog(this, R.style.Dialog, weightValue);
        }
        weightDialog.show();
    }

    private void showHeightPicker() {
        try {
            if (heightDialog != null) {
                // A dialog that is no longer showing is discarded, so the next one opens at the
                // current heightValue.
                if (!heightDialog.isShowing()) {
                    heightDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (heightDialog == null) {
            // The same string check as in refreshViews chooses between the feet-and-inch picker
            // and the centimetre picker.
            if ("com.dorlebex.forevergofit".contains("timex")) {
                heightDialog = new FeetInchPickerDialog(this, R.style.Dialog, heightValue);
            } else {
                heightDialog = new CentimeterPickerDialog(this, R.style.Dialog, heightValue);
            }
        }
        heightDialog.show();
    }

    private void showTipDialog(String tip) {

        // The dialog cannot be cancelled and shows only a confirm button, which dismisses it.
        commonDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, tip)
                .setText2(R.id.tv_confirm, getResources().getString(R.string.commonUI_okUpCase))
                .setViewVisible(R.id.view_line, false)
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                })

                .create();

        commonDialog.show();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the settings screen is started again with the bundle,
        // so it receives the current values.
        super.onBackPressed();
        Intent intent = new Intent(this, UserInfoSettingActivity.class);
        if(extras!=null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so events are no longer delivered to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
