/*
 * Screen that lets the user pick a watch model, scans for nearby watches over Bluetooth, lists
 * them strongest signal first and connects to the one the user confirms. Found devices come from
 * two EventBus subscribers and a classic-discovery broadcast receiver. They are added to devices
 * and deviceKeys under the shared lock, keyed by name plus address. The executor then sorts them
 * by the RSSI kept in rssiMap, and the adapter is refreshed on the main thread. A confirmed pick
 * stops the scan, calls connectDevice, shows a loading dialog and arms a 20 s timeout; a connected
 * CONNECT_RESULT event opens MainActivity and finishes. When Bluetooth is off, a prompt and a 6 s
 * re-check loop delay the first scan until it comes on.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceAdapter;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.bluetooth.control.SnbleConnector;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.liaoinstan.springview.widget.SpringView;
import com.mediatek.wearable.WearableManager;
import com.dalvanex.blesdk.encapsulation.entity.SNBLEDevice;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定设备页
 */

public class BindiningDeviceActivity extends BaseActivity {

    /**
     * Monitor shared by the sort task, the list clear in refreshDeviceList and the adds in
     * onDeviceFound and the SCAN_RESULT handler. Because it is static and a constant, all
     * instances of this activity share it.
     */
    public static final String lock = "BindiningDeviceActivity_lock";
    /**
     * Kept so the anonymous click listeners can build dialogs with the activity as their context.
     */
    private Context context;
    DeviceAdapter deviceAdapter;
    /**
     * Backing list of the adapter: the same instance is passed to DeviceAdapter and is cleared,
     * appended and sorted in place. Replacing it with a new list would detach it from the adapter.
     */
    List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Dedupe keys built as name + address, the same key format used by rssiMap. A device is added
     * to devices only when its key is absent here.
     */
    List<String> deviceKeys = new ArrayList<>();
    @BindView(R.id.rlv_deviceList)
    XRecyclerView rlvDeviceList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_skip)
    NormalTextView tvSkip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    LinearLayoutManager layoutManager;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.btn_refeshDevice)
    NormalTextView btnRefeshDevice;
    @BindView(R.id.gv_loadingF)
    GifView gvLoadingF;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.iv_icon_019mini)
    ImageView ivIcon019mini;
    @BindView(R.id.iv_select_009)
    ImageView ivSelect009;
    @BindView(R.id.iv_select_019)
    ImageView ivSelect019;
    @BindView(R.id.iv_select_019mini)
    ImageView ivSelect019mini;
    @BindView(R.id.iv_select_020)
    ImageView ivSelect020;
    @BindView(R.id.iv_select_026)
    ImageView ivSelect026;
    @BindView(R.id.iv_select_027)
    ImageView ivSelect027;
    @BindView(R.id.iv_select_027C)
    ImageView ivSelect027C;
    @BindView(R.id.iv_select_027F)
    ImageView ivSelect027F;
    @BindView(R.id.iv_select_028)
    ImageView ivSelect028;
    @BindView(R.id.iv_select_028p)
    ImageView ivSelect028p;
    @BindView(R.id.iv_select_m1)
    ImageView ivSelectM1;
    @BindView(R.id.rl_device_019mini)
    RelativeLayout relativeLayout019mini;
    @BindView(R.id.select_device)
    RelativeLayout selectDevice;
    /**
     * Created with the activity on the main thread, so everything it posts runs on the UI thread:
     * the connect timeout, the Bluetooth re-check, the 800 ms scan debounce and the adapter
     * notifications from the sort task.
     */
    Handler handler = new Handler();
    String connectedName = "";
    /**
     * True when the activity was started with the boolean extra "flag"; the back arrow and the
     * back key then open MainActivity before this screen closes.
     */
    boolean fromFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the @BindView fields stay null and
        // initViews fails.
        setContentView(R.layout.activity_bindining_device);
        context = this;
        ButterKnife.bind(this);
        // EventBus rejects a second register of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The screen opens on the model picker; the scan list is shown only after a model is
        // confirmed in showModelSelect.
        selectDevice.setVisibility(View.VISIBLE);
        springviewLoading.setVisibility(View.GONE);
        initViews();
        checkGpsEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in initViews, which runs on every onCreate, so the
        // receiver is always registered here.
        unregisterReceiver(scanReceiver);
        BleConnectionManager.getInstance().stopScan();
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending timeout and re-check tasks are removed so they cannot touch dialogs or start a
        // scan after the activity is gone.
        if (handler != null && connectTimeoutTask != null) {
            handler.removeCallbacks(connectTimeoutTask);
        }
        if (handler != null && bluetoothEnableTask != null)
            handler.removeCallbacks(bluetoothEnableTask);
    }

    /**
     * Devices reported through the SNBLEDevice event take the same filtered path as classic
     * discovery results; MAIN thread mode keeps list edits on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SNBLEDevice device) {
        onDeviceFound(device.mDevice,device.mRssi);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ConnectStatusEvent event) {
        switch (event.getType()) {
            case SCAN_RESULT:
                // Unlike onDeviceFound, this path skips isValidDevice and the 800 ms debounce, and
                // it notifies the adapter directly without sorting.
                BluetoothDevice device = event.getDevice();
                String name = device.getName();
                Log.d("dorlebex0829", "onDeviceScan\t" + name);
                //增加过滤名字为空的设备
                synchronized (lock) {
                    if (name != null && !deviceKeys.contains(device.getName()+device.getAddress())) {
                        deviceKeys.add(device.getName()+device.getAddress());
                        devices.add(device);
                        //for sort
                        Log.d("dorlebex1", "onEventMessage: "+device.getName()+device.getAddress());
                        // Overwrites any stored reading with 10. That ranks above any negative
                        // RSSI, so a device seen here sorts ahead of, for example, one stored at
                        // -60.
                        rssiMap.put(device.getName()+device.getAddress(),10);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case CONNECT_RESULT:
                // Only a successful connection is handled; a failure leaves the loading dialog up
                // until connectTimeoutTask fires.
                if (event.isConnected()) {
                    BoundDeviceManager.getInstance().reloadBoundDevice();
                    // Clearing FIRST_USE here matches the skip button, so either path marks first
                    // use as done.
                    PrefsUtils.putBoolean(this, AppConstants.FIRST_USE, false);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("bind", "bind");
                    startActivity(intent);
                    // The dialog is dismissed before finish so its window is not left attached to
                    // a destroyed activity.
                    dismissLoadingDialog();
                    finish();
                }
                break;
        }
    }

    private void initViews() {
        setTextUnderline();
        rlvDeviceList.setVisibility(View.VISIBLE);
        // Register the BroadcastReceiver for classic Bluetooth discovery //
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(scanReceiver, filter);
        rlvDeviceList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        //列表头部，显示当前型号的设备图片
        View inflate = View.inflate(this,R.layout.layout_bind_device_recyclerview_header,null);
        // Kept so updateDeviceIcon can change the picture in the list header as well as
        // ivDeviceIcon.
        headerIcon = (ImageView) inflate.findViewById(R.id.iv_deviceIcon);
        rlvDeviceList.addHeaderView(inflate);
        rlvDeviceList.setLayoutManager(layoutManager);
        rlvDeviceList.setHasFixedSize(true);
        tvTitle.setText(getString(R.string.deviceList_deviceSelect));
        initRefresh();
        springviewLoading.setEnable(false);  // 等待GIF消失后才可刷新
        // Shows the loading GIF for 12 s; when it fires, onTimerFired re-enables the pull refresh
        // disabled on the line above.
        startLoadingTimeout();
        // The adapter must exist before checkBluetoothEnabled, because the re-check task it may
        // schedule calls refreshDeviceList, which notifies the adapter.
        deviceAdapter = new DeviceAdapter(devices);
        rlvDeviceList.setAdapter(deviceAdapter);
        checkBluetoothEnabled();
        deviceAdapter.setItemClickListener(itemClickListener);
        //带flag参数进入时显示跳过按钮，否则不显示
        if(getIntent().getBooleanExtra("flag",false)){
            tvSkip.setVisibility(View.VISIBLE);
        }else{
            tvSkip.setVisibility(View.GONE);
        }
        fromFlag = getIntent().getBooleanExtra("flag",false);
        // With a device already connected, the picker is skipped. This happens after the receiver
        // is registered, so onDestroy's unregister still matches.
        if(BleConnectionManager.getInstance().isConnected()){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
    }
    private ImageView headerIcon;

    /**
     * Maps the model id in BleConnectionManager to a drawable for both icons. Ids 0, 1, 2, 3, 10,
     * 11 and 14 have cases. The ids 4, 5, 8, 9 and 15 that showModelSelect can also set hit
     * default and leave the icon unchanged.
     */
    private void updateDeviceIcon() {
        switch (BleConnectionManager.getInstance().getDeviceModel()) {
            case 0:
                ivDeviceIcon.setImageResource(R.drawable.device_watch);
                if(headerIcon!=null)
                headerIcon.setImageResource(R.drawable.device_watch);
                break;
            case 1:
            case 3:
            case 10:
            case 11:
            case 14:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_020);
                if(headerIcon!=null)
                    headerIcon.setImageResource(R.drawable.device_watch_020);
                break;
            case 2:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_019);
                if(headerIcon!=null)
                    headerIcon.setImageResource(R.drawable.device_watch_019);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the latest device dialog so its confirm and cancel listeners can dismiss it.
     */
    CustomDialog deviceDialog;
    DeviceAdapter.ItemClickListener itemClickListener = new DeviceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // The index is checked against the current size because a refresh can shrink the list
            // between binding a row and clicking it.
            if (devices != null && devices.size() > position) {
                // Captured once so the confirm action uses this device object even if a later sort
                // moves it to another index.
                final BluetoothDevice selectedDevice = devices.get(position);
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                deviceDialog = builder.setTheme(R.style.Dialog)
                        .setHeight(R.dimen.common_dialog_height)
                        .setWidth(R.dimen.common_dialog_width)
                        .setCancelable(false)
                        .setContentView2(R.layout.commondialog)
                        .setText2(R.id.tv_title, getResources().getString(R.string.deviceList_dialogTitle))
                        .setText2(R.id.tv_tipMessageMain, devices.get(position).getName())
                        .setText2(R.id.tv_tipMessageMinor, devices.get(position).getAddress())
                        .setOnClickListener2(R.id.rlay_confirm,new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("dorlebex0829", "adapter onItemClick confirm click");
                                // The list may have been cleared by a refresh while the dialog was
                                // open, so the device is checked again before use.
                                if (devices.contains(selectedDevice)) {
                                    // Scanning is stopped before the connect request so a later
                                    // discovery result does not change the list while connecting.
                                    BleConnectionManager.getInstance().stopScan();
                                    SnbleConnector.getInstance().setRetry(true);
                                    BleConnectionManager.getInstance().connectDevice(selectedDevice);
                                    // Shows the loading dialog that connectTimeoutTask or the
                                    // CONNECT_RESULT handler later dismisses.
                                    prepareConnecting();
                                    connectedName = selectedDevice.getName();
                                    if (deviceDialog != null && deviceDialog.isShowing())
                                        deviceDialog.dismiss();
                                    // Each confirm posts another timeout; pending ones are removed
                                    // only in onDestroy.
                                    startConnectTimeout();
                                }
                            }
                        }).setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("dorlebex0829", "adapter onItemClick cancel click");
                                if (deviceDialog != null && deviceDialog.isShowing())
                                    deviceDialog.dismiss();
                            }
                        }).create();
                deviceDialog.show();
            }
        }
    };

    private void startConnectTimeout() {
        // 20000 ms = 20 s for the device to report connected.
        handler.postDelayed(connectTimeoutTask, 20000);
    }

    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // If the connection succeeded in time, the task does nothing. A success normally
            // finishes the activity first, and onDestroy removes the task.
            if (!BleConnectionManager.getInstance().isConnected()) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Toast.makeText(BindiningDeviceActivity.this, getResources().getString(R.string.deviceList_connectTimeOut), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void prepareConnecting() {
        // setCancelable reaches only a dialog already created by an earlier showLoadingDialog
        // call.
        if (loadingDialog != null)
            loadingDialog.setCancelable(false);
        showLoadingDialog();
    }

    private void setTextUnderline() {
        // setFlags replaces all paint flags, which is why anti-aliasing is set again right after
        // each call.
        btnRefeshDevice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        btnRefeshDevice.getPaint().setAntiAlias(true);//抗锯齿

        tvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSkip.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void initRefresh() {
        // Pull-to-refresh closes the screen when already connected; otherwise it rescans. Either
        // way the spinner stops after 12 s, and only then is refreshing cleared.
        springviewLoading.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {
                if (BleConnectionManager.getInstance().isConnected()) {
                    finish();
                } else {
                    refreshDeviceList();
                    Log.d("dorlebex3", "refresh o");
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //执行完成，关闭
                        Log.d("dorlebex3", "bluetoothEnableRunnable run ");
                        springviewLoading.onFinishFreshAndLoad();
                        refreshing = false;
                    }
                }, 12000);
            }

            @Override
            public void onLoadmore() {
                // Load-more has no data to fetch; it only closes the footer after 3 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 3000);
            }
        });
        // The refresh header is set only while the GIF view is not shown.
        if (!gvLoadingF.isShown()) {
            springviewLoading.setHeader(new RefreshHeader(this));
        }

    }

    /**
     * Holds the subscription of the latest startLoadingTimeout call; each call overwrites it, and
     * closeTimer disposes only that one.
     */
    private Disposable timerDisposable;

    /**
     * Observable.timer emits a single 0L after 12000 ms and then completes, so onNext runs once
     * and onComplete follows. observeOn puts both on the main thread, where the views are changed.
     */
    private void startLoadingTimeout() {
        gvLoadingF.setVisibility(View.VISIBLE);
        //开启刷新延时事件
        Observable.timer(12000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                   Observer<Long>() {
                                                                                       @Override
                                                                                       public void onSubscribe(Disposable d) {
                                                                                           timerDisposable = d;
                                                                                       }

                                                                                       @Override
                                                                                       public void onNext(Long aLong) {
                                                                                           // Hides the GIF and re-enables pull refresh.
                                                                                           onTimerFired(aLong);
                                                                                       }

                                                                                       @Override
                                                                                       public void onError(Throwable
                                                                                                                   e) {

                                                                                       }

                                                                                       @Override
                                                                                       public void
                                                                                       onComplete() {
                                                                                           Log.d("dorlebex3", "onComplete: ");
                                                                                           // Completion of the 12 s timer also clears the
                                                                                           // refreshing guard set by refreshDeviceList.
                                                                                           refreshing = false;
                                                                                           closeTimer();
                                                                                       }

                                                                                       public
                                                                                       void onTimerFired(Long
                                                                                                                 aLong) {
                                                                                           gvLoadingF.setVisibility(View.GONE);
                                                                                           springviewLoading.setEnable(true);
                                                                                       }

                                                                                   });
    }

    /**
     * One worker thread, so sorts run one at a time and off the UI thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /* BroadcastReceiver for classic Bluetooth discovery */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("dorlebex0925btz", "enter the onReceive!!!");
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //蓝牙扫描成功移除延迟刷新任务
                handler.removeCallbacks(bluetoothEnableTask);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Bundle extras = intent.getExtras();
                // Bundle.getShort returns 0 for a missing key, so with extras present but no
                // EXTRA_RSSI the value is 0; -100 is used only when there are no extras.
                short rssi = -100;
                if (extras != null) {
                    rssi = extras.getShort(BluetoothDevice.EXTRA_RSSI);
                }
                onDeviceFound(device, rssi);
            }
        }
    };
    /**
     * Re-checks every 6 s until Bluetooth reports enabled, then starts a scan and the 12 s loading
     * timer. While Bluetooth stays off, it keeps rescheduling itself until onDestroy removes it.
     */
    Runnable bluetoothEnableTask = new Runnable() {
        @Override
        public void run() {
            if(HitFitApplication.getInstance().isBluetoothEnable()){//是蓝牙开着而不是打开
                refreshDeviceList();
                startLoadingTimeout();
                Log.d("dorlebex0925bto", "refresh p");
            }else{
                // Bluetooth still off: post itself again 6 s later via scheduleBluetoothEnable.
                scheduleBluetoothEnable();
            }
        }
    };
    /**
     * Starts a fresh scan. Order matters: the old scan is stopped before the lists are cleared, so
     * no late result lands between clear and restart. rssiMap is not cleared and onDeviceFound
     * keeps only the first reading per key, so a device found again keeps its earlier RSSI.
     */
    private void refreshDeviceList() {
        refreshing = true;
        BleConnectionManager.getInstance().stopScan();
        // The lock keeps this clear from racing a sort running on the executor.
        synchronized (lock) {
            devices.clear();
            deviceKeys.clear();
        }
        deviceAdapter.notifyDataSetChanged();
        BleConnectionManager.getInstance().startScan();
        // Called right after startScan, within the same refresh.
        BleConnectionManager.getInstance().connectBondedProfiles();
        Log.d("dorlebex0829", "refreshDevice!");
    }

    /**
     * Guards the refresh button against overlapping scans; set by refreshDeviceList and cleared by
     * the 12 s pull-refresh task or the loading timer's onComplete.
     */
    boolean refreshing;

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the WearableManager scan when the screen leaves the foreground; the
        // BleConnectionManager scan keeps running until onDestroy, a refresh or a connect.
        WearableManager.getInstance().scanDevice(false);
    }

    private void checkBluetoothEnabled() {
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            // A one-element array lets the listeners, built before create returns, reach the
            // dialog that is stored afterwards.
            final CustomDialog[] dialogs = new CustomDialog[1];
            dialogs[0] = new CustomDialog.Builder(context)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.deviceList_noBt))
                    .setTextVisible(R.id.tv_tipMessageMinor, false)
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("dorlebex0829", "bluetooth cancel click");
                            // Cancelling only closes the prompt, so no scan starts until the user
                            // refreshes or picks a model.
                            dialogs[0].dismiss();
                        }
                    })
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("dorlebex0829", "bluetooth confirm click");
                            // Started with startActivity, so no result comes back; polling with
                            // bluetoothEnableTask is how the screen learns Bluetooth came on.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                            scheduleBluetoothEnable();
                            dialogs[0].dismiss();
                        }
                    })
                    .create();
            dialogs[0].show();
        }
    }

    void scheduleBluetoothEnable() {
        // Removing first keeps at most one pending copy of the task.
        handler.removeCallbacks(bluetoothEnableTask);
        handler.postDelayed(bluetoothEnableTask, 6000);
    }

    @OnClick({R.id.iv_back,  R.id.btn_refeshDevice, R.id.tv_skip,R.id.iv_select_028p,R.id.iv_select_028,R.id.iv_select_027,R.id.iv_select_007B,R.id.iv_select_020,R.id.iv_select_019,R.id.iv_select_019mini,R.id.iv_select_m1,R.id.iv_select_026,R.id.iv_select_009,R.id.rl_device_019mini,R.id.iv_select_027F,R.id.iv_select_027C,R.id.iv_select_027Mini})
    public void onViewClicked(View view) {
        // Model buttons map view ids to model numbers; some ids share a number (three ids give 2,
        // both 027F and 009 give 5). Clicks are bound by id, so iv_select_007B and
        // iv_select_027Mini work without @BindView fields.
        switch (view.getId()) {
            case R.id.iv_back:
                WearableManager.getInstance().scanDevice(false);
                if(fromFlag)
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.btn_refeshDevice:
                // Ignored while a refresh is in progress, so repeated taps do not restart the
                // scan.
                if (!refreshing) {
                    refreshDeviceList();
                    startLoadingTimeout();
                    // Pull refresh stays off until the 12 s loading timer turns it back on.
                    springviewLoading.setEnable(false);
                }
                break;
            case R.id.tv_skip:
                WearableManager.getInstance().scanDevice(false);
                Log.d("dorlebex0829", "btn_skip");
                PrefsUtils.putBoolean(this, AppConstants.FIRST_USE, false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
                case R.id.iv_select_028:
                case R.id.iv_select_028p:
                    // These two ids set the model at once, before the dialog; the other ids set it
                    // only when the dialog is confirmed.
                    BleConnectionManager.getInstance().setDeviceModel(0);
                    showModelSelect(0);
                    break;
                case R.id.iv_select_027Mini:
                    showModelSelect(2);
                    break;
                case R.id.iv_select_019mini:
                    showModelSelect(2);
                    break;
                case R.id.rl_device_019mini:
                    showModelSelect(2);
                    break;
                case R.id.iv_select_027:
                    showModelSelect(8);
                    break;
            case R.id.iv_select_027C:
                showModelSelect(10);
                break;
            case R.id.iv_select_027F:
                showModelSelect(5);
                break;
            case R.id.iv_select_026:
                showModelSelect(3);
                break;
            case R.id.iv_select_007B:
                showModelSelect(15);
                break;
            case R.id.iv_select_020:
                showModelSelect(1);
                break;
            case R.id.iv_select_019:
                showModelSelect(9);
                break;
            case R.id.iv_select_m1:
                showModelSelect(4);
                break;
            case R.id.iv_select_009:
                showModelSelect(5);
                break;
        }
    }

    /**
     * Read by the confirm listener, so the model applied is the one from the latest button press.
     */
    int selectedModel;
    void showModelSelect(int modelId){
        selectedModel = modelId;
        // One CommonDialog is reused; each call replaces its confirm listener. Dismissing without
        // confirming changes nothing, except the model already set for the 028 ids.
        if(modelDialog==null)
            modelDialog = new CommonDialog(this);
        modelDialog.setTailText(getString(R.string.deviceCenter_selectedModelTip));
        modelDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
                // Applied before updateDeviceIcon below, which reads the model back from
                // BleConnectionManager.
                BleConnectionManager.getInstance().setDeviceModel(selectedModel);
                // Switches from the model picker to the scan list, then starts the scan and the 12
                // s loading GIF.
                selectDevice.setVisibility(View.GONE);
                springviewLoading.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.deviceList_deviceConnection));
                refreshDeviceList();
                startLoadingTimeout();
                updateDeviceIcon();
            }
        });
        modelDialog.show();
    }
    CommonDialog modelDialog;
    public void closeTimer() {
        if (timerDisposable != null) {
            // Disposing an already completed subscription has no effect, so calling this from
            // onComplete is harmless.
            timerDisposable.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // The extra start keeps MainActivity in front when the screen was opened with the flag;
        // super then finishes this activity.
        if(fromFlag)
        startActivity(new Intent(this,MainActivity.class));
        super.onBackPressed();
    }

    /**
     * Signal strength per name + address key, used by sortByRssi. onDeviceFound stores only the
     * first reading for a key; the SCAN_RESULT handler always overwrites with 10. Entries are
     * never removed.
     */
    private Map<String, Integer> rssiMap = new HashMap<>();
    private void onDeviceFound(BluetoothDevice device, int rssi) {
        // Devices with no name, or rejected by isValidDevice, are dropped before any list is
        // touched.
        if (StringUtils.isEmpty(device.getName()) || !BleConnectionManager.getInstance().isValidDevice(device))
            return;
        Log.d("dorlebex0925btx", "current device\t" + device.getName());
        if ("com.dorlebex.forevergofit".contains("timex2")) {
            if (device.getName().contains("iCon") || device.getName().contains("019Mini")) {
            } else {
                return;
            }
        }

        Log.d("dorlebex0925btx", "current device\t" + device.getName() + "\t" + device.getAddress() + " rssi is\t" + rssi);
        if (device.getName() != null) {
            synchronized (lock) {
                // The first RSSI seen for a key wins; later readings of the same device are
                // ignored.
                if(rssiMap.get(device.getName()+device.getAddress())==null){
                    rssiMap.put(device.getName()+device.getAddress(), (int) rssi);
                }
                if (!deviceKeys.contains(device.getName()+device.getAddress())) {
                    deviceKeys.add(device.getName()+device.getAddress());
                    devices.add(device);
                }
            }
            // Debounce: the first find posts one 800 ms task, and finds inside that window only
            // add to the list. For example, five devices found within 300 ms lead to a single sort
            // 800 ms after the first.
            if (!scanPending) {
                scanPending = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanPending = false;
                        // The sort and the notify that follows run on the executor and then back
                        // on the main thread.
                        rlvDeviceList.setVisibility(View.VISIBLE);
                        sortAndRefresh();
                    }
                }, 800);
            }
        }
    }
    boolean scanPending;
    private void sortAndRefresh() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Held for the whole sort, so neither the adders nor refreshDeviceList can change
                // devices mid-sort.
                synchronized (lock) {
                    try {
                        //只有所有设备都记录了信号强度时才排序
                        boolean allInside = true;
                        for (BluetoothDevice device : devices) {
                            // Once one device lacks an entry, allInside stays false and the sort
                            // is skipped. Both add paths write rssiMap for a key when they add it
                            // to the list, so this normally holds.
                            if (allInside && rssiMap.keySet().contains(device.getName() + device.getAddress())) {
                                continue;
                            } else {
                                allInside = false;
                            }
                        }
                        sortByRssi(allInside);
                        // The adapter must be notified on the main thread, so the call is posted
                        // to handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                deviceAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {e.printStackTrace();}
                }
            }
        });
    }

    /**
     * Sorts devices in place, strongest RSSI first, by repeated neighbour swaps: each of n passes
     * walks j from 1 and moves a stronger device one slot forward. Trace for RSSIs [A -80, B -50,
     * C -70]: B beats A, giving [B, A, C]; C beats A, giving [B, C, A]; later passes change
     * nothing. Equal values are never swapped.
     */
    private void sortByRssi(boolean allInside) {
        if (allInside && rssiMap != null && rssiMap.keySet().size() > 0) {
            BluetoothDevice temp = null;
            int tempLevel = 0;
            for (int i = 0; i <= devices.size() - 1; i++) {
                for (int j = 0; j <= devices.size() - 1; j++) {
                    if (j == 0) {
                        temp = devices.get(0);

                        // Unboxing cannot fail here, because allInside confirmed every device has
                        // a key in rssiMap.
                        tempLevel = rssiMap.get(temp.getName()+temp.getAddress());
                    } else {
                        BluetoothDevice tempChange = devices.get(j);
                        if (tempLevel < rssiMap.get(tempChange.getName()+tempChange.getAddress())) {
                            // temp is the device at j-1, so these two sets swap the pair; then
                            // temp moves to whatever now sits at j.
                            devices.set(j - 1, tempChange);
                            devices.set(j, temp);
                        }
                        temp = devices.get(j);
                        tempLevel = rssiMap.get(temp.getName()+temp.getAddress());
                    }
                }
            }
        }
    }

    /**
     * Created lazily and shared by prepareConnecting, the connect timeout and the CONNECT_RESULT
     * handler.
     */
    LoadingDialog loadingDialog;

    /**
     * 显示加载动画
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Reuses the single instance, so repeated connects show the same dialog.
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Only the GPS provider is tested; network location being on does not prevent the tip.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);

// 判断GPS模块是否开启，未开启则提示
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            showGpsTip();
        }
    }
    CommonDialog gpsDialog;
    void showGpsTip(){
        // Reused like modelDialog; each call replaces the text and the confirm listener.
        if(gpsDialog==null)
            gpsDialog = new CommonDialog(this);
        gpsDialog.setTailText(getString(R.string.deviceCenter_gpsTip));
        gpsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(
                        Settings.ACTION_SECURITY_SETTINGS);
                // Request code 0; on return the user is back on this screen.
                startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
            }
        });
        gpsDialog.show();
    }
}
