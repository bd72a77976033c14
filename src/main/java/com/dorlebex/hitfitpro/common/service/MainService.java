/*
 * Runs the long-lived foreground service that connects the phone to the wearable. onCreate
 * registers with EventBus and adds the wearable controllers and listeners. It also starts the SMS,
 * call, camera and notification hooks, GPS and logging, posts the foreground notification and
 * starts a 15-second reconnect timer. Later EventBus events re-register controllers, refresh the
 * notification or drive GPS sport tracking. onDestroy undoes the registrations and cancels the
 * timer, and the started flag stops onStartCommand from repeating the setup that onCreate already
 * did.
 */
package com.dorlebex.hitfitpro.common.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WristbandSyncManager;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.ControlListener;
import com.dorlebex.hitfitpro.bluetooth.control.FmController;
import com.dorlebex.hitfitpro.bluetooth.controller.BatteryController;
import com.dorlebex.hitfitpro.bluetooth.controller.HealthController;
import com.dorlebex.hitfitpro.bluetooth.controller.WatchController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.ConnectEvent2;
import com.dorlebex.hitfitpro.common.event.TagHolder;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.receiver.SmsObserver;
import com.dorlebex.hitfitpro.common.service.music.MusicController;
import com.dorlebex.hitfitpro.common.util.LogRecorder;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsSportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsLocationSource;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraListener;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.ctrl.epo.EpoDownloadController;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.map.MapController;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.sos.SOSController;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.ctrl.yahooweather.YahooWeatherController;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.wearable.VxpInstallController;
import com.mediatek.wearable.WearableManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainService extends Service {

    /**
     * Resolved once when the class loads, so the application instance must already exist the first
     * time MainService is referenced. It backs the controller singletons and the telephony
     * lookups.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Context applicationContext = HitFitApplication.getInstance().getApplicationContext();
    private NotificationReceiver18 systemNotificationService = null;
    /**
     * Set at the start of onCreate; showForegroundNotification reads it, so it must be assigned
     * before the notification is built.
     */
    private static Context appContext;
    private CallListener callListener = null;
    private RemoteCameraListener remoteCameraListener = null;
    private NotificationListener notificationListener = null;
    private static NotificationReceiver notificationReceiver;
    /**
     * Wall-clock milliseconds of the last reconnect attempt made by the timer task; it is only
     * written here.
     */
    long lastReconnectTime;
    /**
     * Created lazily by scheduleReconnect and shared with the reconnect task. Cancelling it in
     * onDestroy discards every task scheduled on it.
     */
    private Timer timer;
    private TimerTask reconnectTask;
    /**
     * Becomes true once setup has run, so onStartCommand does not register the controllers and the
     * timer a second time.
     */
    private boolean started = false;
    private SmsObserver smsObserver = null;
    private TimerTask secondaryTask;


    @Override
    public void onCreate() {
        // appContext is assigned first because showForegroundNotification below depends on it.
        appContext = HitFitApplication.getInstance();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerControllers();
        started = true;
        showForegroundNotification();
        KCTBluetoothManager.getInstance().registerListener(BleConnectionManager.getInstance());
        // Starts the reconnect timer; its first run happens with no delay.
        scheduleReconnect();
        super.onCreate();
    }

    /**
     * Performs all wearable and phone-side setup. It registers a broadcast receiver for sync
     * queries and screen state, the controllers that WearableManager dispatches to, and the
     * battery and FM listeners. It also starts the SMS, call, camera, notification, GPS, logging
     * and wristband subscriptions. sysncConectData calls it again when the controller list is
     * empty.
     */
    private void registerControllers() {
        Log.i("acme1", "registerService");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorlebex.hitfitpro.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        intentFilter.addAction("com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // screenStateReceiver acts on the sync-query, screen-off and user-present actions.
        registerReceiver(screenStateReceiver, intentFilter);
        WearableManager manager = WearableManager.getInstance();
        manager.addController(YahooWeatherController.getInstance(applicationContext));
        manager.addController(RemoteCameraController.getInstance());
        manager.addController(NotificationController.getInstance(applicationContext));
        manager.addController(MapController.getInstance(applicationContext));
        manager.addController(VxpInstallController.getInstance());
        manager.addController(DataSyncController.getInstance(applicationContext));
        manager.addController(EpoDownloadController.getInstance());
        manager.addController(MusicController.getInstance(applicationContext));
        manager.addController(WatchController.getInstance());
        manager.addController(HealthController.getInstance());
        manager.addController(SOSController.getInstance());
        manager.registerWearableListener(ControlListener.getInstance());
        BleConnectionManager.getInstance();

        BatteryController.register(batteryListener);
        PxpFmStatusRegister.getInstance().registerFmListener(fmStatusListener);
        FotaOperator.getInstance(applicationContext);
        // The SMS observer is registered 1.5 seconds later, not during this call.
        registerSmsObserver();
        startCallService2();

        startRemoteCameraService2();
        startNotificationService2();
        startDataSync();
        startSportLocationService();
        startBluetoothService();
    }

    private void startBluetoothService() {
        WristbandSyncManager.getInstance().subscribeMessages();
    }

    private void startSportLocationService() {
        GpsLocationSource.getInstance().start();
    }

    private void startDataSync() {
        LogRecorder.getInstance(this).startLogging();
    }

    /**
     * Builds and posts the ongoing notification that keeps the service in the foreground. On
     * Android 8.0 and later a channel must exist before the notification is shown, so it is
     * created first under the same id later passed to setChannelId. Tapping the notification opens
     * StartPageAct.
     */
    private void showForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dorlebex_noti",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(ContextCompat.getColor(appContext,
                    R.color.mainBg));
            channel.setDescription(getString(R.string.commonUI_noti));
            notificationManager.createNotificationChannel(channel);
        }

        PendingIntent pIntent =
                PendingIntent.getActivity(appContext, 0, createLaunchIntent(), 0);
        Log.d("ContentValues", "restartService: not enter");
        Log.d("ContentValues", "restartService: enter");
        Resources res = HitFitApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);

        Notification notification = new NotificationCompat.Builder(appContext)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.commonUI_noti))
                .setSmallIcon(R.drawable.logo_alpha)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setChannelId("dorlebex_noti")
                .setContentIntent(pIntent)
                .build();
        // The same notification id is used on every call, so a later call from reStartService
        // replaces the existing notification instead of adding one.
        startForeground(1193046, notification);
    }

    private Intent createLaunchIntent() {
        return new Intent(appContext, StartPageAct.class);
    }

    /**
     * Returning null makes the service start-only; clients that bind get no interface.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Timer.cancel discards every task on that timer, not only the given one. Any exception is
     * printed and ignored.
     */
    public void cancelTimerTask(Timer timer, TimerTask timerTask) {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registerSmsObserver() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (smsObserver == null) {
                    smsObserver = new SmsObserver(
                            HitFitApplication.getInstance(), new Handler(Looper
                            .getMainLooper()));
                }
                Uri mSmsuri = Uri.parse("content://sms");
                if (getContentResolver() != null) {
                    getContentResolver().registerContentObserver(
                            mSmsuri, true, smsObserver);
                }
            }
        }, 1500);
    }

    /**
     * Tears down the registrations made during setup. Every step after super.onDestroy sits in one
     * try block, so an exception in any step skips all the steps after it.
     */
    @Override
    public void onDestroy() {
        Log.i("ContentValues", "onDestroy");
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            stopForeground(true);
            unregisterReceiver(screenStateReceiver);
            WearableManager manager = WearableManager.getInstance();
            manager.removeController(WatchController.getInstance());
            manager.removeController(HealthController.getInstance());
            manager.removeController(RemoteCameraController.getInstance());
            manager.removeController(NotificationController.getInstance(applicationContext));
            manager.removeController(MusicController.getInstance(applicationContext));
            manager.removeController(VxpInstallController.getInstance());
            manager.removeController(DataSyncController.getInstance(applicationContext));
            manager.removeController(EpoDownloadController.getInstance());
            manager.unregisterWearableListener(ControlListener.getInstance());
            manager.removeController(MapController.getInstance(applicationContext));
            BatteryController.unregister();
            // Cancels the whole timer, which also stops the reconnect task.
            cancelTimerTask(timer, reconnectTask);
            if ("com.dorlebex.forevergofit".contains("timex")) {
                cancelTimerTask(timer, secondaryTask);
            }
            stopSmsService2();
            stopNotificationService2();
            stopCallService2();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            KCTBluetoothManager.getInstance().unregisterListener(BleConnectionManager.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the broadcasts registered in registerControllers. Nothing is handled while
     * WearableManager reports itself unavailable, and that includes the screen flag. Screen-off
     * stores 1 through setScreenON and unlocking stores 0. A plain screen-on leaves the value at 1
     * until the user unlocks.
     */
    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("ContentValues", "MainService onReceive action = " + action);

            WearableManager manager = WearableManager.getInstance();
            if (!manager.isAvailable()) {
                return;
            } else if ("com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA".equals(action)) {
                Log.d("acme_bt_0311", "recevier");
                // Sync query broadcasts are handed whole to WatchSyncManager.
                WatchSyncManager.getInstance().handleResponse(intent);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                HitFitApplication.getInstance().setScreenON(1);
                Log.d("ContentValues", "onReceive:************* 1");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                HitFitApplication.getInstance().setScreenON(0);
                Log.d("ContentValues", "onReceive:************* 0");

            }
        }
    };

    /**
     * Detaches the observer attached by registerSmsObserver; the observer object itself is kept
     * for reuse.
     */
    public void stopSmsService2() {
        Log.i("ContentValues", "stopSmsService()");
        if (getContentResolver() != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    /**
     * Reuses an existing CallListener if one is set, then subscribes it to call-state changes
     * only.
     */
    public void startCallService2() {
        Log.i("ContentValues", "startCallService()");
        if (callListener == null) {
            callListener = new CallListener(applicationContext);
        }

        TelephonyManager telephonyManager = (TelephonyManager)
                applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen
                (callListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * LISTEN_NONE stops all callbacks before the listener is released. Setting the field to null
     * makes the next start create a fresh listener.
     */
    public void stopCallService2() {
        Log.i("ContentValues", "stopCallService()");
        if (callListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callListener,
                    PhoneStateListener.LISTEN_NONE);
            callListener.release();
            callListener = null;
        }
    }

    /**
     * Creates a new listener on each call and installs it through the static setter, which
     * replaces any previous one.
     */
    public void startRemoteCameraService2() {
        Log.i("ContentValues", "startRemoteCameraService()");

        remoteCameraListener = new RemoteCameraListener(applicationContext);
        RemoteCameraController.setListener(remoteCameraListener);
    }

    public void startNotificationService2() {
        Log.i("ContentValues", "startNotificationService()");
        notificationListener = new NotificationListener();
        NotificationController.setListener(notificationListener);
    }

    /**
     * Passing null detaches the listener from NotificationController.
     */
    public void stopNotificationService2() {
        Log.i("ContentValues", "stopNotificationService()");
        NotificationController.setListener(null);
        notificationListener = null;
    }

    /**
     * Every 15 seconds, reconnects the bound device if it is not connected.
     */
    private void scheduleReconnect() {
        // The timer is created once and reused. Any earlier reconnect task is cancelled first, so
        // only one reconnect task runs on the timer.
        if (timer == null) {
            timer = new Timer();
        }
        Log.i("acme1", "resetState  ***");
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }
        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, not the main thread. It tries a reconnect only when no
                // firmware or dial update is running, a device type is bound, the link is down and
                // Bluetooth is on. For example, with a bound device and Bluetooth on, a lost link
                // is retried at the next tick, and each attempt adds one to the reconnect count.
                if (shouldReconnect()) {
                    Log.i("acme1",
                            "run: 15s times" + BoundDeviceManager.getInstance().getDeviceType() + " " +
                                    BleConnectionManager.getInstance().isConnected());
                    if (BoundDeviceManager.getInstance().getDeviceType() != DeviceType.DEVICE_UNKNOWN
                            && !BleConnectionManager.getInstance().isConnected()
                            && HitFitApplication.getInstance().isBluetoothEnable()
                    ) {
                        Log.i("acme1", " reconnect");
                        BleConnectionManager.getInstance().reconnect();
                        BleConnectionManager.getInstance().setReconnectCount(
                                BleConnectionManager.getInstance().getReconnectCount() + 1);
                        lastReconnectTime = System.currentTimeMillis();
                    }
                }
            }
        };
        // Zero delay and then a 15000 ms period, so runs happen at 0 s, 15 s, 30 s and so on.
        timer.schedule(reconnectTask, 0, 15 * 1000);
    }

    /**
     * Both flags default to false, so reconnecting is allowed unless a firmware or dial update has
     * set either one.
     */
    private boolean shouldReconnect() {
        return !PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", false) && !PrefsUtils.getBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
    }


    /**
     * When onCreate has already run, started is true and this only returns the default sticky
     * result, which asks the system to restart the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("acme1", "onStartCommand:  ");
        if (!started) {
            started = true;
            try {
                registerControllers();
            } catch (Exception e) {
                e.printStackTrace();
            }
            scheduleReconnect();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the main thread. Only a ConnectEvent2 of type ray triggers setup, and only when
     * WearableManager holds no controllers, which keeps them from being added twice. A null type
     * throws and is caught.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sysncConectData(ConnectEvent2 connectEvent) {
        try {
            if (connectEvent.getType().equals("ray")) {
                if (WearableManager.getInstance().getControllers().isEmpty()) {
                    registerControllers();
                }
            }
            Log.d("acme1", "sysncConectData: " + WearableManager.getInstance().getControllers().isEmpty());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-posts the foreground notification under the same id whenever a TagHolder event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reStartService(TagHolder marker) {
        showForegroundNotification();
    }

    /**
     * Maps sport event codes to tracker calls. Code 1 starts a sport with the event value, 2
     * clears the pause and stops, 3 pauses with state 3, and 4 resumes with state 1. Codes 5 and 6
     * call start and stop without arguments, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportEvent sportEvent) {
        switch (sportEvent.getEventType()) {
            case 1:
                GpsSportTracker.getInstance().startSport(this, sportEvent.getEventValue());
                break;
            case 2:
                GpsSportTracker.getInstance().setPaused(false);
                GpsSportTracker.getInstance().stopSport(this);
                break;
            case 3:
                GpsSportTracker.getInstance().setPaused(true);
                GpsSportTracker.getInstance().setState(3);
                break;
            case 4:
                GpsSportTracker.getInstance().setPaused(false);
                GpsSportTracker.getInstance().setState(1);
                break;
            case 5:
                GpsSportTracker.getInstance().start();
                break;
            case 6:
                GpsSportTracker.getInstance().stop();
                break;
        }
    }

    /**
     * Ignores callbacks that carry no value or a status of -1, so the stored battery level keeps
     * its last valid reading.
     */
    private BatteryChangeListener batteryListener = new BatteryChangeListener() {
        @Override
        public void onBatteryValueChanged(int status, boolean hasValue) {
            if (hasValue && status != -1) {
                BoundDeviceManager.getInstance().setBattery(status);
            }
        }
    };

    /**
     * Forwards every FM status change to FmController.
     */
    private PxpFmStatusChangeListener fmStatusListener = new PxpFmStatusChangeListener() {
        @Override
        public void onStatusChange() {
            FmController.getInstance().handleStatusChange();
        }
    };
}
