/*
 * Tip screen shown by FeverTipManager. It inflates activity_temp_abnormal, lets ButterKnife fill
 * the view fields, and routes clicks through onViewClicked, where cancel closes the screen and the
 * detail area opens TemperatureActivity.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;

public class TemperatureTipActivity extends Activity {

  @BindView(R.id.image) ImageView image;
  @BindView(R.id.iv_cancel) ImageView ivCancel;
  @BindView(R.id.layout_detail) RelativeLayout layoutDetail;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_temp_abnormal);
    // Must follow setContentView, since the bound views are looked up in the inflated layout.
    ButterKnife.bind(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @OnClick({ R.id.iv_cancel, R.id.layout_detail }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_cancel:
        finish();
        break;
      case R.id.layout_detail:
        // This screen is not finished, so back returns to the tip.
        Intent intent = new Intent(TemperatureTipActivity.this, TemperatureActivity.class);
        startActivity(intent);
        break;
    }
  }
}
