/*
 * onCreate fills a 16-entry picker with goal labels and snaps the stored goal onto it; moving the
 * picker updates selectedSteps, and Confirm calls saveGoal and then closes the screen. saveGoal
 * updates the session, posts a GoalSleepChangedEvent and adds a goal record to the repository. For
 * users who are not temporary, it also uploads on a worker thread whose result comes back through
 * serverHandler. The screen finishes straight after saving, so the upload may still be running
 * after it is gone.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.goalssleeppicker.GoalSleepChangedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Daily step goal, 5000 to 20000 in steps of 1000, opened from the step history and the data
 * centre. Confirm stores it the way the guide's goal step does: session, goal table, event for the
 * main screen and, for signed-in users, the server.
 */
public class TodayStepsGoalActivity extends BaseActivity {
    private static final int MIN_GOAL = 5000;
    private static final int STEP = 1000;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.picker_step_goal)
    NumberPickerView pickerStepGoal;

    /**
     * After onCreate this always holds the value of a picker label, 5000 to 20000 in steps of
     * 1000.
     */
    private int selectedSteps;

    /** A refused goal upload is reported; the goal stays saved on the phone. */
    private final Handler serverHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != 0 && msg.obj instanceof String) {
                // The toast uses the application context because the activity has usually finished
                // by the time the upload answers.
                Toast.makeText(HitFitApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_steps_goal);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_stepGoalTitle);
        // Sixteen labels cover 5000 up to 5000 + 15 * 1000 = 20000.
        String[] labels = new String[16];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(MIN_GOAL + i * STEP);
        }
        pickerStepGoal.setDisplayedValues(labels);
        pickerStepGoal.setMinValue(0);
        pickerStepGoal.setMaxValue(labels.length - 1);
        selectedSteps = DataRepository.getInstance().getDailyStepGoal();
        // Integer division rounds down onto the grid, and the clamp pins goals outside the range.
        // Example: 7500 gives index 2 (7000); 3000 gives -2, clamped to 0 (5000); 25000 gives 20,
        // clamped to 15 (20000).
        int index = Math.max(0, Math.min(labels.length - 1, (selectedSteps - MIN_GOAL) / STEP));
        // Reset to the snapped value, so confirming without touching the picker saves exactly what
        // the picker shows.
        selectedSteps = MIN_GOAL + index * STEP;
        pickerStepGoal.setValue(index);
        pickerStepGoal.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is the picker index, not a step count, so it is turned back into steps
                // here.
                selectedSteps = MIN_GOAL + newVal * STEP;
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                saveGoal();
                finish();
                break;
        }
    }

    private void saveGoal() {
        UserProfile session = HitFitApplication.getInstance().getSession();
        // The session object is changed and then set back, so the application holds the updated
        // copy.
        session.setTargetSteps(selectedSteps);
        HitFitApplication.getInstance().setSession(session);
        // Subscribers get the new step goal together with the session's unchanged sleep start and
        // end times.
        EventBus.getDefault().post(new GoalSleepChangedEvent(selectedSteps, session.getStart_time(), session.getEnd_time()));

        String userId = DataRepository.getInstance().getUserId();
        StepRecord goal = new StepRecord(userId, null, 1, selectedSteps, 1260, 540, 0, 0, 0, 0);
        goal.setUploadTime(0);
        DataRepository.getInstance().addGoal(goal);

        // For the temporary user the goal stays on the phone only, and nothing is uploaded.
        if (!AppConstants.TEMP_USER_ID.equals(userId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().updateSportInfo(serverHandler, 0);
                }
            }).start();
        }
        // Success is shown as soon as the local save finishes, before any upload answers.
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
    }
}
