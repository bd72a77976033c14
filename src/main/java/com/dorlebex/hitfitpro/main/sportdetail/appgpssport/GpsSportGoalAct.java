/*
 * Lets the user set a distance or time goal for a GPS sport and returns it in an Intent result.
 * onCreate binds the views and calls loadGoalFromIntent, which reads the sport type, goal type and
 * value from the launching Intent. It then splits the value across two edit fields through
 * showGoalValue, labels the screen and attaches focus listeners that pad and clamp typed digits.
 * Tapping the set-up text runs confirmGoal, which joins the two fields back into one integer,
 * converting distance to metres, and finishes with that result; the back icon finishes without
 * setting one.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GoalType;

public class GpsSportGoalAct extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetup;
    @BindView(R.id.tv_set_yourself)
    TextView tvSetYourself;
    @BindView(R.id.et_sport_goal_start)
    EditText etGoalValueStart;
    @BindView(R.id.et_sport_goal_end)
    EditText etGoalValueEnd;
    @BindView(R.id.tv_sport_goal_middle)
    TextView tvGoalMiddle;
    @BindView(R.id.tv_sport_goal_unit)
    TextView tvGoalUnit;

    /**
     * Holds the goal in display form between loading and confirming: kilometres or miles with a
     * fraction for distance, the whole value for time. confirmGoal overwrites it with the value it
     * returns.
     */
    private float goalValue;
    String goalValueString;
    /**
     * Read from the Intent and handed back unchanged in the result.
     */
    private int sportType;
    /**
     * Chooses which of the DISTANCE and TIME branches runs throughout; any other value leaves the
     * fields empty and the title, tip and unit labels unset.
     */
    private int goalType; // 目标类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_sport_goal);
        // Binding must come before loadGoalFromIntent, which writes to the bound views.
        ButterKnife.bind(this);
        loadGoalFromIntent();
    }

    /**
     * Back finishes with no result set; set-up goes through confirmGoal, which sets one.
     */
    @OnClick({R.id.iv_back, R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_setup:
                confirmGoal();
                break;
        }
    }

    /**
     * Absent extras fall back to a run, a distance goal and a value of 0, so the fields then show
     * zero.
     */
    private void loadGoalFromIntent() {
        tvSetup.setText(R.string.commonUI_setUp);
        tvSetup.setBackgroundResource(R.drawable.text_underline_gray);
        this.getIntent().getExtras();
        Intent intent = getIntent();
        sportType = intent.getIntExtra("GPS_SPORT_SPORT_TYPE", SportType.RUN.value());
        goalType = intent.getIntExtra("GPS_SPORT_GOAL_TYPE", GoalType.DISTANCE.value());
        // Distance arrives in metres and is converted to km, or to miles when that unit is set,
        // before it is split for display.
        if (goalType == GoalType.DISTANCE.value()) {
            // 1500 m becomes 1.5, or 0.93 where distances are shown in miles.
            goalValue = NumberUtils.convertDistance(intent.getIntExtra("GPS_SPORT_GOAL_VALUE", 0) / 1000.0f, 6); // 米转公里
        } else {
            goalValue = intent.getIntExtra("GPS_SPORT_GOAL_VALUE", 0);
        }
        goalValueString = intent.getStringExtra("GPS_SPORT_GOAL_VALUE_STRING");//获取目标string
        Log.d("acme_gps_new", "_sport goal");
        Log.d("acme_gps_new", "sport type\t" + sportType);
        Log.d("acme_gps_new", "goal type\t" + goalType);
        Log.d("acme_gps_new", "goal value\t" + goalValue);
        Log.d("acme_gps_new", "_");

        // The fields are filled before the focus listeners below are attached.
        showGoalValue(goalType, goalValue);

        if (goalType == GoalType.DISTANCE.value()) {
            tvTitle.setText(R.string.gpsSportGoal_titleDistance);
            tvSetYourself.setText(R.string.gpsSportGoal_tipDistance);
            tvGoalMiddle.setText(".");
            // Unit 0 shows km. confirmGoal makes the same test to decide whether to convert miles
            // back, so the label and the conversion agree.
            if (NumberUtils.getDistanceUnit(this) == 0) {
                tvGoalUnit.setText(getString(R.string.commonUnit_km));
            } else {
                tvGoalUnit.setText(getString(R.string.commonUnit_mi));
            }
        } else if (goalType == GoalType.TIME.value()) {
            tvTitle.setText(R.string.gpsSportGoal_titleTime);
            tvSetYourself.setText(R.string.gpsSportGoal_tipTime);
            tvGoalMiddle.setText(":");
            tvGoalUnit.setText(R.string.gpsSportGoal_timeUnit);
        }

        // Runs both when the field gains focus and when it loses it, since the flag is ignored. A
        // single typed digit such as 7 becomes 07 for either goal type.
        this.etGoalValueStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String smaller = etGoalValueStart.getText().toString();
                if (goalType == GoalType.DISTANCE.value()) {
                } else if (goalType == GoalType.TIME.value()) {
                }
                // 单个数字前补0
                if (smaller.length() == 1) {
                    etGoalValueStart.setText("0" + smaller);
                }
            }
        });
        // For a time goal the second field is padded, then any value above 60 is replaced by 60,
        // so 75 becomes 60 while 60 itself stays.
        this.etGoalValueEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String smaller = etGoalValueEnd.getText().toString();
                if (goalType == GoalType.DISTANCE.value()) {
                    if (smaller.length() == 1) {
                        etGoalValueEnd.setText("0" + smaller);
                    }
                } else if (goalType == GoalType.TIME.value()) {
                    if (smaller.length() == 1) {
                        etGoalValueEnd.setText("0" + smaller);
                    }
                    // 超过60时限制为60
                    String secondStr = etGoalValueEnd.getText().toString();
                    if (secondStr != null && !secondStr.equals("") && (Integer.parseInt(secondStr) > 60)) {
                        secondStr = "60";
                        etGoalValueEnd.setText(secondStr);
                    }

                }
            }
        });
    }

    /**
     * Splits the goal across the two fields. Distance gives whole km (or miles) and hundredths,
     * so 1.5 km gives 1 and 50. Time gives quotient and remainder by 60, so 1830 gives 30 and 30.
     */
    private void showGoalValue(int goalType, float goalValue) {
        if (goalType == GoalType.DISTANCE.value()) {
            // The cast drops the fraction, so 1.5 shows 1 here and the fraction goes to the second
            // field.
            etGoalValueStart.setText(DateUtils.padDigits((int) goalValue));
            // The fraction is first rounded to whole metres, so float error cannot add a
            // hundredth. Hundredths are then rounded up: 0.234 km gives 24 and 1.2 km gives 20.
            int point = (int)Math.ceil(Math.round(goalValue * 1000) % 1000 / 10.0);
            etGoalValueEnd.setText(DateUtils.padDigits(point));
        } else if (goalType == GoalType.TIME.value()) {
            etGoalValueStart.setText(DateUtils.padDigits(((int) goalValue) / 60));
            etGoalValueEnd.setText(DateUtils.padDigits(((int) goalValue) % 60));
        }
    }

    /**
     * Empty fields count as 0. When both are 0, the result reports the BASIC goal type instead of
     * this screen's type.
     */
    private void confirmGoal() {
        Intent intent = new Intent(this, AppGpsSportSettingActivity.class);
        String sValue = etGoalValueStart.getText().toString();
        String bValue = etGoalValueEnd.getText().toString();
        if (sValue.equals("")) sValue = "0";
        if (bValue.equals("")) bValue = "0";
        int small = Integer.parseInt(sValue);
        int smaller = Integer.parseInt(bValue);
        if (small == 0 && smaller == 0) {
            intent.putExtra("GPS_SPORT_GOAL_TYPE", GoalType.BASIC.value());
        } else {
            if (goalType == GoalType.DISTANCE.value()) {
                // Converts the field values (km, or miles) back to metres. The extra 0.01 stops
                // the int cast below from truncating a float that lands just under the whole
                // number, so 1 and 23 give 1230 rather than 1229.
                goalValue = (small + smaller * 0.01f) * (NumberUtils.getDistanceUnit(this) == 0 ? 1 : NumberUtils.KM_PER_MILE) * 1000 + 0.01f;
            } else if (goalType == GoalType.TIME.value()) {
                // Recombines the fields as start times 60 plus end, the inverse of showGoalValue,
                // so 2 and 15 give 135.
                goalValue = small * 60 + smaller;
            }
            intent.putExtra("GPS_SPORT_GOAL_TYPE", goalType);
        }
        intent.putExtra("GPS_SPORT_SPORT_TYPE", sportType);
        // The cast truncates the float toward zero, which is why the distance branch adds 0.01
        // first.
        intent.putExtra("GPS_SPORT_GOAL_VALUE", (int) goalValue);
        // Hands the intent back as this activity's result and closes the screen.
        setResult(1001, intent);
        finish();
    }
}
