/*
 * Shows the user's leaderboard screen: today's steps and distance, a rank taken from the stored
 * friend list, an estimated step percentile, and a week of sleep records with derived quality and
 * bedtime percentiles. onCreate binds views and calls loadData. loadData fills the step section,
 * then calls loadWeek, which sets weekDates to the current week and calls loadSleepData. The
 * previous and next buttons shift weekDates by seven days and rerun loadSleepData; next is
 * disabled once the current week is reached. All figures are read from DataRepository and
 * preferences; nothing is written back.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.RankStepView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepDetailsView;
import com.dorlebex.hitfitpro.main.sidepage.rank.view.SleepQualityView;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.user_name)
    NormalTextView userName;
    @BindView(R.id.user_number)
    NormalTextView userNumber;
    @BindView(R.id.distance_unit)
    NormalTextView distanceUnit;
    @BindView(R.id.today_distance)
    NormalTextView todayDistance;
    @BindView(R.id.rank_step_view)
    RankStepView rankStepView;
    @BindView(R.id.rank_step_text)
    NormalTextView rankStepText;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.sleep_quality_view)
    SleepQualityView sleepQualityView;
    @BindView(R.id.sleep_detail_view)
    SleepDetailsView sleepDetailView;
    @BindView(R.id.sleep_quality_text1)
    NormalTextView sleepQualityText1;
    @BindView(R.id.sleep_quality_text2)
    NormalTextView sleepQualityText2;
    @BindView(R.id.sleep_tip)
    NormalTextView sleepTip;
    @BindView(R.id.iv_top_icon)
    ImageView ivTopIcon;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.today_step)
    NormalTextView todayStep;

    /**
     * Dates of the week on screen, first entry the week start; shared by the week buttons, the
     * range label and loadSleepData.
     */
    ArrayList<String> weekDates=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);

        loadData();
    }

    private void loadData() {
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        DailyStepRecord daily = DataRepository.getInstance().queryDailySteps(DateUtils.getTodayDate());
        int totalSteps = 0;
        float totalDistance = 0.0f;
        // showRank runs before the null check because it handles a null record itself.
        showRank(daily);
        if (daily != null) {
            totalSteps = daily.getTotalSteps();
            totalDistance = daily.getTotalDistance();
        }
        todayStep.setText(String.valueOf(totalSteps));
        // Total distance is divided by 1000, converted for the user's unit, then cut to two
        // decimals by rounding down.
        todayDistance.setText(StringUtils.formatDecimal(2, NumberUtils.convertDistance(Float.parseFloat(String.valueOf(totalDistance / 1000)),
                6), RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2));
        rankStepView.setValue(totalSteps);
        distanceUnit.setText(NumberUtils.getDistanceUnit());
        showRankPercent(totalSteps);


        if (user != null) {
            userName.setText(user.getLastName());
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait);
            Glide.with(RankActivity.this).load(user.getIconUrl()).apply(options).into(userHead);
        }
        loadWeek();

    }

    private void loadWeek(){
        weekDates.clear();
        // Builds the week list from today's date formatted as yyyy-MM-dd.
        weekDates.addAll(DateUtils.getWeekDateList(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd")));

        showWeekRange();
        // Next is disabled when the loaded week is already the current one, since there is no
        // later week to show.
        if (DateUtils.isCurrentWeekStart(weekDates.get(0))) {
            btnNext.setEnabled(false);
        }

        loadSleepData();
    }

    private void showWeekRange(){
        String start = weekDates.get(0);
        // Both ends are reparsed and shown as day-month.
        start = DateUtils.formatEpochMillis(DateUtils.parseDateMillis(start), "dd-MM");
        String end = weekDates.get(weekDates.size() - 1);
        end = DateUtils.formatEpochMillis(DateUtils.parseDateMillis(end),"dd-MM");

        weekStartDate.setText (start + " to " + end);
    }

    private void showRank(DailyStepRecord share){
        int step_scressed = 0;
        if (share != null) {
            step_scressed = share.getTotalSteps();
        }
        int step_rank = 0;

        // The rank is the position of the user's own id in the stored FRIEND_LIST, so list order
        // decides it. The last match wins, and with no match the rank stays 0, shown as 1.
        List<FriendInfo> friendArray = (List<FriendInfo>) PrefsUtils.getObject(HitFitApplication.getInstance(), "FRIEND_LIST");
        if (friendArray != null) {
            for (int i = 0; i < friendArray.size(); i++) {
                if (friendArray.get(i).getUserId().equals(DataRepository.getInstance().getUserId())) {
                    step_rank = i;
                }
            }
        }

        userNumber.setText(String.valueOf(step_rank+1));
        ivTopIcon.setVisibility(View.VISIBLE);
        // Only ranks 1 to 3 get a medal icon; any other rank hides it.
        if(step_rank+1 ==1){
            ivTopIcon.setImageResource(R.drawable.top1_icon);
        }else if(step_rank+1 ==2){
            ivTopIcon.setImageResource(R.drawable.top2_icon);
        }else if(step_rank+1 ==3){
            ivTopIcon.setImageResource(R.drawable.top3_icon);
        }else {
            ivTopIcon.setVisibility(View.GONE);
        }
    }

    private void showRankPercent(int step_count){
        //step 0~3000
        //percent 50%~0%
        //step 3000~4000
        //percent 75%~50%
        //step 4000~6000
        //percent 90%~75%
        //step 6000~10000
        //percent 95%~88%
        //step 10000~18000
        //percent 99%~95%
        //step>18000
        //percent 99%
        String percent = "99%";
        // Piecewise linear map from steps to the percent of users beaten; the int cast drops the
        // fraction. For example, 5000 steps gives (1000/2000)*15 = 7.5, so 7 + 75 = 82%. 14000
        // gives 0.5*4 = 2, so 97%.
        if (step_count > 18000) {
            percent = "99%";
        } else if (step_count < 3000) {
            float value = (step_count / 3000f) * 50;
            percent = (int) value + "%";
        } else if (step_count >= 3000 && step_count<4000) {
            float value = (step_count - 3000) / 1000f * 25;
            percent = (int) value + 50 + "%";
        } else if (step_count >= 4000 && step_count < 6000) {
            float value = (step_count - 4000) / 2000f * 15;
            percent = (int) value + 75 + "%";
        } else if (step_count >= 6000 && step_count < 10000) {
            float value = (step_count - 6000) / 4000f * 7;
            percent = (int) value + 88 + "%";
        } else {
            // Exactly 18000 lands here: 8000/8000*4 = 4, giving 99%, the same as above it.
            float value = (step_count - 10000) / 8000f * 4;
            percent = (int) value +95 + "%";
        }
        rankStepText.setText(getString(R.string.rank_moreThan) + " " + percent + " " + getString(R.string.rank_ofUsers));
    }

    @OnClick({R.id.iv_back, R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pre:
                // The new week is built from the shown week's first date minus seven days. Next is
                // re-enabled because a past week always has a later one.
                if (weekDates.size() > 0) {
                    String current_date = weekDates.get(0);
                    weekDates.clear();
                    weekDates.addAll(DateUtils.getWeekDateList(DateUtils.getDateMinusDays(current_date, 7)));
                    showWeekRange();

                    //让下一周按钮始终可用
                    btnNext.setEnabled(true);
                    btnNext.setImageResource(R.drawable.leaderboard_right_btn);

                    loadSleepData();
                }
                break;
            case R.id.btn_next:
                if (weekDates.size() > 0) {
                    // Steps forward from the shown week's last date by seven days (a negative
                    // minus). It disables itself with the greyed icon once the current week is
                    // reached.
                    String current_date = weekDates.get(weekDates.size() - 1);
                    weekDates.clear();
                    weekDates.addAll(DateUtils.getWeekDateList(DateUtils.getDateMinusDays(current_date, -7)));
                    if (DateUtils.isCurrentWeekStart(weekDates.get(0))) {
                        btnNext.setEnabled(false);
                        btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                    }
                    showWeekRange();

                    loadSleepData();
                }
                break;
        }
    }

    /**
     * 加载数据和更新UI
     */
    private void loadSleepData() {
        String[] time_score = new String[7];
        int[] percent = new int[7];
        int totalDeep = 0;
        int totalLight = 0;
        int totalSum = 0;
        int count = 0;
        int totalStart = 0;
        for (int i = 0; i < weekDates.size(); i++) {
            SleepRecord sleep = DataRepository.getInstance().querySleep(weekDates.get(i));
            if (sleep != null) {
                // Start and end are minutes after midnight, split into hours and minutes for the
                // label; for example, 1410 gives hour 23 and minute 30.
                int startHour = sleep.getStartTime() / 60;
                int startMinute = sleep.getStartTime() % 60;
                int endHour = sleep.getEndTime() /60;
                int endMinute = sleep.getEndTime() % 60;

                String start = DateUtils.padDigits(startHour) + ":" + DateUtils.padDigits(startMinute);
                String end = DateUtils.padDigits(endHour) + ":" + DateUtils.padDigits(endMinute);
                time_score[i] = start + "-" + end;

                // The per-day bar value is total sleep in whole hours; integer division drops the
                // minutes, so 450 minutes gives 7.
                int sleepsum = (sleep.getDeepSleepTime() + sleep.getLightSleepTime())/60;
                percent[i] = sleepsum;

                totalDeep += sleep.getDeepSleepTime();
                totalLight += sleep.getLightSleepTime();
                totalSum += sleep.getDeepSleepTime() + sleep.getLightSleepTime();
                count++;
                // For example, bedtimes of 23:00 (1380) and 01:00 (60, counted as 1500) average to
                // 1440, i.e. 24:00, rather than near noon.
                totalStart += sleep.getStartTime()<720?sleep.getStartTime() + 24 * 60 : sleep.getStartTime(); //早于12:00的算作次日
            } else {
                // Days without a record still fill their slot, so both arrays line up with
                // weekDates.
                time_score[i] = "00:00-00:00";
                percent[i] = 0;
            }
        }

        int totalSleep = totalLight + totalDeep;
        double percentOneWeek = 0.0;
        // Ratio of deep sleep to all sleep over the week, 0 when nothing was recorded; for
        // example, 120 deep minutes out of 480 gives 0.25.
        if (totalSleep == 0) {
            percentOneWeek = 0.0;
        } else {
            if (totalDeep == 0) {
                percentOneWeek = totalDeep + 0.00001 / (double) totalSleep * 1.0; //深睡占0%时，保持不为0，显示一点
            } else {
                percentOneWeek = (double) totalDeep * 1.0 / (double) totalSleep * 1.0;
            }
        }

        sleepDetailView.setValue(percentOneWeek);
        sleepQualityView.setData(time_score, percent);

        float avgTime = 0.0f;
        int avgStart = 0;
        // With no records, count stays 0 and avgStart stays 0, which sleepLaterPercent treats as
        // no data and shows as 0%.
        if (count != 0) {
            avgTime = (float) totalSum * 1.0f / (float) count * 1.0f; //分钟
            avgStart = totalStart / count;
        }

        sleepQualityText1.setText(getString(R.string.rank_sleepQuality) + " " + sleepQualityPercent(avgTime / 60.0f));
        sleepQualityText2.setText(getString(R.string.rank_sleepLater)+" " + sleepLaterPercent(avgStart) + " "+getString(R.string.rank_ofUsers));

        // The tip uses average hours per recorded night: 7 or more, 6 up to 7, or below 6.
        if (avgTime / 60.0f >= 7.0f) {
            sleepTip.setText(getString(R.string.rank_sleepTipWell));
        } else if (avgTime / 60.0f >= 6.0f) {
            sleepTip.setText(getString(R.string.rank_sleepTipAverage));
        } else {
            sleepTip.setText(getString(R.string.rank_sleepTipLew));
        }
    }

    /**
     * time is average hours. Between 2 and 12 it is interpolated between neighbouring table
     * entries, one per hour; for example, 7.5 h takes entries 5 and 6 (50 and 75) and gives 62%.
     */
    private String sleepQualityPercent(float time) {
        String qualityPercent = "0%";
        int[] allTime = new int[]{ 0, 1, 3, 5, 20, 50, 75, 90, 98, 99, 100};

        if (time < 2.0f) {
            qualityPercent = "0%";
        } else if (time >= 12.0f) {
            qualityPercent = "100%";
        } else {
            // Since time is below 12, the index is at most 9 and index + 1 at most 10, the last
            // entry.
            int startTime = (int)(time - 2);
            int startPercent = 0;
            int endPercent = 0;
            startPercent = allTime[startTime];
            endPercent = allTime[startTime + 1];
            float num = (time - 2 - startTime) * (endPercent - startPercent) + startPercent;
            qualityPercent = (int) num + "%";
        }

        return qualityPercent;
    }

    /**
     * startTime is the average bedtime in minutes, with pre-noon times shifted past 24:00; 0 means
     * no data and gives 0%. Between 19:00 and 28:00 the share of users sleeping later falls per
     * hour. For example, 1410 minutes is 23.5 h, entries 4 and 5 (50, 30), so 50 - 0.5*20 = 40%.
     */
    private String sleepLaterPercent(int startTime) {
        int[] allTime = new int[]{ 100, 98, 95, 80, 50, 30, 15, 5, 1, 0};

        if (startTime != 0 && startTime < 19 * 60) { //19:00
            return "100%";
        } else if (startTime >= 28 * 60 || startTime == 0) { //28:00
            return "0%";
        } else {
            float time = ((float)startTime / 60.0f);
            // The bounds above keep the hour index between 0 and 8, so index + 1 stays within the
            // ten entries.
            int startTimeInt = (int)(time - 19.0f);
            int startPercent = allTime[startTimeInt];
            int endPercent = allTime[startTimeInt + 1];
            int percentInt = (int)(startPercent - (time - 19 - startTimeInt) * (startPercent - endPercent));
            String percent = percentInt + "%";

            return percent;
        }
    }
}
