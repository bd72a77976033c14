/*
 * Screen that collects a sport type and a goal before a phone-tracked GPS sport. Every click goes
 * through one ButterKnife handler, which updates sportType, goalType and goalValue and redraws the
 * matching selectors. Goal values come back from the goal editor through onActivityResult. The
 * record panel is reloaded from DataRepository on every resume and every sport change. Starting
 * needs fine location permission: startSport asks for it, and onRequestPermissionsResult calls
 * startSport again once it is granted. startSport then turns the goal into a SportConfig and
 * launches the tracking screen.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GoalType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportConfig;

import java.util.List;

/**
 * GPS sport setup: pick the sport (walk, run outdoor/indoor, trail run, hike, bike) and a goal
 * (none, distance or time, edited in GpsSportGoalAct), then start StartAppGpsSportActivity with the
 * SportConfig. The record panel shows the last phone-recorded sport of the chosen type.
 */
public class AppGpsSportSettingActivity extends BaseActivity {
    /**
     * Request code for the goal editor; onActivityResult only takes results that carry it.
     */
    private static final int REQUEST_GOAL = 1001;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 1002;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_sportType)
    ImageView ivSportType;
    @BindView(R.id.tv_walking)
    NormalTextView tvWalking;
    @BindView(R.id.tv_running)
    NormalTextView tvRunning;
    @BindView(R.id.tv_trailrun)
    NormalTextView tvTrailRun;
    @BindView(R.id.tv_runindoor)
    NormalTextView tvRunIndoor;
    @BindView(R.id.tv_hiking)
    NormalTextView tvHiking;
    @BindView(R.id.tv_biking)
    NormalTextView tvBiking;
    @BindView(R.id.iv_setGoal)
    ImageView ivSetGoal;
    @BindView(R.id.rlay_setGoal)
    RelativeLayout rlaySetGoal;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.rlay_start)
    RelativeLayout rlayStart;
    @BindView(R.id.iv_gspPage)
    ImageView ivGspPage;
    @BindView(R.id.tv_mainValue)
    NormalTextView tvMainValue;
    @BindView(R.id.tv_mainUnit)
    NormalTextView tvMainUnit;
    @BindView(R.id.rlay_record)
    RelativeLayout rlayRecord;
    @BindView(R.id.iv_firstIcon)
    ImageView ivFirstIcon;
    @BindView(R.id.tv_firstValue)
    NormalTextView tvFirstValue;
    @BindView(R.id.tv_firstUnit)
    NormalTextView tvFirstUnit;
    @BindView(R.id.iv_secondIcon)
    ImageView ivSecondIcon;
    @BindView(R.id.tv_secondValue)
    NormalTextView tvSecondValue;
    @BindView(R.id.tv_secondUnit)
    NormalTextView tvSecondUnit;
    @BindView(R.id.iv_thirdIcon)
    ImageView ivThirdIcon;
    @BindView(R.id.tv_thirdValue)
    NormalTextView tvThirdValue;
    @BindView(R.id.tv_thirdUnit)
    NormalTextView tvThirdUnit;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.view_running)
    View viewRunning;
    @BindView(R.id.view_walking)
    View viewWalking;
    @BindView(R.id.view_biking)
    View viewBiking;
    @BindView(R.id.tv_sport_setting_goal)
    TextView tvGoal;
    @BindView(R.id.tv_sport_setting_value)
    TextView tvGoalValue;
    @BindView(R.id.iv_sport_setting_indoor)
    ImageView ivIndoor;
    @BindView(R.id.iv_sport_setting_outdoor)
    ImageView ivOutdoor;
    @BindView(R.id.llay_sport_setting_run)
    RelativeLayout layoutRun;
    @BindView(R.id.llay_goal_type)
    RelativeLayout layoutGoalType;
    @BindView(R.id.tv_goal_type_basic)
    TextView tvTypeBasic;
    @BindView(R.id.tv_goal_type_distance)
    TextView tvTypeDistance;
    @BindView(R.id.tv_goal_type_time)
    TextView tvTypeTime;

    /**
     * SportType.value() of the selected sport, with outdoor running as the default.
     */
    private int sportType = SportType.RUN.value();
    /** GoalType.value() of the chosen goal; the value is metres (distance) or seconds (time). */
    private int goalType = GoalType.BASIC.value();
    /**
     * Metres or seconds depending on goalType; set to 0 when no goal is chosen.
     */
    private int goalValue;
    /**
     * Latest record shown in the panel, or null when there is none; the detail button does nothing
     * while it is null.
     */
    private SportRecord lastSport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_gps_sport_setting);
        // Binding must come before any view access below, or the bound fields are still null.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_gpsSportTitle);
        tvSetup.setVisibility(View.GONE);
        // Draws the default selection before any click; the record panel is left to onResume.
        showSportType();
        showGoal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that a sport finished on a later screen shows up when the
        // user comes back.
        showLastSport();
    }

    @OnClick({R.id.iv_back, R.id.iv_location, R.id.iv_sportType, R.id.tv_walking, R.id.tv_running,
            R.id.tv_trailrun, R.id.tv_runindoor, R.id.tv_hiking, R.id.tv_biking, R.id.rlay_setGoal,
            R.id.rlay_start, R.id.iv_gspPage, R.id.rlay_record, R.id.rlay_detailed, R.id.view_running,
            R.id.view_walking, R.id.view_biking, R.id.tv_sport_setting_goal, R.id.tv_sport_setting_value,
            R.id.iv_sport_setting_indoor, R.id.iv_sport_setting_outdoor, R.id.llay_sport_setting_run,
            R.id.tv_goal_type_basic, R.id.tv_goal_type_distance, R.id.tv_goal_type_time,
            R.id.tv_sport_setting_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_location:
                // Opens the system location settings so the user can switch GPS on.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
            case R.id.iv_sportType:
                // Toggles the goal type row between shown and hidden.
                layoutGoalType.setVisibility(layoutGoalType.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_walking:
            case R.id.view_walking:
                selectSport(SportType.WALK);
                break;
            case R.id.tv_running:
            case R.id.view_running:
            // The run row and the outdoor icon both pick outdoor running.
            case R.id.llay_sport_setting_run:
            case R.id.iv_sport_setting_outdoor:
                selectSport(SportType.RUN);
                break;
            case R.id.tv_runindoor:
            case R.id.iv_sport_setting_indoor:
                selectSport(SportType.RUNINDOOR);
                break;
            case R.id.tv_trailrun:
                selectSport(SportType.TRAILRUN);
                break;
            case R.id.tv_hiking:
                selectSport(SportType.HIKE);
                break;
            case R.id.tv_biking:
            case R.id.view_biking:
                selectSport(SportType.BIKE);
                break;
            case R.id.tv_goal_type_basic:
                goalType = GoalType.BASIC.value();
                // Clearing the value means showGoal and startSport see no leftover number from an
                // earlier distance or time goal.
                goalValue = 0;
                showGoal();
                break;
            case R.id.tv_goal_type_distance:
                editGoal(GoalType.DISTANCE.value());
                break;
            case R.id.tv_goal_type_time:
                editGoal(GoalType.TIME.value());
                break;
            case R.id.rlay_setGoal:
            case R.id.tv_sport_setting_goal:
            case R.id.tv_sport_setting_value:
                // With no goal set the editor opens on distance; otherwise it opens on the current
                // goal type.
                editGoal(goalType == GoalType.BASIC.value() ? GoalType.DISTANCE.value() : goalType);
                break;
            case R.id.rlay_start:
            case R.id.tv_sport_setting_start:
                startSport();
                break;
            case R.id.iv_gspPage:
            case R.id.rlay_record:
                // The icon and the record panel both open the full list of GPS sports.
                startActivity(new Intent(this, GPSSportListActivity.class));
                break;
            case R.id.rlay_detailed:
                // Guarded because the panel still shows zeros when no record exists.
                if (lastSport != null) {
                    Intent intent = new Intent(this, SportDetailActivity.class);
                    intent.putExtra(AppConstants.SPORT_DATA, lastSport);
                    startActivity(intent);
                }
                break;
        }
    }

    private void selectSport(SportType type) {
        // Redraws both the selectors and the record panel, because the panel depends on the sport.
        sportType = type.value();
        showSportType();
        showLastSport();
    }

    private void showSportType() {
        TextView[] texts = {tvWalking, tvRunning, tvBiking, tvHiking, tvRunIndoor, tvTrailRun};
        for (int i = 0; i < texts.length; i++) {
            // A text is selected when its array index equals sportType, so this array's order must
            // follow the SportType values.
            texts[i].setSelected(i == sportType);
        }
        ivIndoor.setSelected(sportType == SportType.RUNINDOOR.value());
        ivOutdoor.setSelected(sportType == SportType.RUN.value());
        viewWalking.setSelected(sportType == SportType.WALK.value());
        // The running selector covers outdoor, indoor and trail runs alike.
        viewRunning.setSelected(sportType == SportType.RUN.value() || sportType == SportType.RUNINDOOR.value()
                || sportType == SportType.TRAILRUN.value());
        viewBiking.setSelected(sportType == SportType.BIKE.value());
    }

    private void editGoal(int type) {
        Intent intent = new Intent(this, GpsSportGoalAct.class);
        intent.putExtra("GPS_SPORT_SPORT_TYPE", sportType);
        intent.putExtra("GPS_SPORT_GOAL_TYPE", type);
        // The current value carries over only when the same goal type is edited; switching from
        // time to distance starts the editor at 0 instead of reading seconds as metres.
        intent.putExtra("GPS_SPORT_GOAL_VALUE", type == goalType ? goalValue : 0);
        startActivityForResult(intent, REQUEST_GOAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GpsSportGoalAct answers with result code 1001.
        if (requestCode == REQUEST_GOAL && resultCode == 1001 && data != null) {
            // Reached only for this request, with the editor's result code and a non-null intent;
            // missing extras fall back to no goal and 0.
            goalType = data.getIntExtra("GPS_SPORT_GOAL_TYPE", GoalType.BASIC.value());
            goalValue = data.getIntExtra("GPS_SPORT_GOAL_VALUE", 0);
            showGoal();
        }
    }

    private void showGoal() {
        tvTypeBasic.setSelected(goalType == GoalType.BASIC.value());
        tvTypeDistance.setSelected(goalType == GoalType.DISTANCE.value());
        tvTypeTime.setSelected(goalType == GoalType.TIME.value());
        if (goalType == GoalType.DISTANCE.value()) {
            tvGoal.setText(R.string.gpsSportGoal_titleDistance);
            // Metres are shown as km with two decimals in US format: 5000 becomes 5.00, then a
            // space and the km unit string.
            tvGoalValue.setText(String.format(java.util.Locale.US, "%.2f %s", goalValue / 1000f, getString(R.string.commonUnit_km)));
        } else if (goalType == GoalType.TIME.value()) {
            tvGoal.setText(R.string.gpsSportGoal_titleTime);
            // goalValue holds seconds here.
            tvGoalValue.setText(DateUtils.formatHoursMinutesSeconds(goalValue));
        } else {
            tvGoal.setText(R.string.screens_noGoal);
            tvGoalValue.setText("");
        }
    }

    /** The last sport of the chosen type that this phone recorded. */
    private void showLastSport() {
        List<SportRecord> sports = DataRepository.getInstance().listPhoneSportsByType(sportType);
        // The first element of the list is the record shown; a null or empty list means there is
        // no record.
        lastSport = sports == null || sports.isEmpty() ? null : sports.get(0);
        if (lastSport == null) {
            // Zero placeholders keep the panel from showing the previous sport's figures.
            tvMainValue.setText("0.00");
            tvFirstValue.setText(DateUtils.formatHoursMinutesSeconds(0));
            tvSecondValue.setText("0");
            tvThirdValue.setText("0");
            return;
        }
        // Distance is divided by 1000 for display, so 8200 shows as 8.20.
        tvMainValue.setText(String.format(java.util.Locale.US, "%.2f", lastSport.getTotalDistance() / 1000f));
        tvFirstValue.setText(DateUtils.formatHoursMinutesSeconds(lastSport.getSportTime()));
        // Calories are truncated, not rounded: 123.9 shows as 123.
        tvSecondValue.setText(String.valueOf((int) lastSport.getTotalCalorie()));
        tvThirdValue.setText(String.valueOf(lastSport.getTotalSteps()));
    }

    private void startSport() {
        // Without permission the prompt is shown and nothing starts now; a grant brings control
        // back here through onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        // StartAppGpsSportActivity indexes GoalType.values() with the goal, and divides the
        // distance progress (km) and the time progress (s) by the goal value.
        GoalType type = GoalType.BASIC;
        // Maps the stored value() back to its enum constant; a value that matches no constant
        // leaves BASIC, which then makes the sport free.
        for (GoalType t : GoalType.values()) {
            if (t.value() == goalType) {
                type = t;
            }
        }
        // Distance goals go from metres to km and time goals stay in seconds: 5000 m becomes 5.0,
        // and 1800 s stays 1800.
        float value = type == GoalType.DISTANCE ? goalValue / 1000f : goalValue;
        // A distance or time goal whose value is 0 or less also counts as free.
        boolean free = type == GoalType.BASIC || value <= 0;
        Intent intent = new Intent(this, StartAppGpsSportActivity.class);
        intent.putExtra("data", new SportConfig(sportType, type.ordinal(), value, free));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request calls startSport again; a denial or an empty result, as
        // from an interrupted dialog, leaves the screen as it is.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSport();
        }
    }
}
