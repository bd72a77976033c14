/*
 * Builds eight dial entries in code, each drawn as a coloured disc, and shows them four per row.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy. While it is
 * registered, a posted DialItem arrives on the main thread at onDialChosen. There the connection
 * is checked first; then the dial's index is sent as text with command 50, and the same text is
 * saved under WATCH_FACE.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in dials of the 028 and 019 Mini watches in a grid. DialAdapter asks for confirmation and
 * posts the chosen DialItem; its index is then sent to the watch as the watch-face setting
 * (SET 50, the counterpart of the GET 50 query) and stored as the current face.
 */
public class PersonalizedialActivity extends BaseActivity {
    private static final int WATCH_FACE_COMMAND = 50;
    /** Placeholder dial art: one solid disc per dial, each in its own colour. */
    private static final int[] DIAL_COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835,
            0xFF8E24AA, 0xFFFB8C00, 0xFF00ACC1, 0xFF6D4C41};

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_dials)
    RecyclerView rvDials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.setting_PersonalDial);
        List<DialItem> dials = new ArrayList<>();
        // One entry per colour, so the length of the colour array sets the number of dials.
        for (int i = 0; i < DIAL_COLORS.length; i++) {
            ShapeDrawable icon = new ShapeDrawable(new OvalShape());
            icon.getPaint().setColor(DIAL_COLORS[i]);
            // 120 pixels each way, which gives every disc the same intrinsic size in its grid
            // cell.
            icon.setIntrinsicWidth(120);
            icon.setIntrinsicHeight(120);
            DialItem item = new DialItem(icon);
            // The index starts at 0 and is what reaches the watch, while the shown name starts at
            // 1, e.g. index 0 is labelled "1".
            item.setIndex(i);
            item.setName(String.valueOf(i + 1));
            dials.add(item);
        }
        rvDials.setLayoutManager(new GridLayoutManager(this, 4));
        rvDials.setAdapter(new DialAdapter(this, dials));
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // activity after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialChosen(DialItem item) {
        // Without a connection nothing is sent or saved, so the stored face changes only when a
        // command has gone out.
        if (!BleConnectionManager.getInstance().isConnected()) {
            Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
            return;
        }
        String index = String.valueOf(item.getIndex());
        WatchSyncManager.getInstance().getIoManager().sendCommand(index, WATCH_FACE_COMMAND);
        // Saved as the same string that was sent to the watch.
        PrefsUtils.put(this, "WATCH_FACE", index);
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
