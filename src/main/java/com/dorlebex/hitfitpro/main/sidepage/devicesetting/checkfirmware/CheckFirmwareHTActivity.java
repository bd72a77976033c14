/*
 * Lets the user check for, download and install a watch dial firmware update on the bound band.
 * Tapping the check link asks DialUpdateManager for a FirmwareInfo, and onCallBack sends it to the
 * main-looper handler as message 18. checkFirmwareVersion compares the result with the watch's
 * version and dial serial, then shows either the update dialog or the up-to-date dialog (message
 * 17). Confirming starts FirmwareDownloader, whose progress comes back as message 19; a verified
 * package goes to startDfu, and EventBus SyncState events then drive the shared progress dialog
 * until FINISH or FAIL. isAlive makes handler messages and events that arrive after onDestroy
 * return early.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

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
import com.dorlebex.hitfitpro.bluetooth.control.device.BleDeviceHelper;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.SyncState;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.LoadingDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model.FirmwareInfo;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.DialUiInfo;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.WristbandVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CheckFirmwareHTActivity extends BaseActivity implements FirmwareCallback, DownloadCallback {
    /**
     * One dialog shared by download progress (message 19) and DFU transfer events; created in
     * initViews, so it exists before either path can run.
     */
    com.dorlebex.hitfitpro.common.widget.LoadingDialog progressDialog;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.gv_loading)
    GifView gvLoading;
    @BindView(R.id.tv_click)
    NormalTextView tvClick;
    @BindView(R.id.tv_clickTip)
    NormalTextView tvClickTip;

    /**
     * Built lazily on first use in showExitDialog and reused afterwards.
     */
    CustomDialog exitDialog;
    private CustomDialog firmwareDialog;
    private CustomDialog lastVersionDialog;
    private CustomDialog firmwareUpdateDialog;

    private static final String TAG = "CheckFirmwareHTActivity";
    /**
     * Set by handler message 18; downloadFirmware takes the URL from it and message 19 checks the
     * package against its MD5.
     */
    FirmwareInfo firmwareInfo;

    int launchMode = 0;
    /**
     * Nonzero makes both the back icon and the system back button ask for confirmation through
     * showExitDialog; zero lets them finish directly.
     */
    int updateState = 0;

    /**
     * Set when the download reports completion; read 3 s later by the delayed runnable in
     * startDfu.
     */
    String filePath;
    /**
     * Cleared first in onDestroy so that callbacks, events and handler messages arriving
     * afterwards return without touching views.
     */
    boolean isAlive = true;
    private String downloadPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fireware);
        ButterKnife.bind(this);
        // Keeps the display on so it doesn't sleep during a long download and dial transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        launchMode = getIntent().getIntExtra("data", 0);
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fills the inherited context field that the Glide calls below use.
        context = this;
        initViews();
        tvClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvClick.getPaint().setAntiAlias(true);//抗锯齿
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetup.getPaint().setAntiAlias(true);//抗锯齿

        // The bound device type's default icon is shown until the chosen image loads, and stays if
        // loading fails.
        RequestOptions requestOptions = new RequestOptions().placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        // Order matters: the first matching substring wins, so a name containing both "M1" and
        // "027X" gets the M1 image. Names matching none of the four load the remote image URL.
        if (BleDeviceHelper.getDeviceName().contains("019Lite2")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_09lite2).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("M1")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_m1).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("M2")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_m2).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("027X")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_027x).into(ivDeviceIcon);
        } else {
            Glide.with(this).load(BleDeviceHelper.getDeviceImageUrl()).apply(requestOptions).into(ivDeviceIcon);
        }
    }

    /**
     * Handles back and check; tv_setup is bound here but has no case, so a click on it falls
     * through doing nothing.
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
                // With no config from the wristband manager the click is ignored silently.
                WristbandConfig config = WristbandApplication.getWristbandManager().getWristbandConfig();
                if (config == null) return;
                WristbandVersion mWristbandVersion = config.getWristbandVersion();
                // Only watches reporting ext-dial upgrade get a server check; any other watch goes
                // straight to the up-to-date dialog through message 17.
                if (mWristbandVersion.isExtDialUpgrade()) {
                    if (BleConnectionManager.getInstance().isConnected()){
                        // The loading dialog stays up until onCallBack dismisses it.
                        showLoadingDialog();
                        startDownload();
                    }else {
                        Toast.makeText(CheckFirmwareHTActivity.this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    sendMessage(17, "", handler);
                }
                break;
        }
    }
    private void startDownload() {
        // The callback must be set before checkFirmware so the result reaches onCallBack.
        DialUpdateManager.getInstance().setCallback(this);
        DialUpdateManager.getInstance().checkFirmware();
    }

    @Override
    public void onCallBack(FirmwareInfo firmwareInfo) {
        dismissLoadingDialog();
        if (firmwareInfo!=null){
            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_HT_ENTITY",firmwareInfo);
            if (isAlive){
                sendMessage(18, firmwareInfo, handler);
            }
        }else{
            sendMessage(17, "", handler);
        }
    }



    @Override
    public void onBackPressed() {
        if (updateState != 0) {
            showExitDialog();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before anything else so late events and messages stop at their isAlive checks.
        isAlive = false;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // initDialog creates the battery dialog if it is missing, so calling it here also works
        // when the dialog was never shown.
        if (initDialog().isShowing()) {
            initDialog().dismiss();
        }
    }
    /**
     * Lazily creates one TipDialog and reuses it. Each call re-applies the battery message and a
     * confirm listener that only hides the dialog; it is shown on a FAIL event with progress 2.
     */
    public com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog initDialog() {
        if (batteryDialog == null) {
            batteryDialog = new com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog(this);
        }
        batteryDialog.setMessage(getString(R.string.OTAupgrade_batteryMessage));
        batteryDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batteryDialog.hide();
            }
        });
        return batteryDialog;
    }
    com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog batteryDialog;
    /**
     * tvSetup ends up GONE: the visible state and text set just before are overridden at once.
     */
    private void initViews() {
        tvTitle.setText(getString(R.string.side_firmware));
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setText(getString(R.string.firm_help));
        tvSetup.setVisibility(View.GONE);
        progressDialog = new LoadingDialog(this, R.style.Dialog);
    }

    /**
     * Sets DIAL_UPDATE to true, and disableDialUpdate clears it on FINISH or FAIL. It drops the
     * current BLE connection and releases and re-initialises WatchFaceManager. The transfer itself
     * starts 3000 ms later on the handler, while the dialog already shows 0 and the prepare text.
     */
    private void startDfu() {
        if (!isAlive) return;
        Log.d("dorlebex_dfu", "sendDFU: *** ");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setHideButtonVisible(false);
        PrefsUtils.put(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        BleConnectionManager.getInstance().disconnectCurrent();
        WatchFaceManager.getInstance().release();
        WatchFaceManager.getInstance().initDfu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No transfer starts if no downloaded file path was recorded.
                if (filePath != null) {
                    WatchFaceManager.getInstance().startDfu(filePath, true);
                }
                Log.d("dorlebex_dfu", "startDialDFU  ");
            }
        }, 3000);
        progressDialog.updateProgress("0");
        progressDialog.setCancelText(getString(R.string.dial_progressPrepare));
    }

    /**
     * Runs on the main thread; states not listed here leave the dialog unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncState state) {
        if (!isAlive) return;
        switch (state.getStatus()) {

            // The event carries a progress value that is shown as text, for example 42 becomes
            // "42".
            case SENDING:
                progressDialog.updateProgress(state.getProgress() + "");
                progressDialog.setCancelText(getString(R.string.firm_updating));
                progressDialog.setHideButtonVisible(false);
                break;

            // Forces 100, closes the progress dialog and shows the completion tip.
            case FINISH:
                progressDialog.updateProgress("100");
                progressDialog.setCancelText(getString(R.string.dial_progressComplete));
                progressDialog.setHideButtonVisible(true);
                progressDialog.dismiss();
                showUpdateTipDialog();
                disableDialUpdate();
                break;

            case INITING:
                progressDialog.setCancelText(getString(R.string.dial_progressWait));
                progressDialog.setHideButtonVisible(true);
                break;

            case TIMEOUT:
                progressDialog.setCancelText(getString(R.string.dial_progressTimeout));
                progressDialog.setHideButtonVisible(true);
                break;

            // Progress 2 on a FAIL event replaces the progress dialog with the battery tip; any
            // other value keeps the dialog open with the failure text.
            case FAIL:
                if (state.getProgress() == 2) {
                    progressDialog.dismiss();
                    initDialog().show();
                }else {
                    progressDialog.setCancelText(getString(R.string.dial_syncFail));
                    progressDialog.setHideButtonVisible(true);
                }
                disableDialUpdate();
                break;
        }
    }

    /**
     * Clears the flag that startDfu set, once the transfer has ended either way.
     */
    private void disableDialUpdate() {
        PrefsUtils.put(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
    }

    /**
     * Built once and reused. Confirming resets the application-wide updateState to 0, hides the
     * loading gif and stops UpdateService.
     */
    private void showLatestVersionDialog() {
        if (lastVersionDialog == null) {
            lastVersionDialog = new CustomDialog
                    .Builder(this)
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
                        public void onClick(View v) {
                            lastVersionDialog.dismiss();
                            HitFitApplication.getInstance().updateState = 0;
                            gvLoading.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckFirmwareHTActivity.this, UpdateService.class);
                            stopService(intent);
                        }
                    })
                    .create();
        }
        lastVersionDialog.show();
    }

    /**
     * Shown after a FINISH event; confirming only dismisses it.
     */
    private void showUpdateTipDialog() {
        if (firmwareUpdateDialog == null) {
            firmwareUpdateDialog = new CustomDialog
                    .Builder(this)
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
                        public void onClick(View v) {
                            StringUtils.isEmpty(downloadPath);
                            firmwareUpdateDialog.dismiss();
                        }
                    })
                    .create();
        }
        firmwareUpdateDialog.show();
    }

    /**
     * The cancel button is labelled exit and leaves the activity; the confirm button only closes
     * the dialog so the update keeps running.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CustomDialog
                    .Builder(this)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setTheme(R.style.Dialog)
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.firm_tipNoExit))
                    .setText2(R.id.tv_cancel, getResources().getString(R.string.firm_exit))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            finish();
                        }
                    })
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    })
                    .create();
        }
        if (exitDialog != null) {
            exitDialog.show();
        }
    }
    /**
     * The last two digits become the minor part: "105" gives "V1.05". Strings of two characters or
     * fewer get a "V0." prefix: "7" gives "V0.7" and "12" gives "V0.12". Confirming downloads the
     * stored firmwareInfo; cancelling only dismisses.
     */
    private void showUpdateDialog(String latestVersion, String currentVersion) {
        String showLatestVersion = latestVersion.length()>2?"V"+latestVersion.substring(0,latestVersion.length()-2)+"."+latestVersion.substring(latestVersion.length()-2):"V0."+latestVersion;
        String showCurrentVersion = currentVersion.length()>2?"V"+currentVersion.substring(0,currentVersion.length()-2)+"."+currentVersion.substring(currentVersion.length()-2):"V0."+currentVersion;

        // Rebuilt on every call, so it shows the versions just checked.
        if (firmwareDialog != null) {
            firmwareDialog.dismiss();
            firmwareDialog = null;
        }
        if (firmwareDialog == null) {
            firmwareDialog = new CustomDialog
                    .Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_update_firmware_check)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
                    .setText2(R.id.tv_currentVersion, showCurrentVersion)
                    .setText2(R.id.tv_newVersion, showLatestVersion)
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firmwareDialog.dismiss();
                        }
                    })
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFirmware(firmwareInfo);
                            firmwareDialog.dismiss();
                        }
                    })
                    .create();
            firmwareDialog.show();
        } else {
            firmwareDialog.show();
        }
    }

    /**
     * Names the local file after the URL's last path segment, then initialises, starts the
     * download and registers this activity for progress, which arrives at onDownloadCallBack.
     */
    private void downloadFirmware(FirmwareInfo firmwareInfo) {
        if (firmwareInfo != null) {
            FirmwareDownloader.getInstance().setName(getFileName(firmwareInfo.getFirmware()));
            FirmwareDownloader.getInstance().init(this, null);
            FirmwareDownloader.getInstance().download(this.firmwareInfo.getFirmware());
            FirmwareDownloader.getInstance().setCallBack(this);
        }
    }

    /**
     * "a/b/fw.bin" gives "fw.bin" and a URL without "/" comes back whole. String.split drops
     * trailing empty parts, so "a/b/" gives "b".
     */
    private String getFileName(String url) {
        String[] strings = url.split("/");
        int len = strings.length;
        return strings[len - 1];
    }
    /**
     * Opens the URL through a chooser only when some app can handle the VIEW intent; otherwise it
     * shows a no-browser toast.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, getString(R.string.firm_chooseBrowser)));
        } else {
            Toast.makeText(this, getString(R.string.firm_noBrowser), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Tied to the main looper, so download and check callbacks from any thread update views
     * safely. Codes: 18 carries a FirmwareInfo, 17 shows up-to-date, 19 carries download progress.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAlive) return;
            switch (msg.what) {
                case 18:
                    // Stored in the field as well, because downloadFirmware and the MD5 check in
                    // message 19 read the field.
                    FirmwareInfo data = (FirmwareInfo) msg.obj;
                    firmwareInfo = data;
                    checkFirmwareVersion(data);
                    break;
                case 17:
                    showLatestVersionDialog();
                    break;
                case 19:
                    // The progress arrives boxed as an Integer from onDownloadCallBack.
                    int progress = (int) msg.obj;
                    // The first progress message opens the dialog, which cannot be cancelled while
                    // downloading.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }

                    // 101 marks a finished download
                    if (progress != 101) {
                        progressDialog.updateProgress(String.valueOf(progress));
                        progressDialog.setCancelText(getString(R.string.firm_downloadingFirm));
                    } else {
                        filePath = FirmwareDownloader.getInstance().getFilePath();
                        // Compares the downloaded file with the MD5 that the server supplied in
                        // firmwareInfo.
                        boolean verifyMD5 = FirmwareDownloader.getInstance().verifyInstallPackage(FirmwareDownloader.getInstance().getFilePath(), firmwareInfo.getFirm_md5());
                        Log.d("hinteenM1ota", "onEventMessage: " + verifyMD5);
                        if (!StringUtils.isEmpty(filePath) && verifyMD5) {
                            // The transfer starts only if the progress dialog is still open; a bad
                            // file or hash leaves it open with the error text.
                            if (progressDialog.isShowing()) {
                                startDfu();
                            }
                        } else {
                            progressDialog.setCancelText(getString(R.string.firm_downloadError));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Firm_ver is expected as "version_serial". Without "_", the serial stays empty and can never
     * equal the watch string, which starts with "U", so the up-to-date dialog follows. Example:
     * serial equal to the watch's string, version "105" and watch app "104" make 105 > 104 true
     * and show V1.05 against V1.04.
     */
    private void checkFirmwareVersion(FirmwareInfo data) {
        String version = "0";
        String dialSerial = "";
        boolean isNeedUpdate = false;
        if (data.getFirm_ver().contains("_")) {
            version = data.getFirm_ver().split("_")[0];
            dialSerial = data.getFirm_ver().split("_")[1];
        }
        // The watch's current version string, compared numerically below.
        String dialVersion = WristbandApplication.getWristbandManager().getWristbandConfig().getWristbandVersion().getApp();
        // Waits synchronously for the watch's dial UI info. This runs from the handler on the main
        // looper. A watch that went away since the check started fails the request: no update.
        DialUiInfo dialSerial2;
        try {
            dialSerial2 = WristbandApplication.getWristbandManager().requestDialUiInfo().blockingGet();
        } catch (RuntimeException e) {
            Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
            return;
        }

        // An update is offered only when the server's dial serial matches the string built from
        // the watch's UI number and UI serial.
        if (dialSerial.equals("U" + DateUtils.padDigits(dialSerial2.getUiNum()) + "-" + DateUtils.padDigits(dialSerial2.getUiSerial()))) {
            if (Integer.parseInt(version) > Integer.parseInt(dialVersion)) {
                isNeedUpdate = true;
            } else {
                isNeedUpdate = false;
            }
            if (isNeedUpdate) {
                // Round-tripping through parseInt drops leading zeros, so "0105" is shown as
                // V1.05.
                String latestVersion = String.valueOf(Integer.parseInt(version));
                String nowVersion = String.valueOf(Integer.parseInt(dialVersion));
                showUpdateDialog(latestVersion, nowVersion);
            } else {
                sendMessage(17, "", handler);
            }
        } else {
            sendMessage(17, "", handler);
        }
    }

    @Override
    public void onDownloadCallBack(int progress) {
        sendMessage(19, progress, handler);
    }
}
