/*
 * Reads the newest blood-pressure and blood-oxygen records through DataRepository, and starts a
 * measurement by sending an SNCMD command over SNBLEManager. A started button stays disabled until
 * a BloodDataEvent of the matching type arrives over EventBus, and every such event reloads both
 * readings, so the screen's state follows the events the watch side posts.
 */
package com.dorlebex.hitfitpro.main.blood;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.blood.event.BloodDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Blood pressure and blood oxygen of the 019 Mini: the latest stored readings, and a button for
 * each that starts a measurement on the watch. The readings are reloaded when the watch reports a
 * finished measurement.
 */
public class BloodPressureOxygenActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bloodPressureValue)
    TextView tvBloodPressureValue;
    @BindView(R.id.tv_bloodOxygenValue)
    TextView tvBloodOxygenValue;
    @BindView(R.id.btn_bloodPressure)
    Button btnBloodPressure;
    @BindView(R.id.btn_bloodOxygen)
    Button btnBloodOxygen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_oxygen);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_bloodTitle);
        // Registered for the activity's whole life, matching the unregister in onDestroy, so
        // events that arrive while the screen is stopped still update it; MAIN mode runs
        // onBloodData on the UI thread.
        EventBus.getDefault().register(this);
        showLatest();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Blood pressure is stored as "DBP,SBP" and shown as SBP/DBP; oxygen as a percentage. */
    private void showLatest() {
        BloodPressureRecord pressure = DataRepository.getInstance().getLatestBlood();
        // The comma check guards the split: a stored "80,120" splits into {"80","120"} and shows
        // as "120/80 mmHg"; a null record or a value without a comma shows "--".
        if (pressure != null && pressure.getValue() != null && pressure.getValue().contains(",")) {
            String[] values = pressure.getValue().split(",");
            tvBloodPressureValue.setText(values[1] + "/" + values[0] + " mmHg");
        } else {
            tvBloodPressureValue.setText("--");
        }
        BloodPressureRecord oxygen = DataRepository.getInstance().getLatestBloodType2();
        // Only a missing record shows "--"; otherwise the stored value gets a percent sign, e.g.
        // "98" becomes "98%".
        tvBloodOxygenValue.setText(oxygen != null ? oxygen.getValue() + "%" : "--");
    }

    @OnClick({R.id.iv_back, R.id.btn_bloodPressure, R.id.btn_bloodOxygen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_bloodPressure:
                measure(SNCMD.getInstance().setBloodPressureStatus(true), btnBloodPressure);
                break;
            case R.id.btn_bloodOxygen:
                measure(SNCMD.getInstance().setBloodOxygenStatus(true), btnBloodOxygen);
                break;
        }
    }

    private void measure(byte[] command, Button button) {
        // Without a connection nothing is sent and the button stays enabled, so the user can try
        // again once the watch connects.
        if (!BleConnectionManager.getInstance().isConnected()) {
            Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
            return;
        }
        SNBLEManager.getInstance().sendCMD(command);
        // Disabled after sending so a second start can't go out; only onBloodData with type 1 or 2
        // enables it again.
        button.setEnabled(false);
    }

    /** Type 1 ends a blood-pressure measurement, 2 a blood-oxygen one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBloodData(BloodDataEvent event) {
        // Type 3, a live reading, re-enables neither button, so the pressure button stays off
        // until its finishing type 1 arrives; every type still reloads both values.
        if (event.getType() == 1) {
            btnBloodPressure.setEnabled(true);
        } else if (event.getType() == 2) {
            btnBloodOxygen.setEnabled(true);
        }
        showLatest();
    }
}
