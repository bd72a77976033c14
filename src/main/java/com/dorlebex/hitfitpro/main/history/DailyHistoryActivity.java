/*
 * Hosts the sport history screen: a ViewPager of three DataFragment pages for day, week and month,
 * tied to a tab strip, under a title that names the metric stored in preferences. onCreate sets
 * the layout and binds views through ButterKnife before building the pager and the title, since
 * both use the bound views. The goal button shows only for steps and opens TodayStepsGoalActivity,
 * and the back button closes the screen.
 */
package com.dorlebex.hitfitpro.main.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter.SportTimeLinePagerAdapter;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsGoalActivity;

import java.util.ArrayList;

public class DailyHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_sport_type)
    NormalTextView tvSportType;
    @BindView(R.id.rlay_All)
    LinearLayout rlayAll;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager_date)
    ViewPager viewpagerDate;
    @BindView(R.id.tv_set_goal)
    NormalTextView tvSetGoal;

    SportTimeLinePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_history);
        ButterKnife.bind(this);
        initPager();
        initSportTitle();
    }



    /**
     * Titles and fragments are added in the same order, so tab i labels page i.
     */
    private void initPager() {
        ArrayList<String> titles=new ArrayList<>();
        titles.add(getResources().getString(R.string.sportDetail_day));
        titles.add(getResources().getString(R.string.sportDetail_week));
        titles.add(getResources().getString(R.string.sportDetail_month));

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        DataFragment dayFragment = DataFragment.newInstance(0);
        DataFragment weekFragment = DataFragment.newInstance(1);
        DataFragment monthFragment = DataFragment.newInstance(2);

        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);

        int type = getIntent().getIntExtra("FragmentType",0);
        Log.v("YHF_TEST", "type =" + type);
        pagerAdapter = new SportTimeLinePagerAdapter(getSupportFragmentManager() ,titles,fragmentList);
        viewpagerDate.setAdapter(pagerAdapter);
        // Tabs exist only after this call, so the tab selection below must come after it.
        tabLayout.setupWithViewPager(viewpagerDate);
        // Both extras default to 0 when absent, which selects the day tab.
        int tab = getIntent().getIntExtra(AppConstants.SPORT_TIME_LINE_TOTAL_FLAG,0);
        //type为1时固定选中周标签，否则选中传入的标签
        if (type == 1) {
            tabLayout.getTabAt(1).select();
        } else {
            tabLayout.getTabAt(tab).select();
        }


    }


    private void initSportTitle() {
        tvSetGoal.setVisibility(View.GONE);
        // Uses the same preference key DailyDataView reads for its metric; values other than 0 to
        // 3 leave the layout's own title.
        switch (PrefsUtils.getInt(this, AppConstants.CHOICE_DATA_TYPE, 0)) {
            case 0:
                tvSportType.setText(R.string.dailyHistory_steps);
                // Only the steps metric offers a goal button.
                tvSetGoal.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvSportType.setText(R.string.dailyHistory_calories);
                break;

            case 2:
                tvSportType.setText(R.string.dailyHistory_distance);
                break;

            case 3:
                tvSportType.setText(R.string.dailyHistory_time);
                break;
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_set_goal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set_goal:
                startActivity(new Intent(this, TodayStepsGoalActivity.class));
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
