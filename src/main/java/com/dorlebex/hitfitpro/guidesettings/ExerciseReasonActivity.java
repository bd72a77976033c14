/*
 * Lets the user pick one of three exercise goals and saves it before the next setup screen opens.
 * On start, restoreExerciseType reads the incoming extras and defaults the type to 3. It then lets
 * the stored user's type win and highlights the matching option. Option taps update exerciseType
 * and mirror it into extras. Confirm writes the type to the session and the stored user, then
 * opens UserInfoSettingActivity either at once or after a server update run on a worker thread,
 * whose reply comes back through handler.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginRouter;

public class ExerciseReasonActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_intro_sport_mode_option_shaping)
    NormalTextView tvIntroSportModeOptionShaping;
    @BindView(R.id.rlay_intro_sport_mode_option_shaping)
    RelativeLayout rlayIntroSportModeOptionShaping;
    @BindView(R.id.tv_intro_sport_mode_option_slimming)
    NormalTextView tvIntroSportModeOptionSlimming;
    @BindView(R.id.rlay_intro_sport_mode_option_slimming)
    RelativeLayout rlayIntroSportModeOptionSlimming;
    @BindView(R.id.tv_intro_sport_mode_option_keeping_healthy)
    NormalTextView tvIntroSportModeOptionKeepingHealthy;
    @BindView(R.id.rlay_intro_sport_mode_option_keeping_healthy)
    RelativeLayout rlayIntroSportModeOptionKeepingHealthy;
    @BindView(R.id.tv_confirm)
    NormalTextView tvConfirm;
    @BindView(R.id.rly_confirm)
    RelativeLayout rlyConfirm;

    // 1 = shaping, 2 = slimming, 3 = keeping healthy, 0 = none chosen
    private int exerciseType = 0;
    Bundle extras;
    /**
     * Read once when the activity object is built; confirm changes this same session object and
     * hands it back through setSession.
     */
    UserProfile session = HitFitApplication.getInstance().getSession();
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_reason);
        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            extras = getIntent().getExtras();
            StringUtils.logExtras(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs on every onStart, not only the first one, so returning to this screen
        // re-applies the stored or default type over any option tapped but not yet confirmed.
        restoreExerciseType();
    }

    private void restoreExerciseType() {
        // Whether the extras are null, lack the key or carry it, extras afterwards holds a bundle
        // with a type key, and a missing value becomes 3.
        if (extras != null) {
            if (extras.containsKey(AppConstants.BUNDLE_EXERCISE_TYPE)) {
                exerciseType = extras.getInt(AppConstants.BUNDLE_EXERCISE_TYPE);
            } else {
                exerciseType = 3;
                extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
                exerciseType = extras.getInt(AppConstants.BUNDLE_EXERCISE_TYPE);
            }
        } else {
            extras = new Bundle();
            exerciseType = 3;
            extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
            exerciseType = extras.getInt(AppConstants.BUNDLE_EXERCISE_TYPE);
        }
        userInfo = DataRepository.getInstance().getCurrentUser();
        // A nonzero stored type replaces the value taken from extras, and a stored type outside 1
        // to 3 is kept but highlights nothing. With no user or a zero type, both the session and
        // this screen fall back to 3.
        if (userInfo != null && userInfo.getExerciseType() != 0) {
            exerciseType = userInfo.getExerciseType();
            switch (exerciseType) {
                case 1:
                    highlightOption(rlayIntroSportModeOptionShaping, tvIntroSportModeOptionShaping);
                    break;
                case 2:
                    highlightOption(rlayIntroSportModeOptionSlimming, tvIntroSportModeOptionSlimming);
                    break;
                case 3:
                    highlightOption(rlayIntroSportModeOptionKeepingHealthy, tvIntroSportModeOptionKeepingHealthy);
                    break;
                default:
            }
        } else {
            session.setExercie_type(3);
            exerciseType = 3;
            highlightOption(rlayIntroSportModeOptionKeepingHealthy, tvIntroSportModeOptionKeepingHealthy);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logging only; nothing in onResume changes state.
        com.dorlebex.hitfitpro.login.account.UserInfo tempAccount = LoginRouter.getInstance().getAccount();
        Log.d(AppConstants.TMP_TAG, "exercise reason act before account state \n" + tempAccount.toString());

        UserProfile tempSession = HitFitApplication.getInstance().getSession();
        Log.d(AppConstants.TMP_TAG, "exercise reason act before account state \n" + tempSession.toString() + "\n\n");
    }

    /**
     * One handler serves all five bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.rlay_intro_sport_mode_option_shaping, R.id.rlay_intro_sport_mode_option_slimming,
            R.id.rlay_intro_sport_mode_option_keeping_healthy, R.id.rly_confirm})
    public void onViewClicked(View view) {
        int vid = view.getId();
        if (vid == R.id.iv_back) {
        } else if (vid == R.id.rly_confirm) {
            // The type goes to the session first, then to the persisted user (the repository's
            // current user, or a default profile if there is none), then the account progress is
            // set to 1, and only after that does navigation start.
            if (exerciseType != 0) {
                session.setExercie_type(exerciseType);
                HitFitApplication.getInstance().setSession(session);
                userInfo = DataRepository.getInstance().getCurrentUser();

                if (userInfo == null) {
                    userInfo = LoginRouter.createDefaultProfile();
                }
                // In debug builds the saved user gets AppConstants.TEMP_USER_ID before it is
                // written.
                if (AppConstants.IS_DEBUG) {
                    userInfo.setUserId(AppConstants.TEMP_USER_ID);
                }
                userInfo.setExerciseType(exerciseType);
                DataRepository.getInstance().saveUser(userInfo);
                Log.d("app0322account", "reason confirm\t" + userInfo.toString());

                LoginRouter.getInstance().getAccount().setProgress(1);
                // Any repository id other than the literal "temp_user_id" triggers a server update
                // on a background thread, and the handler then moves on or shows an error. The
                // temp id skips the network and moves on straight away.
                if (!"temp_user_id".equals(DataRepository.getInstance().getUserId())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // successCode is passed along, and handleMessage checks msg.what
                            // against the same 0x01.
                            ServerApi.getInstance().updateUserInfo(handler, successCode);
                        }
                    }).start();
                } else {
                    // extras carries the chosen type to the next screen, and finish() takes this
                    // screen off the back stack.
                    Intent intent = new Intent(ExerciseReasonActivity.this, UserInfoSettingActivity.class);
                    if (null == extras) extras = new Bundle();
                    extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                }

            } else {
                // Shown only when exerciseType is 0. It cannot be cancelled, has no cancel area or
                // divider, and its single OK button dismisses it.
                dialog = new CustomDialog.Builder(this)
                        .setTheme(R.style.Dialog)
                        .setHeight(R.dimen.common_dialog_height)
                        .setWidth(R.dimen.common_dialog_width)
                        .setCancelable(false)
                        .setContentView2(R.layout.commondialog)
                        .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.introWhy_noSportReason))
                        .setText2(R.id.tv_confirm, getResources().getString(R.string.commonUI_okUpCase))
                        .setViewVisible(R.id.view_line, false)
                        .setLayoutVisible(R.id.rlay_cancel, false)
                        .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }

        } else if (vid == R.id.rlay_intro_sport_mode_option_shaping) {
            // Each option tap highlights its row, records the type and copies it into extras,
            // creating the bundle if needed. Nothing is saved until confirm.
            highlightOption(rlayIntroSportModeOptionShaping, tvIntroSportModeOptionShaping);
            this.exerciseType = 1;
            if (null == extras) extras = new Bundle();
            extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
        } else if (vid == R.id.rlay_intro_sport_mode_option_slimming) {
            highlightOption(rlayIntroSportModeOptionSlimming, tvIntroSportModeOptionSlimming);
            this.exerciseType = 2;
            if (null == extras) extras = new Bundle();
            extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
        } else if (vid == R.id.rlay_intro_sport_mode_option_keeping_healthy) {
            highlightOption(rlayIntroSportModeOptionKeepingHealthy, tvIntroSportModeOptionKeepingHealthy);
            this.exerciseType = 3;
            if (null == extras) extras = new Bundle();
            extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
        }
    }

    /**
     * Kept as a field so the dialog's OK listener can dismiss the same instance.
     */
    CustomDialog dialog;

    /**
     * Resets all three rows to the unselected style, then paints the given row with the red fill
     * and a white label, so exactly one option looks chosen after each call.
     */
    private void highlightOption(RelativeLayout relativeLayout, NormalTextView normalTextView) {
        // Build flavour check on the application id
        if ("com.example.fitapp".startsWith("com.example.partnerapp")) {
            tvIntroSportModeOptionShaping.setTextColor(getResources().getColor(R.color.mainBlack));
            tvIntroSportModeOptionSlimming.setTextColor(getResources().getColor(R.color.mainBlack));
            tvIntroSportModeOptionKeepingHealthy.setTextColor(getResources().getColor(R.color.mainBlack));
            rlayIntroSportModeOptionShaping.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_normal));
            rlayIntroSportModeOptionSlimming.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_normal));
            rlayIntroSportModeOptionKeepingHealthy.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_normal));
        } else {
            tvIntroSportModeOptionShaping.setTextColor(getResources().getColor(R.color.mainGray));
            tvIntroSportModeOptionSlimming.setTextColor(getResources().getColor(R.color.mainGray));
            tvIntroSportModeOptionKeepingHealthy.setTextColor(getResources().getColor(R.color.mainGray));
            rlayIntroSportModeOptionShaping.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_white));
            rlayIntroSportModeOptionSlimming.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_white));
            rlayIntroSportModeOptionKeepingHealthy.setBackground(getResources().getDrawable(R.drawable.shape_guide_settings_button_white));
        }
        relativeLayout.setBackground(getResources().getDrawable(R.drawable.shape_retangle_red_fill_conncer_22));
        if ("com.example.fitapp".startsWith("com.example.partnerapp")) {
            normalTextView.setTextColor(getResources().getColor(R.color.timex_mainWhite));
        } else {
            normalTextView.setTextColor(getResources().getColor(R.color.mainWhite));
        }
    }

    final private int successCode = 0x01;
    /**
     * Built with no Looper argument while the activity is being constructed, so it handles
     * messages on the main thread. The navigation and toast below therefore run there, although
     * updateUserInfo is called from a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x01) {
                // An arg1 of 0 or 2 counts as success and opens UserInfoSettingActivity with the
                // type in extras. Any other arg1 shows msg.obj as a short toast, so msg.obj must
                // then be a String.
                if (msg.arg1 == 0 || msg.arg1 == 2) {
                    Intent intent = new Intent(ExerciseReasonActivity.this, UserInfoSettingActivity.class);
                    if (null == extras) extras = new Bundle();
                    extras.putInt(AppConstants.BUNDLE_EXERCISE_TYPE, exerciseType);
                    intent.putExtras(extras);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ExerciseReasonActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
