// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.htsmart.wristband2.bean.BatteryStatus;
import com.htsmart.wristband2.bean.ConnectionError;
import com.htsmart.wristband2.bean.ConnectionState;
import com.htsmart.wristband2.bean.DialUiInfo;
import com.htsmart.wristband2.bean.HealthyDataResult;
import com.htsmart.wristband2.bean.SyncDataRaw;
import com.htsmart.wristband2.bean.WristbandAlarm;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.WristbandNotification;
import com.htsmart.wristband2.bean.config.DrinkWaterConfig;
import com.htsmart.wristband2.bean.config.FunctionConfig;
import com.htsmart.wristband2.bean.config.HandWashingReminderConfig;
import com.htsmart.wristband2.bean.config.HealthyConfig;
import com.htsmart.wristband2.bean.config.NotificationConfig;
import com.htsmart.wristband2.bean.config.SedentaryConfig;
import com.htsmart.wristband2.bean.config.TurnWristLightingConfig;
import com.htsmart.wristband2.bean.weather.WeatherForecast;
import com.htsmart.wristband2.bean.weather.WeatherToday;
import com.htsmart.wristband2.exceptions.AuthenticatedException;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the link to the
 * simulated band (SimulatedWristband). connect links to the band at the device's address (state
 * and errors through the observers, on the main thread); every setting is handed to the band
 * while connected (else the Completable fails); syncData emits the band's stored records by kind.
 */
public class WristbandManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PublishSubject<ConnectionState> state = PublishSubject.create();
    private volatile ConnectionState current = ConnectionState.DISCONNECTED;
    private final PublishSubject<ConnectionError> errors = PublishSubject.create();
    final PublishSubject<Integer> messages = PublishSubject.create();
    final PublishSubject<HealthyDataResult> realTime = PublishSubject.create();
    private WristbandConfig config;

    WristbandManager() {
    }

    public void connect(final BluetoothDevice device, final String userId, final boolean bind, final boolean sex,
                        final int age, final float height, final float weight) {
        setState(ConnectionState.CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedWristband band = SimulatedWristband.get();
                if (!band.link(device.getAddress())) {
                    errors.onNext(new ConnectionError(new TimeoutException("band not found"), false));
                    setState(ConnectionState.DISCONNECTED);
                } else if (!band.login(userId, bind)) {
                    band.unlink();
                    errors.onNext(new ConnectionError(new AuthenticatedException("band bound to another user"), false));
                    setState(ConnectionState.DISCONNECTED);
                } else {
                    band.keep("setUserInfo", sex, age, height, weight);
                    config = band.readConfig();
                    setState(ConnectionState.CONNECTED);
                }
            }
        });
    }

    public void close() {
        if (SimulatedWristband.get().unlink()) onLinkLost();
    }

    void onLinkLost() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(ConnectionState.DISCONNECTED);
            }
        });
    }

    private void setState(ConnectionState s) {
        current = s;
        state.onNext(s);
    }

    public boolean isConnected() {
        return current == ConnectionState.CONNECTED;
    }

    /** The band's config as read at the last connect (null before any), updated by the set*Config calls. */
    public WristbandConfig getWristbandConfig() {
        return config;
    }

    /** State changes from now on. */
    public Observable<ConnectionState> observerConnectionState() {
        return state;
    }

    public Observable<ConnectionError> observerConnectionError() {
        return errors;
    }

    /** Messages from the band (1 find phone, 3 camera, 11-15 media keys, ...). */
    public Observable<Integer> observerWristbandMessage() {
        return messages;
    }

    /** Live readings while subscribed; the band measures only while someone listens. */
    public Observable<HealthyDataResult> openHealthyRealTimeData(final int healthyType, final int minutes) {
        return Observable.defer(new Callable<Observable<HealthyDataResult>>() {
            @Override
            public Observable<HealthyDataResult> call() {
                if (!isConnected()) return Observable.error(new IllegalStateException("not connected"));
                SimulatedWristband.get().keep("openHealthyRealTimeData", healthyType, minutes);
                return realTime;
            }
        });
    }

    public Observable<SyncDataRaw> syncData() {
        return Observable.defer(new Callable<Observable<SyncDataRaw>>() {
            @Override
            public Observable<SyncDataRaw> call() {
                if (!isConnected()) return Observable.error(new IllegalStateException("not connected"));
                return Observable.fromIterable(SimulatedWristband.get().takeRecords(config));
            }
        });
    }

    public Single<BatteryStatus> requestBattery() {
        return Single.fromCallable(new Callable<BatteryStatus>() {
            @Override
            public BatteryStatus call() {
                checkConnected();
                return new BatteryStatus(SimulatedWristband.get().getBattery());
            }
        });
    }

    public Single<DialUiInfo> requestDialUiInfo() {
        return Single.fromCallable(new Callable<DialUiInfo>() {
            @Override
            public DialUiInfo call() {
                checkConnected();
                DialUiInfo info = SimulatedWristband.get().getDialUiInfo();
                if (info == null) throw new IllegalStateException("band has no dial info");
                return info;
            }
        });
    }

    private void checkConnected() {
        if (!isConnected()) throw new IllegalStateException("not connected");
    }

    /** A Completable that hands the named setting to the band when subscribed. */
    private Completable send(final String name, final Object... args) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                checkConnected();
                SimulatedWristband.get().keep(name, args);
            }
        });
    }

    private Completable sendConfig(final Object c) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                checkConnected();
                Object copy = SimulatedWristband.get().keep(c.getClass().getSimpleName(), c)[0];
                if (config != null) config.apply(copy);
            }
        });
    }

    public Completable setCameraStatus(boolean enter) {
        return send("setCameraStatus", enter);
    }

    public Completable findWristband() {
        return send("findWristband");
    }

    public Completable setLanguage(byte language) {
        return send("setLanguage", language);
    }

    public Completable resetWristband() {
        return send("resetWristband");
    }

    public Completable setWeather(String city, long time, WeatherToday today, List<WeatherForecast> forecasts) {
        return send("setWeather", city, time, today, forecasts);
    }

    public Completable setWeather(int currentTemperature, int lowTemperature, int highTemperature, int weatherCode, String city) {
        return send("setWeather", currentTemperature, lowTemperature, highTemperature, weatherCode, city);
    }

    public Completable setUserInfo(boolean sex, int age, float height, float weight) {
        return send("setUserInfo", sex, age, height, weight);
    }

    public Completable setExerciseTarget(int step, int distance, int calorie) {
        return send("setExerciseTarget", step, distance, calorie);
    }

    public Completable sendWristbandNotification(WristbandNotification notification) {
        return send("sendWristbandNotification", notification);
    }

    public Completable setAlarmList(List<WristbandAlarm> alarms) {
        return send("setAlarmList", alarms);
    }

    public Completable setDrinkWaterConfig(DrinkWaterConfig c) {
        return sendConfig(c);
    }

    public Completable setSedentaryConfig(SedentaryConfig c) {
        return sendConfig(c);
    }

    public Completable setHealthyConfig(HealthyConfig c) {
        return sendConfig(c);
    }

    public Completable setFunctionConfig(FunctionConfig c) {
        return sendConfig(c);
    }

    public Completable setNotificationConfig(NotificationConfig c) {
        return sendConfig(c);
    }

    public Completable setTurnWristLightingConfig(TurnWristLightingConfig c) {
        return sendConfig(c);
    }

    public Completable setHandWashingReminderConfig(HandWashingReminderConfig c) {
        return sendConfig(c);
    }
}
