/*
 * Shows the saved alarms in a list and keeps the watch in step with changes made here. Alarms are
 * loaded from DataRepository into one shared list that backs the adapter. The list is reloaded on
 * each resume and on each SettingChangedEvent, which is received only between onStart and onStop.
 * Item clicks from the adapter open the editor, delete an alarm after confirmation, or toggle it
 * on or off. Each change is persisted and then sent to the watch through sendAlarm. The add button
 * is hidden once five alarms exist.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.WristbandSettingsSync;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.SettingChangedEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchAlarmListActivity extends BaseActivity implements WatchAlarmsAdapter.ItemClickListener {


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
    private WatchAlarmsAdapter adapter;
    /**
     * Backs the adapter directly; refreshAlarms clears and refills this same list instead of
     * replacing it, so the adapter keeps the reference it was built with.
     */
    ArrayList<Alarm> alarms = new ArrayList<>();
    private CommonDialog deleteDialog;
    /**
     * Position picked for deletion; the dialog's confirm listener reads it when pressed, not when
     * the dialog opens.
     */
    int selectedPosition;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so setting events refresh this screen only while
        // it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        ButterKnife.bind(this);
        initViews();
    }


    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        tvSetup.setVisibility(View.GONE);
        adapter = new WatchAlarmsAdapter(alarms, this);
        rlvAlarmList.setAdapter(adapter);
        rlvAlarmList.setLayoutManager(new LinearLayoutManager(this));
        rlvAlarmList.setItemAnimator( new DefaultItemAnimator());
    }

    @OnClick({R.id.fab_addAlarm, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.fab_addAlarm:
                //only 5 alarms support
                if (alarms.size() >= 5) {
                    Toast.makeText(this, getString(R.string.deviceCenter_only5alarm), Toast.LENGTH_SHORT).show();
                } else {
                    // Started without an alarm extra, so the setting screen builds a new alarm
                    // instead of editing one.
                    startActivity(new Intent(this, WatchAlarmSettingActivity.class));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up alarms saved in WatchAlarmSettingActivity, which
        // finishes itself after saving and so brings this screen back to the front.
        refreshAlarms();
    }


    /**
     * Replaces the list contents with DataRepository's due alarms, then updates the add button and
     * the empty-state text before telling the adapter to redraw.
     */
    private void refreshAlarms() {
        alarms.clear();
        List<Alarm> alarmList = DataRepository.getInstance().listDueAlarms();
        alarms.addAll(alarmList);
        updateAddButton();
        //显示暂无数据
        if (alarms.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Uses the same five-alarm limit as the add click, e.g. with 5 alarms the button is GONE and
     * with 4 it shows.
     */
    private void updateAddButton() {
        if (alarms.size() >= 5) {
            fabAddAlarm.setVisibility(View.GONE);
        } else {
            fabAddAlarm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * clickType comes from the adapter: 0 opens the editor with the alarm as a serializable extra,
     * 1 asks before deleting, 2 flips the on/off status. Positions past the end of the list are
     * ignored.
     */
    @Override
    public void itemClick(int position, int clickType) {
        if (alarms.size() > position) {
            Alarm alarm = alarms.get(position);

            switch (clickType) {
                case 0:
                    //change
                    Intent goToEdit = new Intent(HitFitApplication.getInstance(), WatchAlarmSettingActivity.class);
                    goToEdit.putExtra(AppConstants.ALARM_OPERATION_VALUE, alarm);
                    startActivity(goToEdit);
                    break;
                case 1:
                    //delete
                    showDeleteDialog(position);
                    break;
                case 2:
                    //on/off
                    alarm.setStatus(!alarm.getStatus());
                    // A fresh update time is stamped so the stored record reflects the toggle.
                    alarm.setUpdateTime(System.currentTimeMillis());

                    // Puts the toggled alarm back at the same index before it is persisted and
                    // sent to the watch.
                    alarms.remove(position);
                    alarms.add(position, alarm);
                    DataRepository.getInstance().saveAlarm(alarm);

                    sendAlarm(alarm);

                    break;
            }
            updateAddButton();
        }
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    void showDeleteDialog(int position) {
        selectedPosition = position;

        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this);


        }
        deleteDialog.setTailText(getString(R.string.deviceCenter_deleteAlarmTip));
        // The listener is set again on each call, so it always acts on the latest
        // selectedPosition.
        deleteDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteDialog.dismiss();

                Alarm alarm = alarms.get(selectedPosition);
                // Removed from the in-memory list and from storage by id before the watch is told.
                alarms.remove(alarm);

                DataRepository.getInstance().deleteAlarm(alarm.getAlarmId());

                sendAlarm(alarm);

                // INVISIBLE keeps the button's layout space, unlike GONE in updateAddButton.
                if (alarms.size() == 5) {
                    fabAddAlarm.setVisibility(View.INVISIBLE);
                } else if (alarms.size() < 5) {
                    fabAddAlarm.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        });
        deleteDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(SettingChangedEvent event) {
        // The event already arrives on the main thread; posting defers the refresh to a later pass
        // of the main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshAlarms();
            }
        });
    }

    /**
     * With a WristbandSettingsSync manager the whole alarm list is synced, success is shown only
     * when the sync completes, and errors are dropped. Any other manager gets just this alarm, and
     * success is shown at once.
     */
    private void sendAlarm(final Alarm alarm) {
        if (WatchSyncManager.getInstance().getIoManager() instanceof WristbandSettingsSync) {
            WatchSyncManager.getInstance().getIoManager().syncAlarmList(new Action() {
                @Override
                public void run() throws Exception {
                    Toast.makeText(WatchAlarmListActivity.this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
        } else {
            WatchSyncManager.getInstance().getIoManager().syncAlarms(alarm);

            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        }
    }
}
