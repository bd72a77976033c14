/*
 * Lets the user pick a device model in a fragment, then scans for nearby Bluetooth devices and
 * connects to the one tapped. Found devices arrive three ways: the ACTION_FOUND broadcast
 * receiver, EventBus SNBLEDevice events and ConnectStatusEvent SCAN_RESULT events. Each is
 * de-duplicated by name plus address in stringList and passed to DeviceSortHelper, whose
 * onCallBack refills deviceList for DeviceAdapter. A 12 s Rx timer bounds each scan. A connected
 * CONNECT_RESULT saves the chosen model and opens MainActivity; otherwise an 80 s handler timeout
 * shows an error dialog. The shared handler runs both the Bluetooth-enable polling and that
 * timeout, and onDestroy removes both.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceAdapter;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.bindingdevice.view.ConnectErrorDialog;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.bluetooth.control.SnbleConnector;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.liaoinstan.springview.widget.SpringView;
import com.mediatek.wearable.WearableManager;
import com.dalvanex.blesdk.encapsulation.entity.SNBLEDevice;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备绑定界面
 */
public class BindiningDeviceNewActivity extends BaseActivity implements DeviceListCallback, Serializable {
    /**
     * Model picker, created lazily by showFragment or dismissFragment and hidden once selectDevice
     * runs.
     */
    DeviceSelectFragment fragment;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.rlv_deviceList)
    XRecyclerView rlvDeviceList;
    @BindView(R.id.tv_skip)
    NormalTextView tvSkip;
    @BindView(R.id.btn_refeshDevice)
    NormalTextView btnRefreshDevice;
    @BindView(R.id.springview_loading)
    SpringView springViewLoading;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.gv_loadingF)
    GifView gvLoadingF;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Model chosen in selectDevice; null until then. It is stored in preferences on confirm and
     * saved through DeviceManager on a successful connection.
     */
    DeviceInfo2 deviceInfo;

    private Context context;
    /**
     * Main-thread handler shared by the Bluetooth polling runnable, the connection timeout and the
     * 2 s adapter re-enable in the retry dialog.
     */
    Handler handler = new Handler();
    ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Backing list of DeviceAdapter. The code clears and refills this same instance, then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    List<ScanDeviceEntry> deviceList = new ArrayList<>(); // 搜索到得到设备列表
    /**
     * De-duplication keys made by joining a device's name and address; a device whose key is
     * already here is not added to the helper again until refreshDevices clears the list.
     */
    List<String> stringList = new ArrayList<>(); // 搜索到的设备名称与地址列表
    String deviceName = "";
    /**
     * From the "flag" intent extra. When true, the skip link is shown and both back paths open
     * MainActivity before closing.
     */
    boolean flag = false;
    LoadingDialog dialog;
    BluetoothDevice device;
    boolean isEnd;
    /**
     * True from refreshDevices until the load timer completes or the pull-to-refresh delay ends;
     * while true the refresh button does nothing.
     */
    boolean isScan;
    TipDialog gpsDialog;
    ConnectErrorDialog connectErrorDialog;
    /**
     * Subscription of the most recent startLoadTimer call; each call overwrites it, so closeTimer
     * only reaches the latest timer.
     */
    private Disposable mDisposable;
    DeviceAdapter deviceAdapter;
    /**
     * Receives every accepted scan entry and hands its list back through onCallBack, since this
     * activity is its DeviceListCallback.
     */
    DeviceSortHelper scanSortDeviceHelper;
    CustomDialog connectDeviceDialog;
    LinearLayoutManager mLinearLayoutManager;

    public static final String lock = "BindiningDeviceActivity_lock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindining_device_new);
        context = this;
        ButterKnife.bind(this);

        flag = getIntent().getBooleanExtra("flag", false);

        // finish() does not return early, so the rest of onCreate still runs, and onDestroy later
        // undoes the receiver and EventBus registration made below.
        if (BleConnectionManager.getInstance().isConnected()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // Receives classic discovery results; onDestroy unregisters this same receiver, so the two
        // must stay paired.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiverForRSSI, filter);

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Created before initViews because the load timer started there calls setScanEnabled on it
        // after 12 s.
        scanSortDeviceHelper = new DeviceSortHelper();
        scanSortDeviceHelper.setCallback(this);

        DeviceManager.getInstance().requestVersionInfo();

        // The list area stays hidden until selectDevice makes it visible.
        springViewLoading.setVisibility(View.GONE);
        initViews();

        showFragment();

        // Only shows tip dialogs; no permission is requested here.
        checkPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops this scan whenever the activity leaves the screen, while the BleConnectionManager
        // scan is stopped only in onDestroy.
        WearableManager.getInstance().scanDevice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEnd = true;
        scanSortDeviceHelper.setScanEnabled(false);
        BleConnectionManager.getInstance().stopScan();

        // Removing pending callbacks keeps them from running on a destroyed activity, e.g. the
        // timeout showing a Toast and an error dialog 80 s after the screen closed.
        if (handler != null) {
            if (connectTimeOutRunnable != null) {
                handler.removeCallbacks(connectTimeOutRunnable);
            }

            if (bluetoothEnableRunnable != null) {
                handler.removeCallbacks(bluetoothEnableRunnable);
            }
        }

        if (connectErrorDialog != null) {
            connectErrorDialog.dismiss();
        }

        if (service != null) {
            service.shutdown();
        }

        unregisterReceiver(mReceiverForRSSI);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the adapter and dialogs can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ConnectStatusEvent event) {
        switch (event.getType()) {
            case SCAN_RESULT:
                // Entries from this path skip isValidDevice and get a fixed RSSI of 10, unlike
                // those from onDeviceFound.
                BluetoothDevice device = event.getDevice();
                final String name = device.getName();
                Log.d("acmefit0829", "onDeviceScan\t" + name);

                // Devices without a name are dropped; named ones are added once per name plus
                // address.
                if (!StringUtils.isEmpty(name)) {
                    if (!stringList.contains(device.getName() + device.getAddress())) {
                        stringList.add(device.getName() + device.getAddress());
                        scanSortDeviceHelper.addDevice(new ScanDeviceEntry(device, 10));

                        Log.d("acmefit1", "onEventMessage: " + device.getName() + device.getAddress());

                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case CONNECT_RESULT:
                // Only a connected result acts; a failed result is ignored here, leaving the 80 s
                // timeout to report failure.
                if (event.isConnected()) {
                    if (deviceInfo != null) {
                        DeviceManager.getInstance().saveMyDevice(deviceInfo);
                    }

                    BoundDeviceManager.getInstance().reloadBoundDevice();
                    PrefsUtils.put(this, AppConstants.FIRST_USE, false);

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("bind", "bind");
                    startActivity(intent);
                    // The loading dialog is dismissed before finish so it is not left attached to
                    // the closing activity.
                    dismissLoadingDialog();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SNBLEDevice device) {
        // For model 15 a device passes only if its parsed advertisement lists manufacturer 0xc919;
        // a null or empty manufacturer list drops it. Any other model forwards every device.
        if (BleConnectionManager.getInstance().getDeviceModel() == 15) {
            boolean flag = false;
            List<Integer> list = device.mParsedAd.manufacturers;
            if (list != null && list.size() > 0) {
                for (Integer integer : list) {
                    if (integer == 0xc919) {
                        flag = true;
                    }
                }

                if (flag) {
                    onDeviceFound(device.mDevice, device.mRssi);
                }
            }
        } else {
            onDeviceFound(device.mDevice, device.mRssi);
        }
    }

    /**
     * This forms a polling loop: while Bluetooth is off, checkBluetoothEnable reposts this
     * runnable every 6 s. The loop ends once Bluetooth is on, which triggers one refresh and starts
     * the load timer, or when onDestroy removes the callback.
     */
    Runnable bluetoothEnableRunnable = new Runnable() {
        @Override
        public void run() {
            if (HitFitApplication.getInstance().isBluetoothEnable()) {
                refreshDevices();
                startLoadTimer();
                Log.d("acmefit0925bto", "refresh p");
            } else {
                // Still off: reschedule the check in 6 s.
                checkBluetoothEnable();
            }
        }
    };

    @Override
    public void onCallBack(List<ScanDeviceEntry> list) {
        deviceList.clear();
        for (ScanDeviceEntry entry : list) {
            if (entry.getDevice() != null && !StringUtils.isEmpty(entry.getDevice().getName())) {
                deviceList.add(entry);
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // With the flag set, MainActivity is opened before the default back handling finishes this
        // screen.
        if (flag) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.tv_skip, R.id.btn_refeshDevice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Stops scanning as onStop does, then returns to MainActivity only when the flag
                // is set.
                WearableManager.getInstance().scanDevice(false);

                if (flag) {
                    startActivity(new Intent(BindiningDeviceNewActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_skip:
                WearableManager.getInstance().scanDevice(false);
                Log.d("acmefit0829", "btn_skip");
                // Skip clears the first-use preference and opens MainActivity whatever the flag
                // is.
                PrefsUtils.put(this, AppConstants.FIRST_USE, false);
                startActivity(new Intent(BindiningDeviceNewActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.btn_refeshDevice:
                // A tap during a running scan is ignored. Pull-to-refresh is disabled here and
                // re-enabled by the timer's onNext after 12 s.
                if (!isScan) {
                    refreshDevices();
                    startLoadTimer();
                    //禁用刷新功能
                    springViewLoading.setEnable(false);
                }
                break;
            default:
                break;
        }
    }

    private void initSpringView() {
        // On pull: if a connection already exists, the screen closes; otherwise a new scan starts.
        // After 12 s the helper stops, isScan clears and the header closes.
        springViewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (BleConnectionManager.getInstance().isConnected()) {
                    finish();
                } else {
                    refreshDevices();
                    Log.d("acmefit0925bto", "refresh o");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanSortDeviceHelper.setScanEnabled(false);
                        isScan = false;
                        Log.d("acmefit0829", "bluetoothEnableRunnable run ");
                        springViewLoading.onFinishFreshAndLoad();
                    }
                }, 12000);
            }

            @Override
            public void onLoadmore() {
                //执行加载更多的操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springViewLoading.onFinishFreshAndLoad();
                    }
                }, 3000);
            }
        });
        // The refresh header is attached only if the loading GIF is not on screen at this moment.
        if (!gvLoadingF.isShown()) {
            springViewLoading.setHeader(new RefreshHeader(this));
        }
    }

    private void startLoadTimer() {
        // Shows the GIF, then emits once after 12 s on the main thread. onNext stops the helper,
        // hides the GIF and re-enables pull-to-refresh; onComplete follows the single emission,
        // clears isScan and disposes. E.g. refresh tapped at t=0 sets isScan true, and at t=12 s
        // both callbacks run, so the button works again.
        gvLoadingF.setVisibility(View.VISIBLE);
        Observable.timer(12000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        scanSortDeviceHelper.setScanEnabled(false);
                        gvLoadingF.setVisibility(View.GONE);
                        springViewLoading.setEnable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        isScan = false;
                        closeTimer();
                    }
                });
    }

    private void showBluetoothDisabledDialog() {
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            // Anonymous listeners can capture only final locals, and the dialog exists only after
            // create() returns, so a final one-element array is filled afterwards for them to
            // read.
            final CustomDialog[] dialogHolder = new CustomDialog[1];
            dialogHolder[0] = new CustomDialog.Builder(context)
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
                            Log.d("acmefit0829", "bluetooth cancel click");
                            // Cancel only closes the dialog; no polling is started, so no scan
                            // starts automatically when Bluetooth is turned on.
                            dialogHolder[0].dismiss();
                        }
                    })
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("acmefit0829", "bluetooth confirm click");
                            // Started with startActivity rather than for a result, so the outcome
                            // is learned by polling through checkBluetoothEnable.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                            checkBluetoothEnable();
                            dialogHolder[0].dismiss();
                        }
                    })
                    .create();
            dialogHolder[0].show();
        }
    }

    void showTipDialog(String content) {
        // One dialog instance is reused. When checkPermissions calls this twice, the second
        // message is set on the same dialog.
        if (gpsDialog == null) {
            gpsDialog = new TipDialog(BindiningDeviceNewActivity.this);
        }
        gpsDialog.setMessage(content);
        gpsDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        gpsDialog.show();
    }

    private void showConnectError() {
        if (connectErrorDialog == null) {
            connectErrorDialog = new ConnectErrorDialog(BindiningDeviceNewActivity.this);
        }

        connectErrorDialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry turns the Bluetooth adapter off and, after 2 s on the shared handler, back
                // on.
                BluetoothAdapter.getDefaultAdapter().disable();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }
                }, 2000);
                connectErrorDialog.dismiss();
            }
        });

        connectErrorDialog.show();
    }

    //刷新列表，删除之前搜索到的设备，重新搜索设备
    private void refreshDevices() {
        // Scanning stops before the lists are cleared. stringList must be cleared too, or devices
        // seen earlier would fail the de-duplication check and never reappear.
        isScan = true;
        BleConnectionManager.getInstance().stopScan();
        isEnd = true;
        deviceList.clear();
        stringList.clear();
        scanSortDeviceHelper.clear();
        deviceAdapter.notifyDataSetChanged();
        scanSortDeviceHelper.setScanEnabled(false);
        BleConnectionManager.getInstance().stopScan();
        BleConnectionManager.getInstance().startScan();
        BleConnectionManager.getInstance().connectBondedProfiles();

        isEnd = false;
        Log.d("acmefit0829", "refreshDevice!");
    }

    private void onDeviceFound(BluetoothDevice device, final int rssi) {
        // Unnamed devices are rejected before the validity check.
        if (StringUtils.isEmpty(device.getName())) {
            return;
        }

        if (BleConnectionManager.getInstance().isValidDevice(device)) {
            Log.d("acmefit0925btx", "current device\t" + device.getName() + " " + device.getAddress());

            final ScanDeviceEntry entry = new ScanDeviceEntry(device, rssi);
            // The first RSSI seen is kept; a later reading of the same device, however strong, is
            // not passed on.
            if (!stringList.contains(device.getName() + device.getAddress())) {
                stringList.add(device.getName() + device.getAddress());
                scanSortDeviceHelper.addDevice(entry);
            }
        }
    }

    private final BroadcastReceiver mReceiverForRSSI = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("acmefit0925btz", "enter the onReceive!!!");
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // A discovery result shows Bluetooth is working, so any pending enable poll is
                // cancelled.
                handler.removeCallbacks(bluetoothEnableRunnable);
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Get the "RSSI" to get the signal strength as integer,
                // but should be displayed in "dBm" units
                int _rssi = -100;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    _rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                }
                onDeviceFound(device, _rssi);
            }


        }
    };

    /**
     * 检查蓝牙是否打开
     */
    void checkBluetoothEnable() {
        // Removing before posting keeps at most one poll pending, so repeated calls do not stack
        // runnables.
        handler.removeCallbacks(bluetoothEnableRunnable);
        handler.postDelayed(bluetoothEnableRunnable, 6000);
    }

    private void initViews() {
        // Reads the same extra as the flag field: the skip link is visible only when it is true.
        if (getIntent().getBooleanExtra("flag", false)) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }

        setupTextPaint();

        rlvDeviceList.setVisibility(View.VISIBLE);
        rlvDeviceList.setNestedScrollingEnabled(false);

        // Shown only when Bluetooth is off; confirming it starts the 6 s polling loop.
        showBluetoothDisabledDialog();

        // 添加RecyclerView的头
        View localHeader = View.inflate(this, R.layout.layout_bind_device_recyclerview_header, null);

        mLinearLayoutManager = new LinearLayoutManager(this);
        // The header is added before the adapter is attached.
        rlvDeviceList.addHeaderView(localHeader);
        rlvDeviceList.setLayoutManager(mLinearLayoutManager);
        rlvDeviceList.setHasFixedSize(true);
        // The adapter gets deviceList itself, which is why the list is updated in place.
        deviceAdapter = new DeviceAdapter(deviceList);
        deviceAdapter.setItemClickListener(itemClickListener);
        rlvDeviceList.setAdapter(deviceAdapter);

        //初始化springView
        initSpringView();
        //禁用刷新功能
        springViewLoading.setEnable(false);
        // The GIF and 12 s timer start at once, although the device scan itself starts only in
        // selectDevice.
        startLoadTimer();
    }

    private void setupTextPaint() {
        tvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSkip.getPaint().setAntiAlias(true);
        btnRefreshDevice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnRefreshDevice.getPaint().setAntiAlias(true);
    }

    DeviceAdapter.ItemClickListener itemClickListener = new DeviceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Guards against a tap on a position that a list rebuild has since removed.
            if (deviceList == null || deviceList.size() <= position) {
                return;
            }

            // The tapped device is kept in a field for the confirm listener, and the helper is
            // stopped while the dialog is open.
            device = deviceList.get(position).getDevice();
            scanSortDeviceHelper.setScanEnabled(false);
            connectDeviceDialog = new CustomDialog.Builder(context)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceList_dialogTitle))
                    .setText2(R.id.tv_tipMessageMain, device.getName())
                    .setText2(R.id.tv_tipMessageMinor, device.getAddress())
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("acmefit0829", "adapter onItemClick confirm click");

                            // Scanning stops before connecting, and the connector is told to retry
                            // until the timeout turns that off.
                            BleConnectionManager.getInstance().stopScan();
                            SnbleConnector.getInstance().setRetry(true);

                            // The selection was reset, e.g. by selectDevice, so a new scan starts
                            // instead of connecting.
                            if (device == null) {
                                refreshDevices();
                                return;
                            }

                            if (deviceInfo != null) {
                                PrefsUtils.put(BindiningDeviceNewActivity.this, "DEVICE_INFO", deviceInfo);
                            }

                            // Devices without a name are not connected. Otherwise the connection
                            // starts, the loading dialog replaces the confirm dialog and the 80 s
                            // timeout is armed.
                            if (!StringUtils.isEmpty(device.getName())) {
                                BleConnectionManager.getInstance().connectDevice(device);
                                showConnectDialog();
                                deviceName = device.getName();

                                if (connectDeviceDialog != null && connectDeviceDialog.isShowing()) {
                                    connectDeviceDialog.dismiss();
                                }

                                scheduleConnectTimeout();
                            } else {
                                Toast.makeText(BindiningDeviceNewActivity.this, getString(R.string.deviceCenter_connectDeviceNoName), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.d("acmefit0829", "adapter onItemClick cancel click");
                                    if (connectDeviceDialog != null && connectDeviceDialog.isShowing()) {
                                        connectDeviceDialog.dismiss();
                                    }
                                }
                            }
                    )
                    .create();
            connectDeviceDialog.show();

        }
    };

    /**
     * 保存选择的设备类型并开始搜索设备
     */
    public void selectDevice(DeviceInfo2 deviceInfo) {
        // Entry point once a model is chosen: clears any earlier selection, swaps the picker for
        // the list and starts a fresh scan with its 12 s timer.
        this.deviceInfo = deviceInfo;

        resetSelection();
        dismissFragment();
        fragmentLayout.setVisibility(View.GONE);
        springViewLoading.setVisibility(View.VISIBLE);

        refreshDevices();
        startLoadTimer();
    }

    /** A device tapped in the previous model's list no longer counts. */
    private void resetSelection() {
        // Clears the tapped device so a pending confirm falls into the null branch and rescans.
        device = null;
        deviceName = "";
    }

    public void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        // The fragment is added only once; later calls just show the existing one.
        if (fragment == null) {
            bundle.putString(AppConstants.KEY, "device_select");
            fragment = new DeviceSelectFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.fragment_layout, fragment, "device_select");
        }
        transaction.show(fragment);
        // commitAllowingStateLoss does not throw after the activity state is saved, but the change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();

        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.deviceList_titleSelect));
        }
    }

    public void dismissFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Creates and adds a fragment if none exists so the hide has a target.
        if (fragment == null) {
            fragment = new DeviceSelectFragment();
            transaction.add(R.id.fragment_layout, fragment);
        }
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();

        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.deviceList_title));
        }
    }

    private void checkPermissions() {
        // Either location permission missing shows the tip; both can be missing and still give one
        // tip.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showTipDialog(getString(R.string.deviceCenter_noPermission));
        }

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A disabled GPS provider shows a second tip on the same dialog.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            showTipDialog(getString(R.string.deviceCenter_gpsTip));
        }
    }

    public void closeTimer() {
        // Ends the latest load timer before it emits, or releases it after completion.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    protected void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showConnectDialog() {
        // Only an existing dialog is made non-cancelable; a dialog created by showLoadingDialog
        // keeps its default.
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        showLoadingDialog();
    }

    protected void showLoadingDialog() {
        // Created lazily and reused by later connection attempts.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
    }

    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if still not connected 80 s after confirm: it drops the attempt, stops
            // connector retries, hides the loading dialog, shows a Toast and opens the retry
            // dialog.
            if (!BleConnectionManager.getInstance().isConnected()) {
                BleConnectionManager.getInstance().disconnectCurrent();
                SnbleConnector.getInstance().setRetry(false);
                if (dialog != null) {
                    dialog.dismiss();
                }

                Toast.makeText(BindiningDeviceNewActivity.this, getResources().getString(R.string.deviceList_connectTimeOut),
                        Toast.LENGTH_SHORT).show();
                showConnectError();
            }
        }
    };

    private void scheduleConnectTimeout() {
        // 80 000 ms after the connection starts. A CONNECT_RESULT that reports success first
        // finishes the activity, and onDestroy then removes this runnable.
        handler.postDelayed(connectTimeOutRunnable, 80000);
    }
}
