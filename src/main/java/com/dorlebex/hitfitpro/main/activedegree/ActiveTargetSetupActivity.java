/*
 * Lets the user pick start and end hours for the active period and saves them to the session when
 * the span is 4 to 12 hours. initPickers loads the stored hours, falling back to 8 and 20 when
 * both are zero, and fills two pickers with 24 hour labels. Change listeners on the pickers keep
 * startHour and endHour in step with the selections. Confirming writes both hours back to the
 * session, posts an ActiveEvent on the default EventBus and closes; a span outside the range shows
 * a tip and the screen stays open.
 */
package com.dorlebex.hitfitpro.main.activedegree;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.ActiveEvent;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.horizontalnumberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActiveTargetSetupActivity extends BaseActivity {

    @BindView(R.id.picker_active_start)
    NumberPicker pickerStart;
    @BindView(R.id.picker_active_end)
    NumberPicker pickerEnd;
    UserProfile session = HitFitApplication.getInstance().getSession();
    /**
     * Defaults that hold until initPickers reads the session.
     */
    int startHour = 8;
    int endHour = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_target_setup);
        ButterKnife.bind(this);
        initPickers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initPickers() {
        session = HitFitApplication.getInstance().getSession();
        startHour = session.getActive_start_time();
        endHour = session.getActive_end_time();
        // Both hours at zero counts as unset, so a stored 0-to-0 span is shown as 8 to 20.
        if (startHour == 0 && endHour == 0) {
            startHour = 8;
            endHour = 20;
        }

        List<String> list = new ArrayList<>();
        // Label i is built from i*60 minutes, so picker index i stands for hour i and
        // setValue(startHour) selects that hour.
        for (int i = 0; i < 24; i++) {
            String value = DateUtils.formatMinutesSeconds(i * 60);
            list.add(value);
        }
        final String[] shortSets = new String[list.size()];
        list.toArray(shortSets);
        pickerStart.setDisplayedValues(shortSets);
        pickerStart.setMinValue(0);
        pickerStart.setMaxValue(shortSets.length - 1);
        pickerStart.setValue(startHour);

        pickerEnd.setDisplayedValues(shortSets);
        pickerEnd.setMinValue(0);
        pickerEnd.setMaxValue(shortSets.length - 1);
        pickerEnd.setValue(endHour);

        pickerStart.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                String value = picker.getDisplayedValues()[newVal];
                // The hour is recovered from the displayed label through parseMinutesSeconds
                // divided by 60, not taken from newVal directly.
                startHour = DateUtils.parseMinutesSeconds(value) / 60;
            }
        });
        pickerEnd.setOnValueChangedListener(new NumberPicker.OnValueChangedListener() {
            @Override
            public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
                String value = picker.getDisplayedValues()[newVal];
                endHour = DateUtils.parseMinutesSeconds(value) / 60;
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.rly_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rly_confirm:
                // The span is end minus start with no wrap past midnight: 8 to 20 gives 12 and is
                // accepted, while 22 to 6 gives -16 and is rejected.
                if (endHour - startHour >= 4 && endHour - startHour <= 12) {
                    // Re-reads the session so that only the two active-hour fields are changed
                    // before it is stored back.
                    session = HitFitApplication.getInstance().getSession();
                    session.setActive_end_time(endHour);
                    session.setActive_start_time(startHour);
                    HitFitApplication.getInstance().setSession(session);
                    // Posted after the session is stored, so subscribers that read the session see
                    // the new hours.
                    EventBus.getDefault().post(new ActiveEvent());
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.activeSetting_setupTip), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
