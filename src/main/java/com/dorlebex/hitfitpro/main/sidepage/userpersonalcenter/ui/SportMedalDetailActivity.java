/*
 * Shows a sport medal screen. onCreate inflates the layout and fills the annotated view fields,
 * and the back arrow closes the screen. The activity also acts as the medal list's item-click
 * listener. A tap on a list item reads the MedalItem at that position from medalItems, then opens
 * GetMedalActivity with an Intent that carries no extras. medalItems must hold more than position
 * entries before any item click arrives, or the lookup fails.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.GetMedalActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.bean.MedalItem;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.adapter.MedalAdapter;

import java.util.List;

public class SportMedalDetailActivity extends AppCompatActivity implements MedalAdapter.ItemClickListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.iv_sportType)
    ImageView ivSportType;
    @BindView(R.id.tv_typeMedal)
    NormalTextView tvTypeMedal;
    @BindView(R.id.rlay_sportType)
    RelativeLayout rlaySportType;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.recycler_medalList)
    RecyclerView recyclerMedalList;
    @BindView(R.id.tv_sumOfMedal)
    NormalTextView tvSumOfMedal;


    private int[] sportIcons = {R.drawable.sport_data_center_sum_walking, R.drawable.sport_data_center_sum_running, R.drawable.sport_data_center_sum_biking, R.drawable.sport_data_center_sum_hiking, R.drawable.sport_data_center_sum_run_indoor, R.drawable.sport_data_center_sum_trail_run};

    private int selectedPosition = 0;

    private List<MedalItem> medalItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_medal_grade_detail);
        // Binding must follow setContentView, because the @BindView fields are resolved from the
        // views that call inflates. In the other order every required lookup would fail.
        ButterKnife.bind(this);


    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only iv_back is registered in @OnClick, so only that case can arrive here. finish
        // returns to whatever screen started this one.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from MedalAdapter's click callback. The item is read, but nothing from it
        // is passed to the next screen.
        MedalItem medalItem = medalItems.get(position);

        startActivity(new Intent(this, GetMedalActivity.class));
    }
}
