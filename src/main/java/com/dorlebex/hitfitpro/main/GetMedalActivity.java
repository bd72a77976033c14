/*
 * Shows a fixed congratulation layout for an earned medal and closes when the back icon is tapped;
 * nothing is loaded or passed in.
 */
package com.dorlebex.hitfitpro.main;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;

/**
 * Congratulation page for an earned medal, opened from the medal list: the medal badge and its
 * caption; back closes it.
 */
public class GetMedalActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_medal);
        // ivMedal is bound but never set here, so the badge shown is whatever the layout itself
        // holds.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
