/*
 * Pushes a watch face to the connected wristband and runs the progress dialog that reports on it.
 * startDialog checks the watch battery, from a cached value or a worker-thread read, and posts a
 * numbered message to the main-thread handler. The handler either warns the user or opens a
 * WatchFaceDialog sized from a cached or fetched bin file. Taps on that dialog branch on
 * pushState: mode 0 goes through sendDfu, which downloads or reuses the bin and starts the
 * transfer through WatchFaceManager, and other modes build a DIY dial with DialUpdater and
 * dfuCallback. Progress then arrives as SyncState bus events or dfuCallback calls, and both
 * rewrite the dialog and pushState.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.SyncState;
import com.dorlebex.hitfitpro.common.event.SyncStatus;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.WatchFaceDialog;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceRepository;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.BatteryStatus;
import com.htsmart.wristband2.dfu.DfuCallback;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushDialBaseActivity extends BaseActivity {

    protected String firmwarePath;
    WatchFaceDialog pushDialog;
    TipDialog tipDialog;
    protected boolean alive = true;
    /**
     * Selects what a dialog tap does: 0 starts a push, 1 retries through sendCachedDial and 3
     * closes the dialog; 2 is set while SENDING events arrive, and a tap in that state does
     * nothing.
     */
    int pushState;
    /**
     * The face being pushed, set by startDialog and sendDfu. It is read for the bin URL, the cache
     * lookup, the MD5 check and the save after FINISH.
     */
    WatchInfo watchEntity;
    /**
     * Byte length handed to the dialog, taken from the cached file or from the length reply in
     * case 1003; it must be set before showDialog builds the dialog.
     */
    long fileSize;
    /**
     * 0 pushes a downloaded face through sendDfu; any other value pushes a DIY dial built by
     * DialUpdater.
     */
    private int pushMode = 0;
    /**
     * True from the first DIY start tap until dfuCallback reports success or error or a FAIL event
     * arrives; while it is true, further start taps are ignored.
     */
    private boolean sending = false;
    /**
     * These three DIY settings are loaded from preferences in case 1004 and used by the first
     * start tap.
     */
    private String dialPath = "";
    private String dialKey = "";
    private int previewResId = R.drawable.diy_1;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Bound to the main looper, so battery results posted from the worker thread in startDialog
     * reach the views on the UI thread; every message is dropped once alive is false.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!alive) {
                return;
            }
            switch (msg.what) {
                // An arg1 of -1 is ignored; otherwise obj is the local bin path, and the transfer
                // starts only when a face is set and the file's MD5 matches its bin_md5.
                case 1052929:
                    //dial下载成功
                    if (msg.arg1 != -1) {
                        firmwarePath = (String) msg.obj;
                        Log.d("dorlebex_dfu", "handleMessage: download success ");
                        if (!StringUtils.isEmpty(firmwarePath)) {
                            if (watchEntity != null) {
                                if (checkMd5(firmwarePath)) {
                                    sendDfu(watchEntity);
                                }
                            }
                        }
                    }
                    break;
                // Length reply: obj must be a Long for the cast to succeed, and the dialog opens
                // in the start state.
                case 1003:
                    dismissLoadingDialog();
                    //准备开始push
                    fileSize = (Long) msg.obj;
                    //更新状态,显示udpate dialog
                    pushState = 0;
                    showDialog();

                    break;
                // Sent when the battery request throws, and by stopTask.
                case 1006:
                    Toast
                            .makeText(getApplicationContext(), getString(R.string.watch_battery_fail), Toast.LENGTH_SHORT)
                            .show();
                    dismissLoadingDialog();
                    break;
                // Battery below 30 percent.
                case 1005:
                    dismissLoadingDialog();
                    showBatteryTip();
                    break;
                // Battery at 30 percent or more.
                case 1004:
                    if (pushMode == 0) {
                        //获取长度-成功则显示pushDialog
                        dismissLoadingDialog();
                        String url = watchEntity.getBin_url();
                        String path = WatchFaceManager.getInstance().getCachedBinPath(watchEntity);
                        // A non-empty path means the bin is already on disk, so its length is read
                        // directly and no network request is made.
                        if (!StringUtils.isEmpty(path)) {
                            File file = new File(path);
                            fileSize = file.length();
                            pushState = 0;
                            showDialog();
                        } else {
                            // The handler is handed over so the length comes back as a message;
                            // case 1003 is the branch that takes a Long and opens the dialog.
                            WatchFaceRepository
                                    .getInstance().fetchContentLength(url, handler);//这里的url是bin_url
                        }
                    } else {
                        // DIY mode: the dialog is created first because showCustomIcon below needs
                        // pushDialog, then the photo path, bin key and style resource are read,
                        // with diy_1 as the default style.
                        dismissLoadingDialog();
                        pushState = 0;
                        showDialog();
                        dialPath = PrefsUtils
                                .get(getApplicationContext(), AppConstants
                                        .WATCH_DIY_PHOTO, "");
                        dialKey = PrefsUtils
                                .get(getApplicationContext(), AppConstants
                                        .WATCH_BIN_PATH, "");
                        previewResId = PrefsUtils
                                .get(getApplicationContext(), AppConstants
                                        .WATCH_DIY_STYLE, R.drawable.diy_1);
                        dialFile = new File(dialPath);
                        pushDialog.showCustomIcon(dialPath, previewResId);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by downloadErrorTask; while it is true, sendDfu returns before starting a transfer, and
     * onDestroy clears it.
     */
    protected boolean downloadFailed = false;
    int lastProgress = -1;
    /**
     * Shows the download error in the open dialog and lets a touch outside close it; nothing
     * happens if the dialog is gone.
     */
    protected Runnable downloadErrorTask = new Runnable() {
        @Override
        public void run() {
            if (pushDialog != null && pushDialog.isShowing()) {
                pushDialog.setNameText(getString(R.string.dialPush_downloadError));
                pushDialog.setCancelOnOutside(true);
                lastProgress = -1;
                downloadFailed = true;
            }
        }
    };
    /**
     * Posted by sendDfu 30 seconds ahead, and cancelled by any SyncState other than SYNCDATA, so
     * it fires only when no progress event arrives in time. It leaves pushState unchanged.
     */
    protected Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            //防止一直显示正在同步
            pushDialog.setNameText(getString(R.string.showDial_retry));
            pushDialog.setTipText(getString(R.string.dial_syncFail));
            pushDialog.setProgress(String.valueOf(100));
            pushDialog.setCancelOnOutside(true);
        }
    };
    /**
     * Makes startDialog return early while a battery check is running.
     */
    boolean syncing;
    boolean batteryLow = false;

    /**
     * Reports a battery failure only while batteryLow is false, which holds from the start of
     * startDialog until the battery check finishes on any path.
     */
    Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            Log.v("YHF_TEST", "stop runnable");
            if (!batteryLow) {
                syncing = false;
                handler.sendEmptyMessage(1006);
            }
        }
    };
    private File dialFile;
    /**
     * Receives DialUpdater's results in DIY mode: an error clears sending and the DIAL_UPDATE
     * flag, and success closes the dialog.
     */
    private DfuCallback dfuCallback = new DfuCallback() {
        @Override
        public void onError(int errorType, int errorCode) {
            dismissLoadingDialog();
            resetState();
            sending = false;
            Log.v("YHF_TEST", "errorType = " + errorType + " errorCode=" + errorCode);
            Toast.makeText(PushDialBaseActivity.this, "send fail!", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onStateChanged(int state, boolean dfuRule) {

            // Only state 2 changes the dialog, setting the bar to 0 with the preparing text.
            switch (state) {
                case 2:
                    pushDialog.setNameText(getResources().getString(R.string.dial_progressPrepare));
                    pushDialog.setProgress("0");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            pushDialog.setNameText(getResources().getString(R.string.showDial_syncing));
            pushDialog.setProgress(progress + "");
            // With pushState 3, a tap on the dialog now closes it.
            pushState = 3;
            pushDialog.setCancelOnOutside(true);
            resetState();
        }

        @Override
        public void onSuccess() {
            sending = false;
            pushDialog.dismiss();
            Toast.makeText(PushDialBaseActivity.this, "send success!", Toast.LENGTH_SHORT).show();
            Log.v("YHF_TEST", "Dfu Success!!");
        }
    };

    public void showDialog() {
        // A new dialog is built on every call, so fileSize and watchEntity must already hold their
        // final values, and all later dialog updates go to this newest instance.
        pushDialog = new WatchFaceDialog(this, R.style.Dialog, fileSize, watchEntity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (pushState) {
                            case 0:
                                if (pushMode == 0) {
                                    sendDfu(watchEntity);
                                } else {
                                    // Ignores taps until the current DIY push ends, so only one
                                    // DialUpdater runs per attempt.
                                    if (sending) {
                                        return;
                                    }
                                    sending = true;
                                    pushDialog.setCancelOnOutside(false);
                                    // The callback and preview style are handed over before
                                    // createDial builds the dial from the saved photo and bin key.
                                    DialUpdater sync = new DialUpdater();
                                    sync.startDfu(dfuCallback, previewResId);
                                    sync.createDial(dialFile, dialKey);
                                }

                                break;
                            // State 1 is set by TIMEOUT and FAIL events; state 2 has no case, so
                            // taps while sending do nothing.
                            case 1:
                                sendCachedDial();
                                break;
                            case 3:
                                pushDialog.dismiss();
                                break;
                        }

                    }

                });

        if (pushDialog != null && !pushDialog.isShowing()) {
            pushDialog.show();
        }
    }

    /**
     * Retry path: the DIY settings are read fresh from preferences into locals rather than the
     * fields, and unlike the first tap it neither checks nor sets sending.
     */
    private void sendCachedDial() {
        //使用缓存  开始同步
        if (pushMode == 0) {
            //手表表盘推送
            sendDfu(watchEntity);
        } else {
            String dialPath = PrefsUtils
                    .get(getApplicationContext(), AppConstants
                            .WATCH_DIY_PHOTO, "");
            String dialKey = PrefsUtils
                    .get(getApplicationContext(), AppConstants
                            .WATCH_BIN_PATH, "");
            int previewResId = PrefsUtils
                    .get(getApplicationContext(), AppConstants
                            .WATCH_DIY_STYLE, R.drawable.diy_1);
            File file = new File(dialPath);
            //生成新的表盘
            DialUpdater sync = new DialUpdater();
            sync.startDfu(dfuCallback, previewResId);
            sync.createDial(file, dialKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Once this is false, sendDfu, onEventMessage and handler return at once.
        alive = false;
        downloadFailed = false;
        WatchFaceManager.getInstance().release();
        // Drops every pending callback and message so none touches the closed dialog or starts
        // a transfer.
        handler.removeCallbacks(retryTask);
        handler.removeCallbacks(downloadErrorTask);
        handler.removeCallbacksAndMessages(null);
        // Clears DIAL_UPDATE so it is not left true when the screen closes mid-transfer.
        resetState();

    }

    /**
     * pushDialog must already exist, because both branches write to it. An empty path from
     * getOrDownloadBin means no local bin yet; the handler is passed along so that case 1052929
     * calls back in here once the download passes the MD5 check.
     */
    protected void sendDfu(WatchInfo entity) {
        if (!alive) {
            return;
        }
        Log.d("dorlebex_dfu", "sendDFU: *** ");
        watchEntity = entity;
        firmwarePath = WatchFaceManager.getInstance().getOrDownloadBin(entity, handler);
        if (StringUtils.isEmpty(firmwarePath)) {
            //先显示准备中的UI
            pushDialog.setProgress("0");
            pushDialog.setNameText(getString(R.string.firm_downloadingFirm));
        } else {
            if (downloadFailed)
            {
                return;
            }
            // Arms the 30000 ms retry watchdog and marks DIAL_UPDATE true until resetState clears
            // it. It then drops the current BLE connection and releases and re-initialises the DFU
            // manager, all before the delayed start.
            handler.removeCallbacks(downloadErrorTask);
            handler.postDelayed(retryTask, 1000 * 30);
            PrefsUtils.put(this, "DIAL_UPDATE", true);
            BleConnectionManager.getInstance().disconnectCurrent();
            downloadFailed = false;
            WatchFaceManager.getInstance().release();
            WatchFaceManager.getInstance()
                    .initDfu();
            //延迟2.5秒后开始发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WatchFaceManager.getInstance().startDfu(firmwarePath, false);
                    Log.d("dorlebex_dfu", "startDialDFU  " + firmwarePath);
                }
            }, 2500);
            pushDialog.setProgress("0");
            pushDialog.setNameText(getString(R.string.dial_progressPrepare));
        }
    }

    /**
     * Runs on the main thread for each SyncState posted on the default bus; every branch except
     * SYNCDATA assumes pushDialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SyncState state) {

        if (!alive) {
            return;
        }

        //关闭retryTask
        if (state.getStatus() != SyncStatus.SYNCDATA) {
            handler.removeCallbacks(retryTask);
        }
        switch (state.getStatus()) {
            case SYNCDATA: // the repository has stored a fresh face list
                onPushReady();
                break;
            // Records the face through saveWatchEntity and lets a tap close the dialog.
            case FINISH:
                //同步进度来到100--显示同步成功！
                pushState = 3;
                pushDialog.setTipText("");
                pushDialog.setProgress("100");
                pushDialog.setNameText(getString(R.string.showDial_syncSuccessfully));
                saveWatchEntity();
                lastProgress = -1;
                pushDialog.setCancelOnOutside(true);
                resetState();
                break;
            // The bar follows the event's progress, and outside touches are blocked so the dialog
            // stays up during the transfer.
            case SENDING:
                pushState = 2;
                pushDialog.setTipText("");
                pushDialog.setProgress(state.getProgress() + "");
                pushDialog.setNameText(getString(R.string.showDial_syncing));
                pushDialog.setCancelOnOutside(false);
                break;
            // A full bar here marks the waiting step, not a finished transfer.
            case INITING://正在进入连接，开始同步
                pushDialog.setProgress(String.valueOf(100));
                pushDialog.setNameText(getString(R.string.dial_progressWait));
                pushDialog.setCancelOnOutside(false);
                break;
            case TIMEOUT: //重试
                //当前状态改为重试
                pushState = 1;
                //同步进度长度到100--同步失败--显示重试（提示）
                pushDialog.setProgress(String.valueOf(100));
                pushDialog.setTipText(getString(R.string.dial_progressTimeout));//连接超时！
                pushDialog.setNameText(getString(R.string.showDial_retry));
                pushDialog.setCancelOnOutside(true);
                lastProgress = -1;
                break;
            case FAIL://重试
                // The event's progress value picks the message here: 2 gives the push-specific
                // tip, and any other value gives the generic failure.
                if (state.getProgress() == 2) {
                    pushDialog.setTipText(getString(R.string.dialPush_errorPushTip));
                    pushDialog.setNameText(getString(R.string.showDial_retry));
                } else {
                    pushDialog.setTipText(getString(R.string.dial_syncFail));//同步失败！
                    pushDialog.setNameText(getString(R.string.showDial_retry));
                }
                // Clearing sending lets a new DIY start tap through.
                sending = false;
                pushDialog.setProgress(String.valueOf(100));
                //当前状态改为重试
                pushState = 1;
                pushDialog.setCancelOnOutside(true);
                lastProgress = -1;
                resetState();
                break;
            default:
                break;
        }

    }

    /**
     * Called only on FINISH; does nothing when no face is set.
     */
    private void saveWatchEntity() {
        if (watchEntity != null) {
            Log.d("dorlebex1", "saveWatchEntity: ");
            WatchFaceManager.getInstance().saveMyWatchFace(watchEntity);
        }
    }

    /**
     * Sets DIAL_UPDATE to false; sendDfu is the one method here that sets it to true.
     */
    protected void resetState() {
        Log.d("dorlebex1", "resetState: ");
        PrefsUtils.put(this, "DIAL_UPDATE", false);
    }

    /**
     * Returns false when no face is set; otherwise it returns the manager's comparison of the file
     * with the face's bin_md5.
     */
    public boolean checkMd5(String firmwarePath) {
        if (watchEntity != null) {
            boolean isMD5Right = WatchFaceManager.getInstance().checkMd5(firmwarePath, watchEntity.getBin_md5());
            return isMD5Right;
        }
        return false;
    }

    /**
     * Shows the loading dialog and records the face even when a check is already running, in which
     * case it stops there. A known battery value skips the device request: a cached 25 posts 1005
     * at once, and a cached 80 posts 1004.
     */
    public void startDialog(WatchInfo entity, int mode) {
        showLoadingDialog();
        Log.v("YHF_TEST", "entity = " + entity.toString());
        watchEntity = entity;
        if (syncing) {
            return;
        }
        batteryLow = false;
        syncing = true;
        pushMode = mode;
        if (getBatteryCount() != -1) {

            if (getBatteryCount() < 30) {
                batteryLow = true;
                syncing = false;
                handler.sendEmptyMessage(1005);
            } else {
                handler.sendEmptyMessage(1004);
            }
            // Every path ends with batteryLow true and syncing false, which disarms stopTask and
            // lets the next startDialog run.
            batteryLow = true;
            syncing = false;
            return;
        }
        // No reading is cached yet, and the request blocks, so it runs on a new thread and reports
        // back only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    int count = ((BatteryStatus) WristbandApplication.getWristbandManager().requestBattery()
                            .blockingGet()).getPercentage();
                    // Later calls reuse this value instead of asking the watch again.
                    batteryPercent = count;
                    Log.v("YHF_TEST", "BatteryCount =" + count);
                    if (count < 30) {
                        batteryLow = true;
                        syncing = false;
                        handler.sendEmptyMessage(1005);
                        return;
                    }
                    handler.sendEmptyMessage(1004);
                } catch (Exception e) {
                    batteryLow = true;
                    syncing = false;
                    handler.sendEmptyMessage(1006);
                }
                batteryLow = true;
                syncing = false;
            }
        }).start();


    }

    /**
     * -1 until the first successful read; getBatteryCount returns it unchanged.
     */
    private int batteryPercent = -1;


    /**
     * Built once and reused; show is skipped while the tip is already visible.
     */
    private void showBatteryTip() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setMessage(getString(R.string.watch_dailpush_battary_tip));
            tipDialog.setButtonText(getString(R.string.commonUI_dialogOk));
            tipDialog.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    public int getBatteryCount() {
        return batteryPercent;
    }

    /**
     * Hook for subclasses, called on a SYNCDATA event; it is empty here.
     */
    protected void onPushReady() {
    }

}
