/*
 * Shows a fixed information layout under the shared title bar; nothing is read from storage or
 * sent to the watch.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Static information screen about blood oxygen, like BloodPressureKnowledgeActivity: setup is
 * hidden and back closes the screen.
 */
public class BloodOxygenKnowledgeActivity extends BaseActivity {

    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen_knowledge);
        // Binding has to come before the two view calls below, since tvTitle and tvSetup stay
        // unset until ButterKnife.bind runs.
        ButterKnife.bind(this);
        // The title comes from a string resource, so it follows the app's language like the layout
        // text.
        tvTitle.setText(R.string.leftovers_bloodOxygenKnowledgeTitle);
        tvSetup.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
