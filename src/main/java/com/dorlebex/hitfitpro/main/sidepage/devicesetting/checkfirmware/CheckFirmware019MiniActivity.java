/*
 * Checks the bound watch for a newer firmware build, downloads it, verifies it against an MD5
 * value and hands the file to the OTA SDK to flash it, with a dialog for each stage. A tap on the
 * check link passes connection and battery checks, then asks DialUpdateManager for firmware info.
 * The downloader and the SDK report back through callbacks, and every result is posted to one
 * main-looper handler that ignores messages once the screen is no longer active. updateState moves
 * 0 (checking) to 1 (downloading) to 2 (flashing) and decides whether leaving the screen needs a
 * confirmation. The preference flags UPDATE_019MINI and UPDATE_019MINI_ING, with the saved
 * UPDATE_019MINI_ENTITY, keep an interrupted flash alive across launches so refreshUi can offer a
 * reconnect to the OTA address.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.SnbleConnector;
import com.dorlebex.hitfitpro.bluetooth.control.device.BleDeviceHelper;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.ConnectEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.event.BatteryEvent;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model.FirmwareInfo;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the firmware check, the file download and the OTA flash. Each of these
 * callbacks only posts a message to the handler, so all dialog and state changes happen on the
 * main looper.
 */
public class CheckFirmware019MiniActivity extends BaseActivity implements FirmwareCallback, DownloadCallback, UpdateFirewareCallBack {


