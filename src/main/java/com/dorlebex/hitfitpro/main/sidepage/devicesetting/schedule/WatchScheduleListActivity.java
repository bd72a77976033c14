/*
 * Lists schedule alarms, reloaded from DataRepository on every resume, and reacts to the adapter's
 * item clicks. A click first changes the shared schedules list and the stored alarm. It then hands
 * the alarm to the sync IoManager and refreshes the empty-state text and the adapter. The list
 * object is created once and shared with WatchAlarmsAdapter, so it is cleared and refilled in
 * place, never replaced.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmsAdapter;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's schedule reminders (alarms of type 1, which the watch sync sends as its schedule
 * list): each can be switched on or off or deleted, and every change is sent to the watch.
 */
public class WatchScheduleListActivity extends BaseActivity implements WatchAlarmsAdapter.ItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.no_data)
    NormalTextView noData;
    @BindView(R.id.rlv_alarmList)
    RecyclerView rlvAlarmList;
    @BindView(R.id.fab_addAlarm)
    FloatingActionButton fabAddAlarm;

    /**
     * Final and given to the adapter in onCreate, so the adapter sees every in-place change;
     * assigning a new list here would leave the adapter on the old one.
     */
    private final List<Alarm> schedules = new ArrayList<>();
    private WatchAlarmsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_scheduleTitle);
        // Both the setup action and the add button are hidden, so on this screen the user can only
        // toggle or delete schedules that already exist.
        tvSetup.setVisibility(View.GONE);
        fabAddAlarm.setVisibility(View.GONE);
        adapter = new WatchAlarmsAdapter(schedules, this);
        rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rlvAlarmList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before refilling so that resuming twice does not duplicate rows, and so that
        // changes made while the screen was paused show up.
        schedules.clear();
        schedules.addAll(DataRepository.getInstance().listAlarmsOfType());
        noData.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /** clickType 1 deletes the schedule, 2 switches it on or off. */
    @Override
    public void itemClick(int position, int clickType) {
        // Ignores a position past the end of the list, such as one from a row that has already
        // been removed.
        if (position >= schedules.size()) {
            return;
        }
        Alarm schedule = schedules.get(position);
        if (clickType == 1) {
            // Taken out of the list before the database so the row disappears; the local schedule
            // object is still used below for the sync.
            schedules.remove(position);
            DataRepository.getInstance().deleteAlarm(schedule.getAlarmId());
        } else if (clickType == 2) {
            schedule.setStatus(!schedule.getStatus());
            // The update time is in milliseconds and is set before saving, so the stored alarm
            // carries the time of this toggle.
            schedule.setUpdateTime(System.currentTimeMillis());
            DataRepository.getInstance().saveAlarm(schedule);
        } else {
            // Any other click type changes nothing and shows no success toast.
            return;
        }
        // Runs for both delete and toggle with the same Alarm object; after a delete this is the
        // alarm that was just removed.
        WatchSyncManager.getInstance().getIoManager().syncAlarms(schedule);
        noData.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
    }
}
