/*
 * Process-wide state set up in onCreate: the static instance, app configuration,
 * activity-lifecycle tracking, one writable database and the user session kept in preferences. It
 * also holds the ZhBracelet service binding and a few flags that screens share (screen state,
 * firmware-check time and state, the alarm being edited).
 */
package com.dorlebex.hitfitpro.common.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.db.DatabaseHelper;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.ActivityTracker;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

/**
 * The application: configuration, activity tracking, the database and the user session are set
 * up when the process starts.
 */
public class HitFitApplication extends Application {

    /**
     * Preferences key under which the UserProfile is stored and read back.
     */
    private static final String SESSION_KEY = "USER_SESSION";

    /**
     * Assigned in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static HitFitApplication instance;

    private DatabaseHelper helper;
    private SQLiteDatabase db;
    private UserProfile session;
    private ZhBraceletService zhBraceletService;
    /** 1 while the screen is off, 0 once the user unlocks it. */
    private int screenON;

    /** When a firmware update dialog was last shown. */
    public long checkFirmwareTime;
    /** Application-wide firmware update state, 0 = idle. */
    public int updateState;
    /** The alarm being edited; the ringtone screen stores its choice here. */
    public Alarm alarmSession = new Alarm();

    /**
     * Fills zhBraceletService when the bind completes and clears it when the service process goes
     * away, so callers must check for null.
     */
    private final ServiceConnection zhBraceletConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            zhBraceletService = ((ZhBraceletService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            zhBraceletService = null;
        }
    };

    public static HitFitApplication getInstance() {
        return instance;
    }

    /** The post address stored under the key, else the app server address. */
    public static String getPostUrlV2(String key) {
        // Uses the static instance, so it must not be called before onCreate.
        return PrefsUtils.getString(instance, key, ServerApi.baseUrl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup below, so anything reached from these calls can already use
        // getInstance().
        instance = this;
        AppConfig.getInstance().initConfig();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        helper = new DatabaseHelper(this, "dorlebex.db", null);
        // One writable connection is opened at start-up and kept for the life of the process.
        // getDb() hands out this same object.
        db = helper.getWritableDatabase();
        // The session field is still null here, so this loads it from preferences through the lazy
        // path in getSession().
        session = getSession();
        // WatchSyncManager's Handler takes the Looper of the thread that first asks for it
        WatchSyncManager.getInstance();
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public UserProfile getSession() {
        // Loads once. A missing or unreadable entry yields a new empty UserProfile, which is not
        // saved until setSession is called.
        if (session == null) {
            session = (UserProfile) PrefsUtils.getObject(this, SESSION_KEY);
            if (session == null) {
                session = new UserProfile();
            }
        }
        return session;
    }

    public void setSession(UserProfile session) {
        this.session = session;
        // Updates memory and preferences together, so the next process start reads the same
        // profile.
        PrefsUtils.putObject(this, SESSION_KEY, session);
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter() is null on devices without bluetooth, which counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /** Binds the ZhBracelet (027F) service; getZhBraceletService() is null until it is connected. */
    public void openBleService() {
        // Binding is skipped once the service is connected. BIND_AUTO_CREATE starts the service if
        // it is not running.
        if (zhBraceletService == null) {
            bindService(new Intent(this, ZhBraceletService.class), zhBraceletConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public ZhBraceletService getZhBraceletService() {
        return zhBraceletService;
    }

    /** Hands the SNBLE band's data and events to BluetoothDataHandler again. */
    public void initNooenData() {
        // The same BluetoothDataHandler singleton receives both data and device events, replacing
        // any listeners set before.
        SNBLEManager.getInstance().setOnDeviceDataReceiveListener(BluetoothDataHandler.getInstance());
        SNBLEManager.getInstance().setOnDeviceEventListener(BluetoothDataHandler.getInstance());
    }

    public void setScreenON(int screenON) {
        this.screenON = screenON;
    }

    public int getScreenON() {
        return screenON;
    }

    public void setCheckFirmwareTime(long checkFirmwareTime) {
        this.checkFirmwareTime = checkFirmwareTime;
    }
}
