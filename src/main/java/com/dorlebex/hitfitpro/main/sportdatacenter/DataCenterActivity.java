/*
 * Shows activity summary figures: today's steps plus total time, calories, active-day count and
 * longest streak, each fetched with the argument 180. initData runs all repository queries on a
 * new background thread and sends each result as a Message to a main-looper Handler. The Handler
 * formats each result into its text view, so the views are updated on the UI thread. Loading runs
 * on creation and on each pull-to-refresh; taps open step history, the step goal or the sport
 * timeline.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.CheckedFlag;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportTypeEvent;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.ui.SportTimeLineAllActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsGoalActivity;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsHistoryActivity;
import com.liaoinstan.springview.widget.SpringView;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据中心主界面
 */
public class DataCenterActivity extends BaseActivity  {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_todayStepValue)
    NormalTextView todayStep;
    @BindView(R.id.tv_daily_time_value)
    NormalTextView totalTimeValue;
    @BindView(R.id.tv_totalCal)
    NormalTextView totalCalValue;
    @BindView(R.id.accumulative_value)
    NormalTextView accumulativeValue;
    @BindView(R.id.continutity_value)
    NormalTextView continutityValue;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;

    @BindView(R.id.rlay_sportState)
    RelativeLayout rlaySportState;
    @BindView(R.id.rlay_today_steps)
    RelativeLayout rlayTodaySteps;
    @BindView(R.id.rlay_sportTypeDetail)
    RelativeLayout rlaySportTypeDetail;
    @BindView(R.id.llay_cumulative)
    LinearLayout llayCumulative;
    @BindView(R.id.rlay_weeklyGoals)
    RelativeLayout rlayWeeklyGoals;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_center);
        // Binding must come before initData, because the handler writes results into these bound
        // views.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.dataCenter_navigation);
        tvSetup.setVisibility(View.INVISIBLE);
        initData();
        springviewLoading.setHeader(new RefreshHeader(this));
        // Pulling down reloads the data and hides the header after a fixed 2000 ms, not when the
        // queries finish; pulling up does nothing.
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新回调
                initData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                //上拉加载回调
            }
        });
    }

    @OnClick({2131296689, 2131297246, 2131297264, 2131296935, 2131297248, 2131297289, 2131296351, 2131296838})
    public void onViewClicked(View view) {
        // Clicks on views that match none of these cases do nothing.
        switch (view.getId()) {
            case R.id.rlay_today_steps:
                //进入历史步数页面
                Intent intent = new Intent(this, TodayStepsHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_detail://分类详情
                // Opens the timeline with flag 3, posts sport type 6 over EventBus and stores 6 as
                // the chosen type, so live subscribers and later reads of the preference see the
                // same choice.
                Intent intent1 = new Intent(this, SportTimeLineAllActivity.class);
                intent1.putExtra(AppConstants.SPORT_TIME_LINE_TOTAL_FLAG, 3);
                startActivity(intent1);
                EventBus.getDefault().post(new SportTypeEvent(SportType.valueOf(6)));
                PrefsUtils.putInt(this, AppConstants.CHOICE_SPORT_TYPE, 6);
                break;
            case R.id.iv_today_step_set_goal:
                startActivity(new Intent(this, TodayStepsGoalActivity.class));
                break;
        }
    }

    //实时更新页面刷新所需参数
    private final int msgTodaySteps = 1;
    /**
     * These are Message.what values; each must match a case in handleMessage, where obj is cast
     * back to int.
     */
    private final int msgTotalTime = 2;
    private final int msgTotalCalories = 3;
    private final int msgAccumulative = 4;
    private final int msgContinuity = 5;

    /**
     * Every call starts a new thread, so a quick refresh can run two loads at once; each load
     * posts five messages in a fixed order.
     */
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取今日步数
                Calendar calendar = Calendar.getInstance();
                // Builds a yyyy-MM-dd key for today; MONTH is zero-based, hence the +1, and month
                // and day are zero-padded, so month index 2 becomes "03".
                String date = calendar.get(Calendar.YEAR) + "-" + formatTwoDigits(calendar.get(Calendar.MONTH) + 1) + "-" + formatTwoDigits(calendar.get(Calendar.DATE));
                DailyStepRecord dailyStepRecord = DataRepository.getInstance().queryDailySteps(date);
                // A missing record for today shows as 0 steps.
                int stepcount = dailyStepRecord == null ? 0 : dailyStepRecord.getTotalSteps();
                postMessage(msgTodaySteps, stepcount);

                //获取总 时间
                int times = DataRepository.getInstance().sumSportTime(180);
                // Integer division truncates before display: a sum of 125 is shown as 2.
                postMessage(msgTotalTime, times / 60);

                //获取总卡路里
                int totalcal = DataRepository.getInstance().sumSportCalorie(180);
                postMessage(msgTotalCalories, totalcal);

                //获取累计天数
                int cumulative = DataRepository.getInstance().countActiveDays(180);
                postMessage(msgAccumulative, cumulative);

                //获取持续天数
                int continuity = DataRepository.getInstance().getLongestStreak(180);
                postMessage(msgContinuity, continuity);
            }
        }).start();
    }

    /**
     * Bound to the main looper so handleMessage runs on the UI thread even though the messages
     * come from the loader thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgTodaySteps:
                    //今日步数消息
                    int stepcount = (int) msg.obj;
                    todayStep.setText(StringUtils.formatNumber(stepcount));
                    break;
                case msgTotalTime:
                    //总时间消息
                    int times = (int) msg.obj;
                    totalTimeValue.setText(StringUtils.formatNumber(times));
                    break;
                case msgTotalCalories:
                    //总卡路里消息
                    int sumCalories = (int) msg.obj;
                    totalCalValue.setText(StringUtils.formatNumber(sumCalories));
                    break;
                case msgAccumulative:
                    //累计天数
                    int cumulative = (int) msg.obj;
                    accumulativeValue.setText(StringUtils.formatNumber(cumulative));
                    break;
                case msgContinuity:
                    //连续天数
                    int continuity = (int) msg.obj;
                    continutityValue.setText(StringUtils.formatNumber(continuity));
                    break;
            }
        }
    };

    /**
     * obj carries a boxed Integer here; any other type would throw a ClassCastException at the int
     * cast in handleMessage.
     */
    private void postMessage(int type, Object object) {
        Message message = new Message();
        message.what = type;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * Left-pads single digits with a zero: 7 gives "07", while 12 stays "12".
     */
    private String formatTwoDigits(int value) {
        if (value <= 9) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posts CheckedFlag(true) to EventBus subscribers whenever the activity comes back from
        // being stopped; the figures themselves are not reloaded here.
        EventBus.getDefault().post(new CheckedFlag(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
