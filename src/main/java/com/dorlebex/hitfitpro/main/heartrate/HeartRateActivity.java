/*
 * Screen that shows heart rate history and runs live measurements from the bound band or watch, in
 * two modes. Routine mode lists up to 20 resting records and offers a sync. Detailed mode plots
 * live beats and replays a chosen record point by point. Records are read from DataRepository on a
 * worker thread and handed to uiHandler as message 1, which rebuilds the list adapter and the
 * latest-reading summary. EventBus events for sync progress, data responses, connection changes
 * and live beats drive reloads and plotting, so the activity registers in onCreate and unregisters
 * in onDestroy. A live session starts a device-specific stream and arms a 20 second timeout that
 * beat events cancel; stopping saves the beats only when at least ten were gathered.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.WristbandSyncManager;
import com.dorlebex.hitfitpro.bindingdevice.DeviceManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.common.event.DataResponseEvent;
import com.dorlebex.hitfitpro.common.event.DataType;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFHeavy;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFMedium;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.health.HeartRateKnowledgeActivity;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements the list item listener so taps on a record can start a replay in detailed mode;
 * initView installs this listener in place of an earlier empty one.
 */
public class HeartRateActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @BindView(R.id.heart_rate_back)
    ImageView heartRateBack;
    @BindView(R.id.heart_rate_title)
    RelativeLayout heartRateTitle;
    @BindView(R.id.btn_update)
    NormalButton btnUpdate;
    @BindView(R.id.heart_view)
    HeartRateChart heartView;
    @BindView(R.id.heart_rate_img_red_heart)
    ImageView heartRateImgRedHeart;
    @BindView(R.id.heart_rate_latest_heart_rate_rl)
    RelativeLayout rl;
    @BindView(R.id.heart_rate_latest_heart_rate_value)
    NormalTextViewPFHeavy lastHeartRate;
    @BindView(R.id.heart_rate_latest_heart_rate_time)
    NormalTextViewPFMedium lastHeartRateTime;
    @BindView(R.id.raly_haveHeartData)
    RelativeLayout ralyHaveHeartData;
    @BindView(R.id.gv_syncData)
    GifView gvSyncData;
    @BindView(R.id.iv_syncData)
    ImageView ivSyncData;
    @BindView(R.id.lay_sync)
    RelativeLayout laySync;
    @BindView(R.id.rlay_noHeartRateData)
    RelativeLayout rlayNoHeartRateData;
    @BindView(R.id.rlay_routine)
    RelativeLayout rlayRoutine;
    @BindView(R.id.rlay_detailed)
    RelativeLayout rlayDetailed;
    @BindView(R.id.heart_rate_list_title)
    NormalTextViewPFHeavy heartRateListTitle;
    @BindView(R.id.btn_start)
    NormalButton btnStart;
    @BindView(R.id.start_layout)
    RelativeLayout startLayout;
    @BindView(R.id.about_heart)
    ImageView aboutHeart;
    @BindView(R.id.tv_noData)
    NormalTextView tvNoData;
    @BindView(R.id.heart_rate_list)
    ListView heartRateList;
    @BindView(R.id.rlay_connectState)
    RelativeLayout rlayConnectState;
    @BindView(R.id.tv_routine)
    NormalTextView tvRoutine;
    @BindView(R.id.tv_detailed)
    NormalTextView tvDetailed;
    @BindView(R.id.view_choiceDetailed)
    View viewChoiceDetailed;
    @BindView(R.id.view_choiceRoutine)
    View viewChoiceRoutine;
    @BindView(R.id.layout_data_chart)
    RelativeLayout layoutDataChart;
    @BindView(R.id.rlay_typeChoice)
    LinearLayout rlayTypeChoice;
    @BindView(R.id.tv_heart_start)
    TextView tvHeartStart;

    /**
     * Mode codes compared against viewMode; switchMode's literal case labels 0 and 1 depend on
     * these two values.
     */
    private int ROUTINE_TYPE = 0;   //常规
    private int DETAILED_TYPE = 1;  //详细
    /**
     * Two dialogs, each created on first use and reused: one for general tips, one for the tip
     * shown when a row is tapped during a live session.
     */
    TipDialog tipDialog;
    TipDialog historyDialog;
    /**
     * Current tab, either ROUTINE_TYPE or DETAILED_TYPE; loadRecords reads it on its worker thread
     * to choose the query.
     */
    int viewMode;
    HeartRateListAdapter adapter;
    /**
     * Highest and lowest beat seen; 0 means no value yet. Live sessions and replays share them,
     * and parseBpmJson resets both before each replay.
     */
    int maxBpm, minBpm;
    /**
     * The one confirm dialog; showConfirmDialog dismisses and replaces it on every call.
     */
    private CustomDialog commonDialog;

    /**
     * Nonzero beats of the current live session, in arrival order; cleared on start, on save and
     * on reset.
     */
    private List<Integer> bpmList = new ArrayList<>();
    /**
     * Wall-clock millis of the first nonzero beat of a session, passed to saveHeartRates as the
     * record's start.
     */
    private long startTimeMillis = 0;
    /**
     * Mirrors viewMode as a flag; the start button branches on it and the delayed label reset
     * checks it again.
     */
    boolean routineMode = true;
    /**
     * Last list loaded from the repository, replaced as a whole on each load; entry 0 is taken as
     * the latest reading.
     */
    List<HeartRateRecord> records = new ArrayList<>();
    /**
     * True from the start tap until stop, save, reset or timeout; gates beat handling, list taps
     * and exit behaviour.
     */
    boolean measuring;
    /**
     * Bound to the main looper so records read on the loader thread are applied to views on the
     * main thread; it also runs the timeout and the replay ticks.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // loadRecords never sends null here, because a null query result is swapped
                    // for an empty list before sending.
                    records = (List<HeartRateRecord>) msg.obj;
                    // A new adapter is built on each load; the last argument tells it whether
                    // routine rows are shown.
                    adapter = new HeartRateListAdapter(HeartRateActivity.this,
                            R.layout.item_heart_rate, records, viewMode == ROUTINE_TYPE);
                    heartRateList.setAdapter(adapter);

                    if (records.size() > 0) {
                        // Entry 0 fills the summary: its date formatted by DateUtils, prefixed
                        // with the latest-reading label, and its bpm value.
                        lastHeartRateTime.setText(getResources().getString(R.string.heartRate_latestHR) + " " + DateUtils.toDayMonthYearTime(records.get(0).getDate()));
                        lastHeartRate.setText(records.get(0).getHeartRate()+"");
                        heartRateListTitle.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        heartRateListTitle.setVisibility(View.INVISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                    // In detailed mode the first record starts replaying on load, except during a
                    // live session, where a replay would overwrite the live chart.
                    if (viewMode == DETAILED_TYPE && records.size() > 0 && !measuring) {
                        selectRecord(0);
                    }
                    break;

                case 2:
                    ((Boolean) msg.obj).booleanValue();
                    break;
            }
        }
    };
    /**
     * Set by handleExit while measuring, so that declining to save in the dialog also closes the
     * screen through resetMeasurement.
     */
    boolean finishAfterSave;
    /**
     * Posted 20 s after a live start. syncDynamicBpm removes it on any beat event, so it only acts
     * when no event arrived in that time: it shows a tip that differs for DEVICE_028, stops the
     * stream and resets the button.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (measuring) {
                if(BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_028){    //028
                    showTip(getString(R.string.heartRate_dialogContentNoWatchOrNoDynamic));
                }else{
                    showTip(getString(R.string.heartRate_dialogContentNoWatch));
                }
                stopMeasurement();
                measuring = false;
                btnStart.setText(getString(R.string.heartRate_start));
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);

        ButterKnife.bind(this);

        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
        // The detailed tab is hidden for DEVICE_027, DEVICE_019_PRO and DEVICE_019; all other
        // types show it.
        if(BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027
                ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019_PRO
                ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019){
            rlayDetailed.setVisibility(View.GONE);
        }else{
            rlayDetailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Sends the device stop command on every destroy, whether or not a session was running.
        stopMeasurement();
        // Pending timeout and replay ticks are removed so they do not run against this activity
        // after it is destroyed.
        uiHandler.removeCallbacks(timeoutRunnable);
        try {
            uiHandler.removeCallbacks(plotRunnable);
        } catch (Exception e) {
        }
    }


    private void initView() {
        // Panel visibility is set here from stored data, but updateEmptyState runs last in this
        // method and sets the same panels from the connection state, so that state decides.
        updateDataVisibility();

        updateConnectState();

        // Replaced further down by setOnItemClickListener(this), which is the listener that stays.
        heartRateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        heartRateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExit();

            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the latest-reading area passes request code 14 to WatchSyncManager.
                WatchSyncManager.getInstance().deliverRequest(14);
            }
        });


        heartRateList.setFocusable(false);

        // Also triggers the first loadRecords, because switchMode always ends with a reload.
        switchMode(ROUTINE_TYPE);
        heartRateList.setOnItemClickListener(this);
        updateEmptyState();
    }

    /**
     * Each call starts its own thread: routine mode asks for 20 resting records, detailed mode for
     * every record. When calls overlap, whichever message uiHandler handles last sets the list.
     */
    private void loadRecords() {
        // 在子线程中读取数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HeartRateRecord> temp;
                if (viewMode == ROUTINE_TYPE) {
                    temp = DataRepository.getInstance().listRestHeartRates(20);
                } else {
                    temp = DataRepository.getInstance().listHeartRates();
                }
                Message message = new Message();

                // Replaces null with an empty list so the handler can call size and build the
                // adapter without checks.
                message.obj = temp != null ? temp : new ArrayList<HeartRateRecord>();
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }).start();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRespose(DataResponseEvent event) {
        // Only heart rate responses cause a reload; other data types are ignored.
        if (event.getType() == DataType.HEARTRATE) {
            loadRecords();
        }
    }


    @OnClick({R.id.about_heart, R.id.btn_start, R.id.start_layout, R.id.btn_update, R.id.rlay_routine,
            R.id.rlay_detailed, R.id.rlay_connectState})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_heart:
                // Opens the knowledge screen only when DateUtils.isIntervalElapsed(500L) returns
                // true.
                if (DateUtils.isIntervalElapsed(500L)) {
                    startActivity(new Intent(HeartRateActivity.this, HeartRateKnowledgeActivity.class));
                }

                break;
            case R.id.btn_start:
            case R.id.start_layout:
                // In routine mode the button starts a sync instead of a measurement. The request
                // runs on a worker thread and only when connected, but the button feedback and the
                // reload happen either way.
                if (routineMode) {
                    Log.d("dorlebex_heartrate", "isRoutine is true");
                    if (BleConnectionManager.getInstance().isConnected()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("dorlebex_heartrate", "isConnected");
                                WatchSyncManager.getInstance().requestHeartRate();
                            }
                        }).start();
                    }
                    // Returns the button to its sync label after 1 s; routineMode is checked again
                    // because the user may have switched to detailed mode within that second.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (routineMode) {
                                btnStart.setBackgroundResource(R.drawable.shape_retangle_red_fill_conncer_22);
                                btnStart.setText(R.string.heartRate_synchronize);
                            }
                        }
                    }, 1000);

                    // Green background and the synchronizing label are shown at once, before the
                    // delayed reset above runs.
                    btnStart.setBackgroundResource(R.drawable.shape_heart_green_coner_11);
                    btnStart.setText(R.string.heartRate_synchronizing);

                    loadRecords();
                } else {
                    // Starts a live session: the old beats are cleared, the chart is blanked with
                    // a zero range, the stream is started and the 20_000 ms timeout is armed.
                    if (!measuring) {
                        measuring = true;
                        bpmList.clear();
                        heartView.setBpmData(bpmList, 0, 0);
                        btnStart.setText(getString(R.string.heartRate_close));
                        startMeasurement();
                        uiHandler.postDelayed(timeoutRunnable, 20_000);
                    } else {
                        Log.d("dorlebex_heartrate", "open is true");
                        // A second tap during a session asks to stop and save. Answering no runs
                        // the dialog's cancel handler, resetMeasurement, which discards the beats.
                        showConfirmDialog(getString(R.string.heartRate_dialogContentOffAndSave), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null) {
                                    commonDialog.dismiss();
                                }
                                stopAndSave();
                            }
                        });
                    }
                }

                break;
            case R.id.btn_update:
                // When connected the empty-data panel is hidden; otherwise the dialog offers to
                // open the device binding screen.
                if (BleConnectionManager.getInstance().isConnected()) {
                    rlayNoHeartRateData.setVisibility(View.GONE);
                } else {
                    //弹窗连接设备
                    showConfirmDialog(getString(R.string.heartRate_msgNotConnected), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceManager.getInstance().openBindingActivity(context);
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                            }
                        }
                    });
                }

                break;
            case R.id.rlay_connectState:

                // Starts a full data sync off the main thread and shows the animated gif, which
                // syncDataProgress hides when a progress event arrives. Nothing happens when
                // disconnected.
                if (BleConnectionManager.getInstance().isConnected()) {
                    //弹出同步效果
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WatchSyncManager.getInstance().syncData(false);
                        }
                    }).start();
                    gvSyncData.setVisibility(View.VISIBLE);
                    gvSyncData.play();
                }
                break;
            case R.id.rlay_detailed:
                //详细界面
                switchMode(DETAILED_TYPE);

                break;
            case R.id.rlay_routine:
                //常规界面
                switchMode(ROUTINE_TYPE);
                break;
        }

    }//点击处理结束

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(SyncProgressEvent event) {
        // This handler already runs on the main thread; the post only defers the view reset to a
        // later message, while loadRecords runs right away.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                gvSyncData.setVisibility(View.GONE);
                btnStart.setBackgroundResource(R.drawable.shape_retangle_red_fill_conncer_22);
                btnStart.setText(R.string.heartRate_synchronize);
            }
        });

        loadRecords();
    }

    /**
     * Every HeartRateDataEvent reloads the list; isUpdateView also receives the same event type
     * and switches the panels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncHeart(HeartRateDataEvent event) {
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectStatusMessage(ConnectStatusEvent event) {
        switch (event.getType()) {
            case CONNECT_RESULT:
                Log.d("dorlebex0527", "connect result");
                // After a connect result that left the device disconnected, offers to stop and
                // save; the prompt appears whether or not a session is running.
                if(!BleConnectionManager.getInstance().isConnected()){
                    Log.d("dorlebex0527", "connect result is not Connected. ble manager");
                    showConfirmDialog(getResources().getString(R.string.heartRate_infoDisconnectAndSave), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopAndSave();
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                            }
                        }
                    });
                }
                // The button colour and icon are refreshed on every connect result, whether
                // connected or not.
                updateConnectState();
                break;
        }
    }

    /**
     * Each call dismisses any earlier dialog and builds a new one with the given message text and
     * confirm listener.
     */
    private void showConfirmDialog(String string, View.OnClickListener listener) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            if (commonDialog != null) {
                commonDialog.dismiss();
                commonDialog = null;
            }
            // Always true at this point, since the block above sets the field to null whenever it
            // was set.
            if (commonDialog == null) {
                commonDialog = builder.setTheme(R.style.Dialog)
                        .setHeight(R.dimen.common_dialog_height)
                        .setWidth(R.dimen.common_dialog_width)
                        .setCancelable(false)
                        .setContentView2(R.layout.commondialog)
                        .setText2(R.id.tv_tipMessageMain, string)
                        .setText2(R.id.tv_confirm, getString(R.string.commonUI_yes))
                        .setText2(R.id.tv_cancel, getString(R.string.commonUI_no))
                        .setOnClickListener2(R.id.rlay_confirm, listener)
                        .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("dorlebex0527", "normal dialog click no");
                                // Answering no discards any live session and, when handleExit set
                                // finishAfterSave, closes the screen.
                                resetMeasurement();
                                Log.d("dorlebex0527", "normal dialog is null or not:\t" + (commonDialog == null));
                                commonDialog.dismiss();
                                Log.d("dorlebex0527", "normal dialog dismiss ok ? :\t" + (commonDialog == null));
                            }
                        })
                        .create();
                Log.d("dorlebex0527", "normal dialog show");
            }
            commonDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged and swallowed, so no
            // prompt appears and neither listener runs.
            Log.d("dorlebex0527", "normal dialog exception :\t" + e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUpdateView(HeartRateDataEvent event) {
        // Only a non-null, non-empty payload switches from the empty panel to the data panel.
        if (event.getData() != null && !event.getData().equals("")) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDynamicBpm(HeartRateEvent event) {
        Log.d("dorlebex_heartrate", "EventBus 接受");
        // Beat events outside a live session are ignored. During a session every event cancels the
        // timeout, zero readings included, so one event is enough to keep the session open until
        // the user or a dialog stops it.
        if (measuring) {
            Log.d("dorlebex_heartrate", "open is true");
            uiHandler.removeCallbacks(timeoutRunnable);
            int bpm = event.getBpm();
            // Zero readings are dropped from both the list and the range.
            if (bpm != 0) {
                Log.d("dorlebex_heartrate", "bpm is not 0");
                updateBpmRange(bpm);

                Calendar calendar = Calendar.getInstance();
                // The first kept beat stamps the session start time and its HH:mm label; at 9:05
                // the hour 9 is not above 9 so it becomes "09", and minute 5 becomes "05", giving
                // "09:05".
                if (bpmList.size() == 0) {
                    Log.d("dorlebex_heartrate", "bmp list is empty");
                    startTimeMillis = System.currentTimeMillis();

                    startTimeText = (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : "0" + calendar.get(Calendar.HOUR_OF_DAY)) +
                            ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));

                }
                // The end label is recomputed on every kept beat, so it always shows the time of
                // the latest one.
                endTimeText = (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : "0" + calendar.get(Calendar.HOUR_OF_DAY)) +
                        ":" + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : "0" + calendar.get(Calendar.MINUTE));
                bpmList.add(bpm);
                // Beats are collected in both modes, but the live chart is only redrawn while the
                // detailed tab is shown.
                if (viewMode == DETAILED_TYPE) {
                    Log.d("dorlebex_heartrate", "type == detailed");
                    heartView.setLiveData(bpmList, maxBpm, minBpm, startTimeText, endTimeText);
                }
            }
        }

    }

    /**
     * HH:mm labels shared by the live chart and the replay; each path overwrites them.
     */
    String startTimeText = "";
    String endTimeText = "";


    /**
     * Widens the range to include bpm, with 0 meaning unset; beats 72, 65, 80 give max 72 and min
     * 72, then min 65, then max 80.
     */
    private void updateBpmRange(int bpm) {
        if (maxBpm == 0 || bpm > maxBpm) {
            maxBpm = bpm;
        }
        if (minBpm == 0 || bpm < minBpm) {
            minBpm = bpm;
        }
    }

    /**
     * Restyles the two tabs, swaps the list panel and the chart, sets the start button for the
     * mode, and ends with a reload of that mode's records.
     */
    private void switchMode(int type) {
        switch (type) {
            case 0:     //常规
                viewMode = ROUTINE_TYPE;
                tvDetailed.setTextColor(getResources().getColor(R.color.mainGray));
                tvDetailed.setTypeface(Typeface.DEFAULT);
                viewChoiceDetailed.setVisibility(View.GONE);

                tvRoutine.setTextColor(getResources().getColor(R.color.mainWhite));
                tvRoutine.setTypeface(Typeface.DEFAULT_BOLD);
                viewChoiceRoutine.setVisibility(View.VISIBLE);
                layoutDataChart.setVisibility(View.VISIBLE);

                heartView.setVisibility(View.GONE);
                rlayConnectState.setVisibility(View.VISIBLE);
                // Uses the records already in memory; the reload at the end corrects the panels
                // when its results arrive.
                if (records.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                    heartRateListTitle.setVisibility(View.INVISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    heartRateListTitle.setVisibility(View.VISIBLE);
                }
                btnStart.setText(R.string.heartRate_synchronize);
                // In routine mode these device types get no start button; only the detailed branch
                // makes it visible again.
                if(BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019_MINI
                        ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019LITE
                        ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027C
                        ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_M1
                        ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_026B
                        ||BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_026P){
                    btnStart.setVisibility(View.GONE);
                }
                routineMode = true;
                break;
            case 1:     //详细
                viewMode = DETAILED_TYPE;
                startLayout.setVisibility(View.VISIBLE);
                tvRoutine.setTextColor(getResources().getColor(R.color.mainGray));
                tvRoutine.setTypeface(Typeface.DEFAULT);
                viewChoiceRoutine.setVisibility(View.GONE);

                tvDetailed.setTextColor(getResources().getColor(R.color.mainWhite));
                tvDetailed.setTypeface(Typeface.DEFAULT_BOLD);
                viewChoiceDetailed.setVisibility(View.VISIBLE);

                layoutDataChart.setVisibility(View.GONE);
                heartView.setVisibility(View.VISIBLE);
                // The current list is emptied right away so rows from the other mode are not shown
                // while the detailed records load.
                records.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                rlayConnectState.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);

                // Keeps the label in line with a session that keeps running while the user
                // switches tabs.
                if (measuring) {
                    btnStart.setText(R.string.heartRate_close);
                } else {
                    btnStart.setText(R.string.heartRate_start);
                }
                btnStart.setBackgroundResource(R.drawable.shape_retangle_red_fill_conncer_22);
                btnStart.setVisibility(View.VISIBLE);
                routineMode = false;
                break;
        }
        loadRecords();
    }

    /**
     * Chooses the data panel or the empty panel from whether the repository holds any heart rate
     * data.
     */
    private void updateDataVisibility() {
        if (DataRepository.getInstance().hasHeartRate()) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);
        } else {
            rlayNoHeartRateData.setVisibility(View.VISIBLE);
            laySync.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when a row is tapped during a live session, in place of starting a replay.
     */
    void showHistoryTip() {
        if (null == historyDialog) {
            historyDialog = new TipDialog(this);
        }

        historyDialog.setMessage(getString(R.string.heartRate_tipHistory));
        historyDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
        if (measuring) {
            showHistoryTip();
        } else {
            // Replays only in detailed mode, and the size check keeps the position inside the
            // current list.
            if (viewMode == DETAILED_TYPE && records.size() > position) {
                selectRecord(position);
            }
        }
    }

    /**
     * @return 停止测量并保存数据
     * false ,保存数据失败
     */
    private boolean stopAndSave() {
        // Ends the session and stops the stream before deciding whether the beats are kept.
        measuring = false;
        btnStart.setText(getString(R.string.heartRate_start));
        stopMeasurement();
        // Sessions with fewer than 10 beats are not saved: 9 beats are dropped and the
        // number-limit tip is shown, and the method returns false.
        if (bpmList.size() >= 10) {
            //提交到数据库
            DataRepository.getInstance().saveHeartRates(bpmList, startTimeMillis);
            //清除本地数据
            heartView.setBpmData(bpmList, 0, 0);
            bpmList.clear();
            startTimeMillis = 0;
            loadRecords();
            return true;
        }
        bpmList.clear();
        showTip(getString(R.string.heartRate_NumberLimit));
        return false;
    }

    /**
     * Ends a session without saving and closes the screen when an exit is pending.
     */
    private void resetMeasurement() {
        bpmList.clear();
        startTimeMillis = 0;
        measuring = false;
        btnStart.setText(getString(R.string.heartRate_start));
        stopMeasurement();
        if (finishAfterSave) {
            finish();
        }
    }

    /**
     * Resets the range, then parses the record's JSON array of integers and widens the range with
     * each one; "[70,75]" gives [70, 75] with max 75 and min 70. On a parse error the trace is
     * printed and the values read so far are returned.
     */
    private List<Integer> parseBpmJson(String json) {
        List<Integer> bpms = new ArrayList<>();
        maxBpm = minBpm = 0;
        try {
            JSONArray jo = new JSONArray(json);
            for (int i = 0; i < jo.length(); i++) {
                bpms.add(jo.getInt(i));
                updateBpmRange(jo.getInt(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bpms;
    }

    /**
     * Turns seconds since midnight into HH:mm and drops the seconds; 3725 gives h = 1 and m = 125
     * / 60 = 2, so "01:02".
     */
    public String getStartTimeBySecond(int sec) {
        int h = sec / 3600;
        int m = sec % 3600 / 60;

        return (h > 9 ? h : "0" + h) + ":" + (m > 9 ? m : "0" + m);
    }

    /**
     * Formats epoch millis as HH:mm in the device's default time zone, with single digits padded
     * by a leading zero.
     */
    public String getEndTimeByTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);

        return (h > 9 ? h : "0" + h) + ":" + (m > 9 ? m : "0" + m);
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Back key and back arrow share this path. During a session, yes closes only when the save
     * succeeds; a short session keeps the screen open and shows the number-limit tip. No discards
     * and closes via finishAfterSave.
     */
    private void handleExit() {
        if (measuring) {
            finishAfterSave = true;
            showConfirmDialog(getString(R.string.heartRate_dialogContentOffAndSave), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                    }
                    if (stopAndSave()) {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The same dialog is reused and only its message is replaced.
     */
    void showTip(String msg) {
        if (null == tipDialog) {
            tipDialog = new TipDialog(this);
        }

        tipDialog.setMessage(msg);
        tipDialog.show();
    }

    /**
     * Green background with the sync icon when connected, red with the connect icon otherwise.
     */
    private void updateConnectState() {
        if (BleConnectionManager.getInstance().isConnected()) {
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_green_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_synchronous_gv);
        } else {
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_connection);
        }
    }

    /**
     * When disconnected, hides the sync area and the start button along with the data panel.
     */
    private void updateEmptyState() {
        if (BleConnectionManager.getInstance().isConnected()) {
            rlayNoHeartRateData.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.VISIBLE);

        } else {
            rlayNoHeartRateData.setVisibility(View.VISIBLE);
            laySync.setVisibility(View.GONE);
            ralyHaveHeartData.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replay state: the record being replayed, how many of its points are drawn, and its full and
     * partly drawn value lists.
     */
    HeartRateRecord selectedRecord;
    int plotIndex;
    List<Integer> displayedBpms = new ArrayList<>();
    List<Integer> recordBpms = new ArrayList<>();
    /**
     * Each tick rebuilds displayedBpms from the first plotIndex values, redraws the chart with the
     * record's labels, and schedules the next tick; the final frame, flagged complete, comes from
     * plotNext.
     */
    Runnable plotRunnable = new Runnable() {
        @Override
        public void run() {
            displayedBpms.clear();
            for (int i = 0; i < plotIndex; i++) {
                displayedBpms.add(recordBpms.get(i));
            }

            startTimeText = getStartTimeBySecond(selectedRecord.getSecondsOfTime());
            endTimeText = getEndTimeByTime(selectedRecord.getUpdateTime());
            heartView.setRecordData(displayedBpms, maxBpm, minBpm, endTimeText, plotIndex > recordBpms.size(), recordBpms.size());

            plotNext();
        }
    };

    /**
     * Cancels any replay in progress, parses the chosen record, and restarts from the first point;
     * at 50 ms per point, 120 points take about 6 s.
     */
    void selectRecord(int pos) {
        uiHandler.removeCallbacks(plotRunnable);
        selectedRecord = records.get(pos);
        recordBpms = parseBpmJson(selectedRecord.getHrArray());
        plotIndex = 0;
        plotNext();
    }

    void plotNext() {
        // plotIndex is raised right after posting, so each tick draws one more point than the
        // last; once every point is drawn, the chart gets its final frame with the complete flag
        // set.
        if (plotIndex < recordBpms.size()) {
            uiHandler.postDelayed(plotRunnable, 50);
            plotIndex++;
        } else {
            heartView.setRecordData(displayedBpms, maxBpm, minBpm, endTimeText, true, recordBpms.size());
        }
    }

    void stopMeasurement() {
        // Grouped by device type: the first group sends an SN stop command; the watch group clears
        // the device flag and falls through to stop wristband real-time data; DEVICE_027F closes
        // via the bracelet service when one exists; other types do nothing.
        switch (BoundDeviceManager.getInstance().getDeviceType()){
            case DEVICE_019_MINI:
            case DEVICE_019LITE:
            case DEVICE_007B:

                byte[] stopHr = SNCMD.getInstance().setHeartRateStatus(false);
                SNBLEManager.getInstance().sendCMD(stopHr);
                break;
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                WatchSyncManager.getInstance().setDeviceFlag(false);
            case DEVICE_M1:
            case DEVICE_026P:
            case DEVICE_026B:

                WristbandSyncManager.getInstance().stopRealTimeData();
                break;
            case DEVICE_027F:
                if (HitFitApplication.getInstance().getZhBraceletService() == null) {
                    break;
                } else {
                    HitFitApplication.getInstance().getZhBraceletService().closeMeasurement();
                }
                break;
            default:
                break;
        }
    }

    void startMeasurement() {
        // Mirrors stopMeasurement. DEVICE_020, DEVICE_026 and DEVICE_027C only log, so no start
        // command is sent, and the 20 s timeout fires unless beat events arrive anyway.
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_019_MINI:
            case DEVICE_019LITE:
            case DEVICE_007B:
                Log.d("dorlebex_heartrate", "startMeasurement 019 mini");
                byte[] startHr = SNCMD.getInstance().setHeartRateStatus(true);
                SNBLEManager.getInstance().sendCMD(startHr);
                break;
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                Log.d("dorlebex_heartrate", "startMeasurement 019pro/019/028/027/027s");
                WatchSyncManager.getInstance().setDeviceFlag(true);
            case DEVICE_M1:
            case DEVICE_026P:
            case DEVICE_026B:
                Log.d("dorlebex_heartrate", "startMeasurement M1");
                WristbandSyncManager.getInstance().startRealTimeData();
                break;
            case DEVICE_020:
            case DEVICE_026:
            case DEVICE_027C:
                Log.d("dorlebex_heartrate", "startMeasurement 020/026/027c");
                break;
            case DEVICE_027F:
                Log.d("dorlebex_heartrate", "startMeasurement 027f");
                if (HitFitApplication.getInstance().getZhBraceletService() == null) {
                    break;
                } else {
                    HitFitApplication.getInstance().getZhBraceletService().openMeasurement();
                }
                break;
            default:
                break;
        }
    }
}