    private static final String TAG = CheckFirmware019MiniActivity.class.getSimpleName();
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.tv_click)
    NormalTextView tvClick;
    @BindView(R.id.tv_clickTip)
    NormalTextView tvClickTip;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.gv_loading)
    GifView gvLoading;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    private Context context;
    /**
     * 连接对话框
     */
    private ConnectingDialog connectingDialog;
    /**
     * A spinner shown while a download starts (message 16). It is dismissed by the first download
     * progress message or by an error.
     */
    private ConnectingDialog downloadingDialog;
    /**
     * 连接错误
     */
    private CustomDialog connectErrorDialog;
    private CustomDialog versionDialog;
    /**
     * Message codes for the handler. The codes 16 (show download spinner), 17 (no firmware info)
     * and 18 (firmware info arrived) are used as bare numbers in sendMessage and handleMessage, so
     * a new code must not reuse 11 to 18.
     */
    public static final int MSG_WHAT_FIRMWARE = 11;
    public static final int MSG_ERROR = 12;
    public static final int MSG_PROCESS = 13;
    public static final int MSG_UPDATE_COMPLETE = 14;
    public static final int MSG_DOWNLOAD_FIRMWARE = 15;
    /**
     * 已经是最新版本的对话框
     */
    private CustomDialog lastVersionDialog;
    /**
     * 升级中提示对话框
     */
    private DownloadProgressDialog progressDialog;
    /**
     * 更新完成提示对话框
     */
    private CustomDialog updateTipDialog;
    /**
     * Created in onCreate with this activity as both context and callback, so the SDK reports
     * through onProcess, onError and onUpdateComplete.
     */
    OTASDKUtils otaSdkUtils;
    /**
     * 拿到的版本信息
     */
    FirmwareInfo firmwareInfo;
    FirmwareInfo pendingFirmware;
    /**
     * 设备地址
     */
    String deviceMac;
    /**
     * 0:检测
     * 1:下载
     * 2:升级
     */
    int updateState = 0;
    /**
     * Read from the intent extra "data". A value of 1 makes refreshUi start downloading the saved
     * firmware info at once, without a version comparison.
     */
    int launchMode = 0;
    /**
     * Set to false at the start of onDestroy; the handler then drops every message, so no dialog
     * is shown on a finished screen.
     */
    boolean isActive = true;
    /**
     * Becomes true once a flash completes; after that batteryCheck ignores battery reports, so no
     * further low-battery prompt or UI reset happens.
     */
    boolean firmwareReady = false;
    private String pendingUrl = "";
    /**
     * Starts the flash with the current deviceMac and the downloaded file path. It is posted 1500
     * ms after the package passes its MD5 check, and onDestroy removes it so it cannot start after
     * the screen closes.
     */
    Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            otaSdkUtils.updateFirware(deviceMac, FirmwareDownloader.getInstance().getFilePath());
        }
    };
    TipDialog commonDialog;

    /**
     * Battery gate in percent: a report of 30 allows the update, 29 shows the low-battery dialog.
     * batteryLevel starts at 40, so the check on tap passes when no battery report has arrived
     * yet.
     */
    int minBatteryLevel = 30;
    int batteryLevel = 40;

    /**
     * Delivered on the main thread by EventBus after checkDeviceState requests a battery reading.
     * The level is stored for the tap check; below the threshold only the warning is shown and
     * refreshUi is not called, so the page setup waits for a later report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryCheck(BatteryEvent event) {
        if (!firmwareReady) {
            int level = event.getLevel();
            Log.d("fitwatch_firm", "battery check " + level);
            batteryLevel = level;
            if (level >= minBatteryLevel) {
                refreshUi();
            } else {
                initDialog().show();
            }
        }
    }

    /**
     * Any connect event closes the connecting spinner. When firmware info is already known, as
     * after a retry or recovery reconnect, it goes straight to the download with the start-page
     * path of handleFirmwareCheck.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectReturn(ConnectEvent connectEvent) {
        dismissConnectingDialog();
        if (firmwareInfo != null) {
            handleFirmwareCheck(true, firmwareInfo.getFirm_ver());
        }
    }

    /**
     * The views are bound before checkDeviceState because refreshUi writes to them. EventBus is
     * registered before the battery request goes out so the battery reply has a subscriber.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fireware);
        ButterKnife.bind(this);
        // Keeps the display on for the whole screen, since a download plus flash can run for some
        // time.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        otaSdkUtils = new OTASDKUtils(this, this);
        launchMode = getIntent().getIntExtra("data", 0);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        checkDeviceState();
        // Sets a local icon first. The name checks below then replace it, in order, so the first
        // matching model name wins; unmatched devices load the image URL from BleDeviceHelper,
        // with the type's default icon as placeholder.
        ivDeviceIcon.setImageResource(R.drawable.device_019mini);
        tvClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvClick.getPaint().setAntiAlias(true);//抗锯齿
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSetup.getPaint().setAntiAlias(true);
        RequestOptions defaultRequestOptions = new RequestOptions().placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        if (BleDeviceHelper.getDeviceName().contains("019Lite")) {
            Glide.with(context).asBitmap().apply(defaultRequestOptions).load(R.drawable.device_select_09lite).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("M1")) {
            Glide.with(context).asBitmap().apply(defaultRequestOptions).load(R.drawable.device_select_m1).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("M2")) {
            Glide.with(context).asBitmap().apply(defaultRequestOptions).load(R.drawable.device_select_m2).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("027X")) {
            Glide.with(context).asBitmap().apply(defaultRequestOptions).load(R.drawable.device_select_027x).into(ivDeviceIcon);
        } else {
            Glide.with(this)
                    .load(BleDeviceHelper.getDeviceImageUrl())
                    .apply(defaultRequestOptions)
                    .into(ivDeviceIcon);
        }
    }

    /**
     * When BleConnectionManager reports a connection, a battery report is requested, and the
     * UI waits for batteryCheck. Otherwise the UI is set up at once.
     */
    private void checkDeviceState() {
        if (BleConnectionManager.getInstance().isConnected()) {
            WatchSyncManager.getInstance().getIoManager().requestBattery();
        } else {
            refreshUi();
        }
    }

    /**
     * The back icon asks before leaving while a download or flash is running (updateState not 0).
     * The check link needs a live connection and a battery level at or above minBatteryLevel. The
     * help link opens a web page.
     */
    @OnClick({R.id.iv_back, R.id.tv_click, R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                if (updateState != 0) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_click:
                if (BleConnectionManager.getInstance().isConnected()) {
                    // batteryLevel holds the last reported value, or the initial 40 if none was
                    // reported.
                    if (batteryLevel >= minBatteryLevel) {
                        showLoading();
                        connectDeviceForUpdate();
                    } else {
                        initDialog().show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_setup:
                openBrowser(this, "https://support.example/helplink/ota/android.html");
                break;
        }
    }

    /**
     * The callback is registered before the check starts so the reply reaches onCallBack.
     */
    private void connectDeviceForUpdate() {
        DialUpdateManager.getInstance().setCallback(this);
        DialUpdateManager.getInstance().checkFirmware();
    }

    /**
     * Uses the same guard as the back icon, so a running download or flash is not left by
     * accident.
     */
    @Override
    public void onBackPressed() {
        if (updateState != 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Non-null info is saved under UPDATE_019MINI_ENTITY even when the screen is inactive, so
     * refreshUi can restore it later; it is only posted as message 18 while active. Null info
     * posts 17, which shows the latest-version dialog.
     */
    @Override
    public void onCallBack(FirmwareInfo firmwareInfo) {
        if (firmwareInfo != null) {
            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY", firmwareInfo);
            if (isActive) sendMessage(18, firmwareInfo, handler);
        } else {
            sendMessage(17, "", handler);
        }
    }

    /**
     * Reuses one TipDialog. The message and listener are set again on every call; confirm only
     * hides the dialog.
     */
    public TipDialog initDialog() {
        if (commonDialog == null) {
            commonDialog = new TipDialog(this);
        }
        commonDialog.setMessage(getString(R.string.OTAupgrade_batteryMessage));
        commonDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.hide();
            }
        });
        return commonDialog;
    }


    private TipDialog upgradeFailDialog;

    /**
     * The retry button targets the OTA address (last byte of the bound address plus one), shows
     * the connecting spinner and reconnects. The resulting ConnectEvent then restarts the download
     * in connectReturn.
     */
    public TipDialog initUpgradeFailDialog() {
        if (upgradeFailDialog == null) {
            upgradeFailDialog = new TipDialog(this);
        }
        upgradeFailDialog.setMessage(getString(R.string.OTAUpgrade_upgradeError));
        upgradeFailDialog.setButtonText(getString(R.string.OTAUpgrade_retry));
        upgradeFailDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeFailDialog.hide();
                deviceMac = getOTAMac(BoundDeviceManager.getInstance().getBoundAddress(), 1);
                showConnectingDialog();
                connectToDevice();
            }
        });
        return upgradeFailDialog;
    }

    /**
     * Sets the page title and help link and resets updateState to 0. It then takes either the
     * recovery path for an unfinished flash or the normal path, where deviceMac is the bound
     * address.
     */
    private void refreshUi() {
        tvTitle.setText(getString(R.string.side_firmware)); //固件
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setText(getString(R.string.firm_help));
        updateState = 0;
        // The saved flag is cleared whenever BleConnectionManager reports isConnected(), so the
        // recovery branch runs only otherwise.
        boolean upgradeState = PrefsUtils.get(HitFitApplication.getInstance(), "UPDATE_019MINI", false);
        if (BleConnectionManager.getInstance().isConnected() && upgradeState) {
            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI", false);
            upgradeState = false;
        }
        if (upgradeState) { // 更新中
            // Without a bound address there is nothing to reconnect to, so no dialog is shown.
            if (StringUtils.isEmpty(BoundDeviceManager.getInstance().getBoundAddress()))
                return;
            // Restores the firmware info saved by onCallBack; if none was saved, the current field
            // is kept.
            FirmwareInfo firmware = (FirmwareInfo) PrefsUtils.getObject(HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY");
            if (firmware != null) {
                firmwareInfo = firmware;
            }
            // For an interrupted flash the watch is addressed at the OTA address, so the reconnect
            // goes there, not to the bound address.
            deviceMac = getOTAMac(BoundDeviceManager.getInstance().getBoundAddress(), 1);
            showConnectErrorDialog();
        } else {
            deviceMac = BoundDeviceManager.getInstance().getBoundAddress();
            // Launch mode 1 downloads the saved firmware directly; with no saved info nothing
            // happens and the page waits for a tap.
            if (launchMode == 1) {
                firmwareInfo = (FirmwareInfo) PrefsUtils.getObject(HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY");
                if (firmwareInfo != null) {
                    Log.d("fitwatch_firm", "init view start_page download");
                    startDownload(firmwareInfo);
                }
            }
        }
    }

    /**
     * Marks a connection attempt in progress under UPDATE_019MINI_ING before connecting.
     * getRemoteDevice throws IllegalArgumentException for a malformed address, so deviceMac must
     * be a full colon-separated address.
     */
    private void connectToDevice() {
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", true);
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceMac);
        SnbleConnector.getInstance().setRetry(true);
        SnbleConnector.getInstance().connect2(remoteDevice);
    }

    /**
     * Download progress arrives here and is forwarded as MSG_DOWNLOAD_FIRMWARE so the dialogs
     * update on the main looper.
     */
    @Override
    public void onDownloadCallBack(int process) {
        sendMessage(MSG_DOWNLOAD_FIRMWARE, process, handler);
    }

    /**
     * Non-cancelable spinner shown during the firmware check; messages 17 and 18 dismiss it.
     */
    LoadingDialog loadingDialog;

    /**
     * Bound to the main looper, so every callback posted here runs on the UI thread. The isActive
     * check drops messages that arrive after onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isActive) // 页面是否活跃
            {
                switch (msg.what) {

                    // Firmware info from the check: store it, close the spinner and compare
                    // versions with the normal path (false), which either offers the update or
                    // reports the latest version.
                    case 18:
                        FirmwareInfo json = (FirmwareInfo) msg.obj;
                        firmwareInfo = json;
                        dismissLoading();
                        handleFirmwareCheck(false, firmwareInfo.getFirm_ver());
                        break;
                    // The error code is not used. The retry dialog is shown and both the download
                    // spinner and the progress dialog are closed.
                    case MSG_ERROR:
                        upgradeFailDialog = initUpgradeFailDialog();
                        upgradeFailDialog.show();
                        if (downloadingDialog != null) downloadingDialog.dismiss();
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        break;
                    // firmwareReady stops later battery prompts, and updateState returns to 0 so
                    // leaving the screen no longer asks for confirmation.
                    case MSG_UPDATE_COMPLETE:
                        if (isActive) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            firmwareReady = true;
                            showUpdateTipDialog();
                        }
                        updateState = 0;
                        break;

                    case 16:// 显示下载对话框
                        showDownloadingDialog();
                        break;
                    // Download progress only counts in state 1. The DOWNLOAD_END value marks a
                    // finished file, which must match the MD5 from the firmware info before
                    // flashing. On a match the state becomes 2, both persistence flags are set so
                    // an interrupted flash can be recovered, the dialog switches to update mode at
                    // 0 and the flash starts 1500 ms later. On a mismatch only a toast is shown
                    // and the state stays 1.
                    case MSG_DOWNLOAD_FIRMWARE:
                        if (isActive) {
                            if (downloadingDialog != null) downloadingDialog.dismiss();
                            int process = (int) msg.obj;
                            if (updateState == 1) {
                                if (process == FirmwareDownloader.DOWNLOAD_END) {
                                    if (FirmwareDownloader.getInstance().verifyInstallPackage(FirmwareDownloader.getInstance().getFilePath(), CheckFirmware019MiniActivity.this.firmwareInfo.getFirm_md5())) {
                                        updateState = 2;
                                        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI", true);
                                        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", true);
                                        showProgress(0, true);
                                        handler.postDelayed(downloadRunnable, 1500);
                                    } else {
                                        Toast.makeText(CheckFirmware019MiniActivity.this, getString(R.string.firm_downloadError), Toast.LENGTH_LONG).show();
                                    }
                                    Log.d("fitwatch019", "run: " + deviceMac);
                                } else {
                                    showProgress(process, false);
                                }
                            }
                        }
                        break;
                    // The SDK percent is truncated for the dialog, so 57.8 shows as 57. At 100
                    // both persistence flags are cleared, so the next launch does not take the
                    // recovery path.
                    case MSG_PROCESS:
                        float percent = (float) msg.obj;
                        showProgress((int) percent, true);
                        if (percent >= 100) {
                            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI", false);
                            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
                            if (isActive && progressDialog != null) progressDialog.dismiss();
                        }
                        break;
                    // No firmware info was returned: close the check spinner and report that the
                    // watch is up to date.
                    case 17:
                        dismissLoading();
                        showLastVersionDialog();

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Replaces the last byte of a 17-character colon-separated address with that byte plus value,
     * wrapped to one byte; + binds tighter than &, so the sum is masked. Example:
     * "12:34:56:78:9A:3C" with 1 gives "12:34:56:78:9A:3D", and a last byte of FF gives 00 without
     * carrying into earlier bytes. A shorter address throws.
     */
    public String getOTAMac(String mac, int value) {
        return mac.substring(0, 15) + String.format("%02X", Integer.valueOf(mac.substring(15), 16) + value & 0xff);
    }

    /**
     * Not cancelable, so the user must choose. Confirm reconnects to deviceMac, which refreshUi
     * has already set to the OTA address.
     */
    private void showConnectErrorDialog() {
        // The dialog is built once. Later calls show the same instance.
        if (connectErrorDialog == null) {
            connectErrorDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_update_firmware_check)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, getString(R.string.firm_connecError))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (connectErrorDialog != null)
                                connectErrorDialog.dismiss();
                        }
                    }).setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The spinner is shown before the connect starts so the ConnectEvent
                            // handled in connectReturn can close it.
                            showConnectingDialog();
                            connectToDevice();
                            connectErrorDialog.dismiss();
                        }
                    })
                    .create();
            connectErrorDialog.show();
        } else {
            connectErrorDialog.show();
        }
    }

    /**
     * Shows only a confirm button. Confirm also resets the application-wide updateState, hides the
     * loading GIF and stops UpdateService.
     */
    private void showLastVersionDialog() {
        if (lastVersionDialog == null) {
            lastVersionDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_lastedVersion))
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setViewVisible(R.id.view_line, false)
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastVersionDialog.dismiss();
                            HitFitApplication.getInstance().updateState = 0;
                            gvLoading.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckFirmware019MiniActivity.this, UpdateService.class);
                            stopService(intent);

                        }
                    })
                    .create();
        }
        lastVersionDialog.show();
    }

    /**
     * Shown once a flash completes. Confirm stores pendingUrl under CURRENT_FIRMWARE_VERSION only
     * when it is not empty.
     */
    private void showUpdateTipDialog() {
        if (updateTipDialog == null) {
            updateTipDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_firmwareUpdateTip))
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setViewVisible(R.id.view_line, false)
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!StringUtils.isEmpty(pendingUrl)) {
                                PrefsUtils.put(context, AppConstants.CURRENT_FIRMWARE_VERSION, pendingUrl);
                            }
                            updateTipDialog.dismiss();
                        }
                    })
                    .create();
        }
        updateTipDialog.show();
    }

    /**
     * The dialog is created once and reused. The message is set after show on every call.
     */
    private void showConnectingDialog() {
        if (connectingDialog == null) {
            connectingDialog = new ConnectingDialog(this, R.style.Dialog);
        }
        connectingDialog.show();
        connectingDialog.setMessage(getString(R.string.firm_connecting));
    }

    private void showDownloadingDialog() {
        if (downloadingDialog == null) {
            downloadingDialog = new ConnectingDialog(this, R.style.Dialog);
        }
        downloadingDialog.show();
        downloadingDialog.setMessage(getString(R.string.firm_downloadingFirm));
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
        }
    }

    /**
     * Creates the progress dialog on first use and does nothing once inactive. isUpdating picks
     * the flashing message over the downloading message; the same dialog serves both stages.
     */
    private void showProgress(int process, boolean isUpdating) {
        if (isActive) {
            if (progressDialog == null) {
                progressDialog = new DownloadProgressDialog(this, R.style.Dialog);
            }
            progressDialog.show();
            progressDialog.setProgress(process);
            if (isUpdating) {
                progressDialog.setMessage(getString(R.string.firm_updating));
            } else {
                progressDialog.setMessage(getString(R.string.firm_downloadingFirm));
            }
        }
    }

    /**
     * The OTA SDK callbacks below only forward to the handler so that all UI work runs on the main
     * looper.
     */
    @Override
    public void onError(int errorCode) {
        sendMessage(MSG_ERROR, errorCode, handler);
    }

    @Override
    public void onProcess(float percent) {
        sendMessage(MSG_PROCESS, percent, handler);
        Log.d(TAG, "onProcess: " + percent);
    }

    @Override
    public void onUpdateComplete() {
        Log.d(TAG, "onUpdateComplete: ");
        sendMessage(MSG_UPDATE_COMPLETE, "", handler);
    }

    /**
     * isActive is cleared first so messages handled during teardown are dropped. Only
     * UPDATE_019MINI_ING is cleared; UPDATE_019MINI stays set during an unfinished flash, so the
     * next open still takes the recovery path. The pending flash start is removed and EventBus is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
        handler.removeCallbacks(downloadRunnable);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The start-page path (true) downloads the known firmware without comparing. Otherwise the
     * stored device version is read after the model prefix plus "V1.", so a stored prefix followed
     * by "V1.15" yields 15; a missing record or another format leaves 0. A server version of "16"
     * then offers the update and "15" reports the latest version. A version containing "_" or a
     * non-number, caught by the outer try, also reports the latest version.
     */
    void handleFirmwareCheck(boolean isStartPage, String firmwareVersion) {
        try {
            if (isStartPage) {
                if (firmwareInfo != null) {
                    Log.d("fitwatch_firm", "init start_page download");
                    startDownload(firmwareInfo);
                }
            } else {
                DeviceRecord deviceRecord = DataRepository.getInstance().queryDevice(BoundDeviceManager.getInstance().getBoundAddress());
                int currentVersion = 0;
                try {
                    currentVersion = Integer.parseInt(deviceRecord.getVersion().substring((DeviceFeatures.getModelPrefix() + "V1.").length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!firmwareVersion.contains("_") && Integer.parseInt(firmwareVersion) > currentVersion) {
                    showVersionDialog(firmwareVersion, String.valueOf(currentVersion));
                } else {
                    showLastVersionDialog();
                }
            }
        } catch (Exception e) {
            showLastVersionDialog();
            e.printStackTrace();
        }
    }

    /**
     * Built once. Its cancel button is labelled as exit and finishes the activity; confirm only
     * closes the dialog and stays.
     */
    CustomDialog exitDialog;

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CustomDialog.Builder(this)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setTheme(R.style.Dialog)
                    .setText2(R.id.tv_tipMessageMain, context.getString(R.string.firm_tipNoExit))
                    .setText2(R.id.tv_cancel, getResources().getString(R.string.firm_exit))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitDialog.dismiss();
                            CheckFirmware019MiniActivity.this.finish();
                        }
                    })
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exitDialog.dismiss();
                        }
                    }).create();
        }
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    /**
     * Both versions are shown through BluetoothDataHandler.formatVersion. Confirm downloads the
     * firmware info held at that moment.
     */
    private void showVersionDialog(String version, String currentVersion) {
        /**
         * 立即升级或者忽略版本
         */
        PrefsUtils.get(this, AppConstants.CURRENT_FIRMWARE_VERSION, "");
        // This dialog is rebuilt on every call, so it always shows the versions just checked.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        if (versionDialog == null) {
            versionDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_update_firmware_check)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
                    .setText2(R.id.tv_currentVersion, BluetoothDataHandler.getInstance().formatVersion(Integer.parseInt(currentVersion)))
                    .setText2(R.id.tv_newVersion, BluetoothDataHandler.getInstance().formatVersion(Integer.parseInt(version)))
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            versionDialog.dismiss();
                        }
                    }).setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (firmwareInfo != null) {
                                pendingFirmware = firmwareInfo;
                            }
                            if (firmwareInfo != null) {
                                Log.d("fitwatch_firm", "battery check start_page download");
                                startDownload(firmwareInfo);
                            }
                            versionDialog.dismiss();
                        }
                    })
                    .create();
            versionDialog.show();
        } else {
            versionDialog.show();
        }
    }

    /**
     * Posts 16 for the spinner and moves to state 1 so download progress messages are accepted.
     * The local file name is the last segment of the firmware URL, and the downloader reports back
     * to onDownloadCallBack.
     */
    private void startDownload(FirmwareInfo firmwareInfo) {
        sendMessage(16, "", handler);
        updateState = 1;
        FirmwareDownloader.getInstance().setName(extractFileName(firmwareInfo.getFirmware()));
        FirmwareDownloader.getInstance().init(this, null);
        FirmwareDownloader.getInstance().download(firmwareInfo.getFirmware());
        FirmwareDownloader.getInstance().setCallBack(this);
    }

    /**
     * Returns the text after the last slash, so ".../fw/app_16.bin" gives "app_16.bin". A path
     * without slashes is returned whole, and because split drops trailing empty strings, "a/b/"
     * gives "b".
     */
    private String extractFileName(String path) {
        String[] strings = path.split("/");
        String res = strings[strings.length - 1];
        return res;
    }


    /**
     * Not cancelable, so the check cannot be dismissed by the user while it runs.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Opens the URL through a chooser when some app handles a VIEW intent; otherwise a no-browser
     * toast is shown.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, getString(R.string.firm_chooseBrowser)));
        } else {
            Toast.makeText(this, getString(R.string.firm_noBrowser), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
