/*
 * Shows a daily step goal picker from 5000 to 20000 steps and saves the chosen value, either as
 * the last step of the first-run guide or as a standalone edit of the stored goal. onCreate builds
 * the picker, then restoreGoals writes steps and sleep times into the shared session, while the
 * picker's listener keeps selectedSteps matched to the shown value. Confirming runs saveGoals: in
 * guide mode it copies the session profile into the login account, stores a goal record and, for a
 * non-temporary user, sends profile and sport info to the server on two threads whose replies come
 * back through uiHandler. A successful profile reply, or a temporary user, marks first use done
 * and opens device binding. Going back leads to UserHWeightActivity with the same extras.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.DeviceManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.widget.goalssleeppicker.GoalSleepChangedEvent;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.login.account.UserInfo;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StepsGoalsSettingsActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.current_steps)
    TextView currentSteps;
    @BindView(R.id.picker_step_goal)
    NumberPickerView pickerStepGoal;
    @BindView(R.id.iv_steps_target_confirm)
    ImageView ivStepsTargetConfirm;
    @BindView(R.id.rlay_today_steps_board)
    RelativeLayout rlayTodayStepsBoard;

    /**
     * Fallback goal used when the session holds 0 steps; 8000 maps to picker index 3.
     */
    private int defaultTargetSteps = 8000;
    /**
     * Step count that saveGoals stores; it starts from the session value and afterwards follows
     * the picker as 5000 plus 1000 times the index.
     */
    private int selectedSteps = 8000;
    private int selectedIndex = 0;
    /**
     * Array form of stepLabels that the picker displays, so index i stands for 5000 + i * 1000
     * steps.
     */
    private String[] goalLabels;
    private List<String> stepLabels = new ArrayList<>();


    // 设置模式
    int setupMode;
    // 睡眠设置
    String bedtime = "22:00";
    String wakeTime = "08:00";
    /**
     * Captured when the activity object is built; restoreGoals and saveGoals re-read it from the
     * application where it may have been replaced.
     */
    UserProfile session = HitFitApplication.getInstance().getSession();
    @BindView(R.id.current_steps_unit)
    TextView currentStepsUnit;
    /**
     * Extras of the launching intent, forwarded unchanged to the weight page when the user goes
     * back.
     */
    Bundle intentExtras;
    /**
     * Message codes passed to ServerApi along with uiHandler: saveResultWhat tags the profile
     * upload reply, syncResultWhat the sport info reply.
     */
    private final int saveResultWhat = 1;
    private final int syncResultWhat = 2;

    /**
     * Bound to the main looper, so replies posted from the upload threads are handled on the UI
     * thread, where Toast and finish may run.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case saveResultWhat:
                    // An arg1 of 0 or 2 counts as success; any other value shows msg.obj, cast to
                    // String, as the error toast.
                    if (msg.arg1 == 0 || msg.arg1 == 2) {

                        if (setupMode == 0) { // 首次设置，跳转到手环绑定界面
                            // 先标记本账户的首次设置已完成
                            PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.FIRST_USE, false);

                            // 开始绑定界面并终止引导流程
                            DeviceManager.getInstance().openBindingActivityWithFlag(StepsGoalsSettingsActivity.this, true);
                            finish();
                        }
                    } else {
                        Toast.makeText(StepsGoalsSettingsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case syncResultWhat:
                    // The sport info reply is only logged and never changes navigation, so the
                    // flow depends on the profile reply alone.
                    if (msg.arg1 == 0) {
                        Log.d("devlog0717", "sport info set 成功");
                    } else {
                        Log.d("devlog0717", "sport info set 失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_goals_settings);
        ButterKnife.bind(this);
        // FIRST_USE defaults to true when unset, so the service starts on a fresh install and
        // until the guide sets it false; on API 26 and up the foreground variant is used, as the
        // platform limits background service starts there.
        if (PrefsUtils.getBoolean(this, AppConstants.FIRST_USE, true)) {
            Intent serviceIntent = new Intent(StepsGoalsSettingsActivity.this, MainService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
        intentExtras = getIntent().getExtras();

        // initPicker must run before restoreGoals because it sets setupMode, which restoreGoals
        // branches on; the picker therefore opens on the session value as it was before
        // restoreGoals writes.
        initPicker();
        restoreGoals();
    }

    /**
     * Picks steps and sleep times: in guide mode the session's own values once first use is over,
     * or 8000, 1320 and 480 on first use; in standalone mode the stored default goal, or the same
     * defaults when none exists.
     */
    private void restoreGoals() {
        // 恢复上次的设置结果
        int steps;
        int bedtime;
        int wakeTime;
        if (setupMode == 0) { // 首次设置向导，恢复上次用户设置的运动目标
            if (!PrefsUtils.getBoolean(this, AppConstants.FIRST_USE, true)) {
                session = HitFitApplication.getInstance().getSession();
                steps = session.getTargetSteps();
                bedtime = session.getStart_time();
                wakeTime = session.getEnd_time();
            } else { // 初次使用，使用默认设置
                steps = 8000;
                bedtime = 1320;
                wakeTime = 480;
            }
        } else {
            // 独立的目标设定，非首次设置向导，恢复数据库中的运动目标
            StepRecord defaultGoal = DataRepository.getInstance().getDefaultGoal();
            if (defaultGoal != null) {
                steps = defaultGoal.getDayStep();
                bedtime = defaultGoal.getDayStartSleep();
                wakeTime = defaultGoal.getDayEndSleep();
            } else {
                steps = 8000;
                bedtime = 1320;
                wakeTime = 480;
            }
        }
        // All three values are written back to the session even when they were just read from it.
        session.setTargetSteps(steps);
        session.setStart_time(bedtime);
        session.setEnd_time(wakeTime);
    }

    /**
     * 初始化picker的相关内容
     */
    private void initPicker() {
        int steps = session.getTargetSteps();
        // The intent extra "flag" selects the mode; a missing extra gives 0, the first-run guide.
        setupMode = getIntent().getIntExtra("flag", 0);

        // Sixteen entries: 5000, 6000, up to 20000.
        for (int i = 0; i < 16; i++) {
            stepLabels.add(StringUtils.formatStepLabel(5000 + i * 1000));
        }
        goalLabels = stepLabels.toArray(new String[stepLabels.size()]);
        pickerStepGoal.setDisplayedValues(goalLabels);
        pickerStepGoal.setMinValue(0);
        pickerStepGoal.setMaxValue(goalLabels.length - 1);
        // Index from steps by integer division: (8000 - 5000) / 1000 = 3, and 12500 gives 7.
        if (steps == 0) {
            pickerStepGoal.setValue((defaultTargetSteps - 5000) / 1000);
        } else {
            pickerStepGoal.setValue((steps - 5000) / 1000);
        }

        // The starting selectedSteps and the text set below match the value the picker opens on
        // until the user scrolls.
        selectedSteps = steps == 0 ? defaultTargetSteps : steps;
        pickerStepGoal.setSelectedTextColor(getResources().getColor(R.color.mainWhite));
        pickerStepGoal.setNormalTextColor(getResources().getColor(R.color.mainGray));
        pickerStepGoal.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedIndex = newVal;
                // Inverse of the index formula: index 0 gives 5000 and index 15 gives 20000.
                selectedSteps = 5000 + selectedIndex * 1000;
                currentSteps.setText(StringUtils.formatSteps(selectedSteps));
            }
        });
        // The setup text button is hidden, leaving back and confirm as this screen's actions.
        tvSetup.setVisibility(View.GONE);
        tvTitle.setText(R.string.targetSetting_navigation);
        currentSteps.setText(StringUtils.formatSteps(selectedSteps));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs account and session state; any exception from these lookups is printed and ignored
        // so resuming continues.
        try {
            UserInfo account = LoginRouter.getInstance().getAccount();
            Log.d(AppConstants.TMP_TAG, "steps goals setting act before account state \n" + account.toString());
            UserProfile session = HitFitApplication.getInstance().getSession();
            Log.d(AppConstants.TMP_TAG, "steps goals setting act before account state \n" + session.toString() + "\n\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_steps_target_confirm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_steps_target_confirm:
                saveGoals();
                break;
            // Back arrow opens the weight page and then finishes, the same destination as the
            // system back key.
            case R.id.iv_back:
                openWeightPage();
                finish();
                break;
        }
    }

    /**
     * Saves selectedSteps in one of two ways chosen by setupMode, then, for the temporary user in
     * either mode, records goal-setting progress as 1.
     */
    private void saveGoals() {
        if (setupMode == 0) { // 首次设置向导，保存用户 session 中的运动目标

            // 账号，用户相关信息
            String userId = DataRepository.getInstance().getUserId();
            final LoginRouter account = LoginRouter.getInstance();
            final UserInfo me = account.getAccount();
            // Copies the profile gathered in the session by earlier guide steps into the account;
            // height and weight strings go through Float.parseFloat, which throws on a non-numeric
            // value.
            me.setExerciseType(session.getExercie_type());
            me.setLastName(session.getNick_name());
            // Gender code is 1 only when the session sex is exactly "1", otherwise 0.
            me.setGenderCode("1".equals(session.getSex()) ? 1 : 0);
            me.setBirth(session.getBirth());
            me.setHeight(Float.parseFloat(session.getHeight()));
            me.setWeight(Float.parseFloat(session.getWeight()));
            me.setGoalSteps(selectedSteps);
            me.setProgress(4);

            // Account state moves from 3 to 4 and from 1 to 2; any other state is left as is.
            if (me.getAccountState() == 3) {
                me.setAccountState(4);
            } else if (me.getAccountState() == 1) {
                me.setAccountState(2);
            }
            account.setAccount(me);
            account.saveAccount();

            // 存放于程序当前的 session 中
            session.setTargetSteps(selectedSteps);
            HitFitApplication.getInstance().setSession(session);
            // Subscribers get the new goal together with the session's current sleep times.
            EventBus.getDefault().post(new GoalSleepChangedEvent(session.getTargetSteps(), session.getStart_time(), session.getEnd_time()));

            int startSleep = session.getStart_time();
            int endSleep = session.getEnd_time();

            // 存放于当前账户的运动目标表中
            StepRecord stepRecord = new StepRecord(userId, null, 1, selectedSteps, 1260,
                    540, 0, 0, 0, 0);
            // The record carries the fixed sleep values 1260 and 540 rather than the session's,
            // and an upload time of 0.
            stepRecord.setUploadTime(0);
            DataRepository.getInstance().saveGoal(stepRecord);

            // Re-reads the session; the profile values read from here on feed log lines, though
            // the height and weight parses can still throw.
            session = HitFitApplication.getInstance().getSession();
            String name = session.getNick_name();
            Log.d("registerStage", "当前name是\t" + name);
            String gSex = session.getSex();
            boolean isMale = gSex.equals("1");
            Log.d("registerStage", "当前性别是\t" + isMale);

            String birth = session.getBirth();
            String format = "session 拿出来的生日" + birth;
            Log.e("registerStage", format);
            int year = birth.length();
            String birthday = String.valueOf(DataRepository.getInstance().getCurrentUser().getBirthday());

            String exercisetype = String.valueOf(session.getExercie_type());
            Log.d("registerStage", "当前运动类型是\t" + exercisetype);
            float height = Float.parseFloat(session.getHeight());
            Log.d("registerStage", "当前身高是\t" + height);
            float weight = Float.parseFloat(session.getWeight());
            Log.d("registerStage", "当前体重是\t" + weight);
            // 通知用户信息已更新
            EventBus.getDefault().post(TextHolder.of("user info update"));

            // 记录日志
            Log.d("devlog0126", "db isMale=" + isMale);
            Log.d("devlog0126", "session sex=" + HitFitApplication.getInstance().getSession().getSex());

            LoginRouter.getInstance().getAccount().setProgress(4);
            //如果不是tempuser，同步服务器；否则直接进入绑定页
            if (!"temp_user_id".equals(DataRepository.getInstance().getUserId())) {
                // 同步服务器；成功后到绑定页
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The two uploads run on separate threads with no ordering between their
                        // replies; only the saveResultWhat reply decides navigation in uiHandler.
                        ServerApi.getInstance().updateUserInfo(uiHandler, saveResultWhat);
                    }
                }).start();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ServerApi.getInstance().updateSportInfo(uiHandler, syncResultWhat);
                    }
                }).start();
            } else {
                // A temporary user sends nothing to the server, so first use is marked done and
                // binding opens at once, the same steps uiHandler takes on a successful upload.
                if (setupMode == 0) { // 首次设置，跳转到手环绑定界面
                    // 先标记本账户的首次设置已完成
                    PrefsUtils.putBoolean(this, AppConstants.FIRST_USE, false);

                    // 开始绑定界面并终止引导流程
                    DeviceManager.getInstance().openBindingActivityWithFlag(StepsGoalsSettingsActivity.this, true);
                    finish();
                }
            }
        } else { // 独立的目标设定，非首次设置向导，保存数据库中的运动目标
            // 修改数据库中的当前运动目标
            StepRecord stepRecord = DataRepository.getInstance().getDefaultGoal();
            // Standalone mode edits the stored default goal only when one exists; with none,
            // nothing is saved and no event is posted.
            if (stepRecord != null) {
                stepRecord.setDayStep(selectedSteps);
                stepRecord.setDayStartSleep(1260);
                stepRecord.setDayEndSleep(540);
                DataRepository.getInstance().updateGoal(stepRecord);
                EventBus.getDefault().post(new GoalSleepChangedEvent(selectedSteps, session.getStart_time(), session.getEnd_time()));
            }
        }

        // Runs after either mode and compares the current user's id with
        // AppConstants.TEMP_USER_ID.
        if (DataRepository.getInstance().getCurrentUser().getUserId().equals(AppConstants.TEMP_USER_ID)) {
            //目标设置完成阶段
            PrefsUtils.putInt(HitFitApplication.getInstance(), AppConstants.TEMP_USER_ID_PROGRESS, 1);
        }
    }

    /**
     * The default back handling runs first, then the weight page starts with the forwarded extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openWeightPage();
    }

    /**
     * Opens UserHWeightActivity, passing along the extras this activity was started with, if there
     * were any.
     */
    void openWeightPage() {
        Intent intent = new Intent(this, UserHWeightActivity.class);
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        startActivity(intent);
    }
}
