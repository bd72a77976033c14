/*
 * Sends one raw command per tap. The text is trimmed and skipped if empty. With no watch
 * connected, only a note goes to the log. Otherwise the text goes to the current IoManager's
 * sendString and is echoed to the log with a "> " prefix.
 */
package com.dorlebex.hitfitpro;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

/**
 * Test screen behind the main screen's back door: sends a typed frame to the watch as it is and
 * lists what was sent.
 */
public class TestBluetoothIOActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_command)
    EditText edtCommand;
    @BindView(R.id.tv_log)
    TextView tvLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bluetooth_io);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                String frame = edtCommand.getText().toString().trim();
                if (frame.length() == 0) {
                    return;
                }
                // Checked before sending, so with no connection nothing reaches the IoManager and
                // the log gets the not-connected text instead of the frame.
                if (!BleConnectionManager.getInstance().isConnected()) {
                    tvLog.append(getString(R.string.commonUI_noConnectWatch) + "\n");
                    return;
                }
                // Whatever sendString does for the active model applies; in BaseBleSync that is a
                // SET with id 1001 through PedometerProtocol.
                WatchSyncManager.getInstance().getIoManager().sendString(frame);
                tvLog.append("> " + frame + "\n");
                break;
        }
    }
}
