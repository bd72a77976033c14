/*
 * Shows a confirmation screen while the phone is being rung, and keeps the preference flag
 * "find_it" true for as long as this activity exists. Tapping the confirm row stops the ringing
 * through PhoneFinder and finishes, and onDestroy then clears the flag.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FindPhoneActivity extends Activity {

    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_tipMessageMain)
    NormalTextView tvTipMessageMain;
    @BindView(R.id.button_bar)
    LinearLayout buttonBar;
    @BindView(R.id.tv_confirm)
    NormalTextView tvConfirm;
    @BindView(R.id.rlay_confirm)
    RelativeLayout rlayConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_phone);
        ButterKnife.bind(this);
        // Written through the application context and reset only in onDestroy; if the activity is
        // recreated, onDestroy clears the flag and the new onCreate sets it again.
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "find_it", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "find_it", false);
    }

    @OnClick(R.id.rlay_confirm)
    public void onViewClicked() {
        // Only this tap stops the ringing here; leaving by Back finishes the activity and clears
        // the flag without calling stopRinging.
        PhoneFinder.getInstance().stopRinging();
        finish();
    }
}
