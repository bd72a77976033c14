/*
 * Shows a sport grade screen. onCreate inflates the layout and binds the annotated fields,
 * including a RecyclerView and text views for unit, grade and value. The back arrow's click
 * handler finishes the activity. Nothing in this class fills these views with data.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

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

public class SportMedalGradeActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_medalIcon)
    ImageView ivMedalIcon;
    @BindView(R.id.tv_sportUnit)
    NormalTextView tvSportUnit;
    @BindView(R.id.tv_sportGrade)
    NormalTextView tvSportGrade;
    @BindView(R.id.tv_sprotValue)
    NormalTextView tvSprotValue;
    @BindView(R.id.rlay_currentSportText)
    RelativeLayout rlayCurrentSportText;
    @BindView(R.id.rlv_sportStandardState)
    RecyclerView rlvSportStandardState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_grade);
        // Must run after setContentView, so the annotated ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Only iv_back is wired through @OnClick, so the switch has a single case.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }

}
