/*
 * Test screen for wristband features: one button sends a weather report built from three number
 * fields, another starts a repeating connection check, and another clears the output text. Button
 * clicks arrive through onViewClicked, which switches on the view id; button4, button5, button6
 * and button8 are bound but fall through to the empty default. While registered with EventBus,
 * SyncState events in the SENDING state write the transfer progress into printArea.
 */
package com.dorlebex.hitfitpro.test;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.SyncState;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.htsmart.wristband2.WristbandApplication;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestAct extends BaseActivity {
    @BindView(R.id.button2)
    Button button2;
    @BindView(R.id.button3)
    Button button3;
    @BindView(R.id.button4)
    Button button4;
    @BindView(R.id.button5)
    Button button5;
    @BindView(R.id.button6)
    Button button6;
    @BindView(R.id.print_area)
    TextView printArea;
    @BindView(R.id.button7)
    Button button7;
    @BindView(R.id.button8)
    Button button8;
    @BindView(R.id.et_max)
    EditText etMax;
    @BindView(R.id.et_min)
    EditText etMin;
    @BindView(R.id.et_avg)
    EditText etAvg;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so pollTask runs there and may touch views.
     */
    Handler handler = new Handler();
    // Re-posts itself every 3.5 s for as long as the connection manager reports true
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Polling continues only while isConnected() is true. The first check that finds a
            // connection ends the chain until button3 restarts it.
            BleConnectionManager bcm = BleConnectionManager.getInstance();
            // When isConnected() returns false, scheduleNext is skipped and nothing is posted, so
            // the chain stops.
            if (bcm.isConnected()) {
                bcm.isDevice019Gt();
                scheduleNext();
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button2:
                // An empty or blank field becomes "0"; for example, " 30 " gives "30" and then 30,
                // and an empty field gives 0. Text that is not an integer makes parseInt throw
                // NumberFormatException.
                String max = StringUtils.isEmpty(etMax.getText().toString().trim()) ? "0" : etMax.getText().toString().trim();
                String min=StringUtils.isEmpty(etMin.getText().toString().trim()) ? "0" : etMin.getText().toString().trim();
                String avg = StringUtils.isEmpty(etAvg.getText().toString().trim()) ? "0" : etAvg.getText().toString().trim();
                int maxi = Integer.parseInt(max);
                int mini =Integer.parseInt(min );
                int avgi = Integer.parseInt(avg);
                // Arguments go in the order average, minimum, maximum. On failure, the stack trace
                // is logged before the failure message.
                WristbandApplication.getWristbandManager().setWeather(avgi, mini, maxi, 1, "baoan")

                        .subscribe(new Action() {
                            @Override
							public void run(){
								Log.d("dorlebexM1","run: success setWeather");
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								Log.e("dorlebexM1","",throwable);
								Log.d("dorlebexM1","run: fail setWeather");
							}
						});
                break;
            case R.id.button3:
				// Removing any pending post first means repeated taps restart a single chain
				// instead of stacking parallel ones.
				handler.removeCallbacks(pollTask);
                // The first connection check happens 3.5 s after the tap, not immediately.
                scheduleNext();
                break;
            case R.id.button7:
                printArea.setText("");
                break;
            default:
        }
    }

	private void scheduleNext() {
    	handler.postDelayed(pollTask,3500);
	}

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back, and EventBus rejects a second register
        // of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens only in onDestroy, so events still update printArea while the
        // activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    /**
     * MAIN delivery keeps the setText call on the UI thread. Statuses other than SENDING leave the
     * text unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncState ss) {
        switch (ss.getStatus()) {
            case SENDING:
                printArea.setText("进度 " + ss.getProgress() + " %");
                break;

        }
    }
}
