/*
 * Accumulates one workout's totals from location fixes and step readings, and saves them as a
 * record with per-point segments. startSport picks the step counter source if it is available, or
 * a StepDetector otherwise, then resets state, starts a one-second timer and loads weight and
 * height. start() separately turns on GPS, whose fixes arrive in onLocationCallBack. Outdoor
 * points are built from fixes and indoor-run points from step changes. Each running tick posts a
 * SportDataEvent snapshot, and paused ticks fold the live totals into the nSave fields. stopSport
 * folds the rest and saves on a single background thread when the total exceeds 0.1 km.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener.StepListener;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener.SportController;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GpsTextEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.LocationPointEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportDataEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both GPS callbacks (fixes and satellite counts) and both step callbacks (step counter
 * and StepDetector), so this one singleton collects every input.
 */
public class GpsSportTracker implements StepListener, SportController, GpsLocationSource.SatelliteCountListener, StepDetector.SensorCallback {

    private static GpsSportTracker instance = null;
    /**
     * 1 is set by resetState and lets time, steps and route points accumulate; stopSport sets 2;
     * other values come through setState, and 3 stops route points from being posted.
     */
    private int state;
    /**
     * Compared with SportType value() in some places but used as an index into SportType.values()
     * in calcSpeed and calcCalorie, so the two must agree for each type.
     */
    private int sportType;
    private int elapsedSeconds = 0;                    //当前运动耗时
    private int stepDelta = 0;                         //当前运动步数
    private Timer timer;
    /**
     * Live kilometres since the session start or the last pause fold; segments add to it, and
     * every paused tick sets it to 0.
     */
    private float distance = 0;               //当前运动距离
    private float calorie = 0;                //当前运动卡路里
    /**
     * Cumulative reading taken as step zero; 0 means no base has been taken yet.
     */
    private int baseStepCount = 0;                         //计步传感器的起始步数
    /**
     * Last segment's rate: seconds per km from calcPace for outdoor fixes, calcSpeed's result for
     * indoor runs; the bike snapshot shows it.
     */
    private float currentSpeed = 0;                   //当前运动速度
    private float weightKg = 0;
    long startTime;
    private float heightCm = 0;
    double nLastAltitude;    //上一个点的海拔
    /**
     * Device time in ms of the last recorded point; segments measure dTime from it, and
     * buildRecord uses it as the end time.
     */
    long lastLocationTime;
    /**
     * StepDetector fallback, created only when the step counter source is unavailable; stopSport
     * unregisters it if it exists.
     */
    StepDetector locationSource;

    /**
     * Set by the first paused tick after it folds the totals and cleared by the next running tick;
     * stopSport skips its own fold while it is set, so one pause is never counted twice.
     */
    private boolean bResumeSaved = false;               //是否暂时保存运动的参数
    private boolean bPause = false;                     //是否暂停
    /**
     * Saved totals come only from these nSave fields. The timer folds the live values into them
     * during a pause, and stopSport folds what is left.
     */
    private int nSaveStep = 0;                          //暂停时保存的步数数据
    private float nSaveDistance = 0f;               //暂停时保存的距离数据
    private float nSaveCalorie = 0f;                //暂停时保存的卡路里数据
    private SportPoint lastHitPoint = null;                    //暂停前的点，若为null，则取列表中最后一个点

    List<LatLng> latLngPoints = new ArrayList<>();
    int gpsStatus;              //当前卫星数
    private double totalAltitudeGain; // 累计海拔上升
    /**
     * Points saved with the record; the first is an origin with zero deltas, and each later one
     * holds the step from the point before it.
     */
    List<SportPoint> sportRecords = new ArrayList<>();

    List<LatLng> routePoints = new ArrayList<>();
    /**
     * One instance refilled and posted again on every tick, so subscribers receive the same object
     * each time.
     */
    SportDataEvent sportSnapshot = new SportDataEvent();

    /**
     * A single thread, so saves run one at a time in the order they were submitted.
     */
    ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * Paused ticks reset it to 0 together with baseStepCount, so per-point steps restart along
     * with the live count.
     */
    int lastStepCount; // 上一个点的步数
    boolean hasLocationFix; // 是否获取到过位置信息
    private boolean stepSensorActive; // 是否收到过计步传感器的信息



    /**
     * Created on the first call and shared by all callers.
     */
    public static GpsSportTracker getInstance() {
        if (instance == null) {
            instance = new GpsSportTracker();
        }
        return instance;
    }

    /**
     * GPS starts before the listeners are set, so a fix dispatched in between is not delivered
     * here.
     */
    public void start() {
        hasLocationFix = false;
        GpsLocationSource.getInstance().start();

        GpsLocationSource.getInstance().setListeners(this, this);

    }

    /**
     * Stops GPS only; the timer and step sources keep running until stopSport.
     */
    public void stop() {

        GpsLocationSource.getInstance().stop();

    }

    /**
     * 启动运动
     * @param context
     * @param sportType 包括步行，跑步，越野跑，徒步，单车等
     */
    public void startSport(Context context,int sportType) {
        this.sportType = sportType;
        // Prefers the step counter source; otherwise it falls back to a StepDetector, logs if the
        // sensor fails to register and carries on without steps.
        if(StepCounterSource.getInstance().isAvailable(context)){
            StepCounterSource.getInstance().start();
            StepCounterSource.getInstance().setListener(this);
        }else {
            locationSource = new StepDetector(context, this);
            if (!locationSource.registerSensor()) {
                Log.d("tempcan", "startGpsSport:  not sensor ");
            }
        }

        // resetState runs after the step source starts, so any base taken from an early reading is
        // cleared and the next reading becomes the base.
        resetState();
        startTimer();
        loadProfile();
    }

    public void resetState() {
        elapsedSeconds = 0;
        baseStepCount = 0;
        stepDelta = 0;
        lastStepCount = 0;
        distance = 0;
        currentSpeed = 0;
        calorie = 0;
        bResumeSaved = false;
        bPause = false;
        nSaveCalorie = 0;
        nSaveDistance = 0;
        nSaveStep = 0;
        lastHitPoint = null;
        sportRecords.clear();
        stepSensorActive = false;

        nLastAltitude = Double.NaN; // no fix yet: the first fix adds no gain
        totalAltitudeGain = 0;
        state = 1;
        startTime = System.currentTimeMillis();

    }

    /**
     * Weight in kg drives calcCalorie and height in cm drives the indoor stride length.
     */
    private void loadProfile() {
        UserInfo currentUser = DataRepository.getInstance().getCurrentUser();
        weightKg = currentUser.getWeight();
        heightCm = currentUser.getHeight();
    }

    public void stopSport(Context context) {



        // Stops GPS, the step sources and the timer, then sets state 2, so later step callbacks no
        // longer accumulate.
        StepCounterSource.getInstance().stop();
        GpsLocationSource.getInstance().stop();
        Log.v("YHF_TEST","YHF_TEST_111111");
        if(locationSource!=null){
            locationSource.unregisterSensor();
        }
        stopTimer();
        Log.v("YHF_TEST","YHF_TEST_22222222");
        state = 2;

        // Folds the live totals as a paused tick does, unless that tick already did.
        if (!bResumeSaved) {
            nSaveDistance += distance;
            nSaveCalorie += calorie;
            nSaveStep += stepDelta;
        }

        // Sessions at or below 0.1 km are not saved and get no type-7 event; a stop at 0.08 km,
        // for example, leaves only the in-memory totals.
        if (hasMinimumDistance()) {
            // 距离足够时在后台线程保存
            saveExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    Log.v("YHF_TEST", "YHF_TEST_3333333333");
                    saveRecord();
                    Log.v("YHF_TEST", "YHF_TEST_444444444444");
                }
            });
        }
    }


    /**
     * nSaveDistance is in km, so the threshold is 100 m.
     */
    private boolean hasMinimumDistance() {
        return nSaveDistance > 0.1;
    }



    /**
     * Runs on saveExecutor. The record is saved first so its id can be stamped on each point; if
     * building or saving throws, id stays -1, the points after the failure are skipped and the
     * event is still posted.
     */
    private void saveRecord() {

        long id = -1;
        try {
            SportRecord sportRecord = buildRecord();
            id = DataRepository.getInstance().saveSportIfNew(sportRecord);
            for (SportPoint record : sportRecords) {
                record.setSportId(id);
                DataRepository.getInstance().saveSportSegment(record);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Type 7 carries the record id, or -1, as payload to subscribers.
        SportEvent sportStopEvent = new SportEvent();
        sportStopEvent.setEventType(7);
        sportStopEvent.setPayload(id);
        EventBus.getDefault().post(sportStopEvent);

    }

    /**
     * Reads only the folded nSave totals, elapsedSeconds and the timestamps, so stopSport has to
     * fold before this runs.
     */
    private SportRecord buildRecord() {

        Calendar cal = Calendar.getInstance();

        SportRecord sport = new SportRecord();

        sport.setAvgHeartRate(0);//平均心率（Integer）
        // Distance is kept in km and stored in metres: 1.7 km becomes 1700.
        sport.setTotalDistance(nSaveDistance * 1000);// 总距离（Float）米
        // Elapsed time is passed in ms. Example: a 5 km run over 1500 s gives calcPace(5,
        // 1500000) = 300 s/km. Readers show it as a pace for every type, rides included.
        sport.setAvgPace(calcPace(nSaveDistance, elapsedSeconds*1000));
        sport.setDate(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd"));// 运动日期（String）
        sport.setDay(cal.get(Calendar.DAY_OF_MONTH));// 日
        sport.setMonth(cal.get(Calendar.MONTH) + 1);// 月
        sport.setYear(cal.get(Calendar.YEAR));// 年
        sport.setDeviceId("PHONE"); // 来源设备（String）
        // Both times pass through addTimeZoneOffset and are then converted from ms to seconds; the
        // end time is that of the last recorded point, not the moment of stopping.
        sport.setEndTime(DateUtils.addTimeZoneOffset(lastLocationTime) / 1000);// 运动结束时间（Long）秒
        sport.setStartTime(DateUtils.addTimeZoneOffset(startTime) / 1000); // 运动开始时间（Long）秒
        sport.setTotalSteps(nSaveStep);//总步数（Integer）
        sport.setMaxHeartRate(0);// 最大心率（Integer）
        sport.setTotalCalorie(nSaveCalorie);// 总卡路里（Float)
        sport.setSportType(sportType);// 运动类型（Integer）
        sport.setSportTime(elapsedSeconds);// 运动时长
        // The int cast drops fractional metres of gain.
        sport.setTotalAltitude((int) totalAltitudeGain);// 总海拔上升（Integer）米

        return sport;
    }

    /**
     * 计步传感器检测的步数变更回调
     * @param count
     */
    @Override
    public void onStepSensorChanged(int count) {

        // 如果是 continue 的状态，则积累数据
        if (state == 1) {
            // Marks the hardware counter as live, so from now on onValue ignores StepDetector
            // readings.
            stepSensorActive = true;
            // A base of 0 means unset: the first reading becomes the base, and later readings give
            // stepDelta relative to it. For example, 4200 then 4230 gives 30.
            if (baseStepCount == 0) { // 后面的 step 都减去这个基数
                baseStepCount = count;
            } else {
                stepDelta = count - baseStepCount;
            }
            // Called even for the reading that only sets the base; indoor runs then record a
            // point, and other types return at once.
            recordIndoorPoint();
        }
    }

    /**
     * Outdoor route and totals come from here; fixes with zero speed, or that arrive while paused,
     * are dropped before anything is posted or recorded.
     */
    @Override
    public void onLocationCallBack(Location location) {

        Log.d("dorlebex gps", " ** onLocationCallBack: getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy:" + location.getAccuracy() + " ");

        // Set before the filters, so even a stationary fix counts as having located.
        hasLocationFix = true;

        // 如果当前速度为 0，可以不处理此数据
        if(location.getSpeed() == 0 ) {
            return;
        }

        // 如果是暂停状态,则不处理
        if(bPause) return;

        // A debug preference echoes each accepted fix's speed, bearing and accuracy as a
        // GpsTextEvent.
        if (PrefsUtils.getBoolean(HitFitApplication.getInstance(), "logcat_helper", false)) {
            EventBus.getDefault().post(new GpsTextEvent("onLocationCallBack: getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy :" + location.getAccuracy()));
        }

        // Indoor runs get distance from steps in recordIndoorPoint, so their fixes record nothing.
        if(sportType != SportType.RUNINDOOR.value()) {
            // For types other than bike, no point is kept until steps have been counted in the
            // current live stretch; paused ticks zero stepDelta, so this applies again after each
            // resume.
            if (stepDelta == 0 && SportType.BIKE.value() != sportType ) {
                return;
            }

            // 显示轨迹
            if (state == 1) { // 只有在 start 状态下才继续画轨迹图
                LocationPointEvent locationPointEvent = new LocationPointEvent(new LatLng(location.getLatitude(), location.getLongitude()));
                locationPointEvent.setSegmentState(1);
                EventBus.getDefault().post(locationPointEvent);
            } else { // 其它状态下带上当前状态
                LocationPointEvent locationPointEvent = new LocationPointEvent(new LatLng(location.getLatitude(), location.getLongitude()));
                locationPointEvent.setSegmentState(state);
                // 如果是暂停状态,则不要画轨迹点
                if (state != 3) {
                    EventBus.getDefault().post(locationPointEvent);
                }
            }

            // 只统计合理范围内的海拔
            if (location.getAltitude() < 8500 && location.getAltitude() > -8500) {
                if (location.getAltitude() > nLastAltitude) { // 累计上升的海拔
                    totalAltitudeGain += location.getAltitude() - nLastAltitude;
                }
                nLastAltitude = location.getAltitude();
            }

            // A point's time is the device clock when the fix is handled, not the fix's own
            // timestamp.
            long locationTime = System.currentTimeMillis();

            SportPoint tempRecords = new SportPoint();

            // 刚开始
            if (sportRecords.size() == 0) {
                initPoint(location, locationTime, tempRecords);
                sportRecords.add(tempRecords);
            } else if (bPause) {
                if (lastHitPoint == null) {
                    lastHitPoint = sportRecords.get(sportRecords.size() - 1);  // 找出最近一个点进行比较
                }

                // 暂停的点
                recordSegment(location, locationTime, tempRecords, lastHitPoint);
                lastHitPoint = tempRecords;
            } else {
                if (lastHitPoint != null) { // 刚恢复，这时要用暂停时保存的点
                    recordSegment(location, locationTime, tempRecords, lastHitPoint);
                    sportRecords.add(tempRecords);
                    lastHitPoint = null;
                } else {
                    // 取新的点
                    recordSegment(location, locationTime, tempRecords, sportRecords.get(sportRecords.size() - 1));
                    sportRecords.add(tempRecords);
                }
            }

            // Updated only after the point is built, because recordSegment measures dTime against
            // the previous value.
            lastLocationTime = locationTime;
        }

    }

    /**
     * Computes the step from lastPoint to this fix, adds it to the live totals and fills
     * tempRecords; lastLocationTime must still hold the previous point's time.
     */
    private void recordSegment(Location location, long locationTime, SportPoint tempRecords, SportPoint lastPoint) {


        LatLng lastLatLngPoint = new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()); // 上一个保存过的点

        // Two points handled in the same millisecond produce no segment and change no totals.
        long dTime = locationTime - lastLocationTime;
        if(dTime == 0 ) {
            return; // 当前点和上一次的点时间相同
        }

        LatLng curLatLngPoint = toLatLng(location);
        // distanceBetween returns metres; dividing by 1000 keeps every distance in km.
        double distanceDelta =  calcDistance(curLatLngPoint,lastLatLngPoint ) / 1000;

        // 第一段距离过大时按 10 米计
        if(this.distance == 0 && distanceDelta > 0.02) {
            distanceDelta = 0.01;
        }



        float deltaDistance = (float) distanceDelta;
        float deltaCal = calcCalorie(deltaDistance, (float) dTime);
        // Two rates come out here: calcSpeed's result is stored on the point, while calcPace,
        // which is s/km for every type, becomes currentSpeed.
        float deltaPace = calcSpeed(deltaDistance, dTime);
        float deltaPaceBySport = calcPace(deltaDistance, dTime);
        Log.d("dorlebex_gps","noFirstLocation: " + deltaPace);


        this.distance += distanceDelta;
        this.calorie += deltaCal;
        this.currentSpeed = deltaPaceBySport;

        // Points store metres: 0.01 km becomes 10.
        tempRecords.setDistance(deltaDistance * 1000);
        tempRecords.setCalorie(deltaCal);
        tempRecords.setPace(deltaPace);
        tempRecords.setAltitude((float) location.getAltitude());
        tempRecords.setLatitude((float) location.getLatitude());
        tempRecords.setLongitude((float) location.getLongitude());

        // Per-point steps are the rise in stepDelta since the previous point; lastStepCount then
        // moves up for the next point.
        tempRecords.setSteps(stepDelta - lastStepCount);
        tempRecords.setHeartRate(0); //心率
        tempRecords.setTime(DateUtils.addTimeZoneOffset(locationTime) / 1000);

        lastStepCount = stepDelta;
    }

    /**
     * Seeds the first point with the fix's position and zero distance, calorie and pace, and moves
     * lastStepCount so the next segment counts only new steps.
     */
    private void initPoint(Location location, long locationTime, SportPoint tempRecords) {

        tempRecords.setCalorie(0f);
        tempRecords.setDistance(0f);
        tempRecords.setAltitude((float) location.getAltitude());
        tempRecords.setLatitude((float) location.getLatitude());
        tempRecords.setLongitude((float) location.getLongitude());
        tempRecords.setPace(0f);
        tempRecords.setSteps(stepDelta - lastStepCount);
        tempRecords.setHeartRate(0);

        tempRecords.setTime(DateUtils.addTimeZoneOffset(locationTime) / 1000);
        lastStepCount = stepDelta;
    }

    /**
     * 计算配速（秒/公里）
     *
     * @return
     */
    private float calcPace(float deltaDistance, long deltaTime) {
        Log.d("dorlebex_gps", "getDeltaPaceBySport:dDistance " + deltaDistance + " dTime: " + deltaTime);
        // Zero distance or zero time returns 0 rather than dividing by zero.
        if(deltaDistance == 0 || deltaTime == 0) {
            return  0;
        }

        // deltaTime is in ms, so ms per km divided by 1000 gives s/km: 0.01 km in 3000 ms gives
        // 300.
        return  ((float)deltaTime/deltaDistance)/1000; // s/km
    }

    /**
     * 按运动类型计算配速或速度
     *
     * @return
     */
    private float calcSpeed(float deltaDistance, long deltaTime) {
        // Indexes values() by sportType, so a type code outside the enum's range throws here.
        SportType sportTypeEnum = SportType.values()[sportType];
        float deltaPace = 0;
        Log.d("dorlebex_gps", "getDeltaPaceBySport:dDistance " + deltaDistance + " dTime: " + deltaTime);
        if(deltaDistance == 0 || deltaTime == 0) {
            return  0;
        }
        switch (sportTypeEnum) {
            case RUNINDOOR:
            case RUN:
            case TRAILRUN:
            case WALK:
                // Foot types give seconds per km: 0.01 km in 3000 ms gives 300.
                deltaPace = ((float)deltaTime/1000f)/deltaDistance; // s/km

                break;
            //根据运动类型获取速度、配速
            case HIKE:
            case BIKE:
                // Hike and bike give metres per hour instead: 0.01 km in 3000 ms gives 10 /
                // (3/3600) = 12000.
                deltaPace = (deltaDistance * 1000) / (deltaTime / 1000f / 60f / 60f);
                break;
            // Other types give 0.
            default:
                break;
        }
        return deltaPace;
    }

    /**
     * 计算卡路里
     *
     * @return
     */
    private float calcCalorie(float deltaDistance, float deltaTime) {
        // Picks a per-type formula through the same values() lookup as calcSpeed.
        SportType sportTypeEnum = SportType.values()[sportType];
        float deltaCalorie = 0f;
        switch (sportTypeEnum) {
            case RUN:
            case RUNINDOOR:
                // Distance-based: 60 kg running 0.01 km gives 0.75; trail run uses the same
                // factor, bike 0.6142 and walk 0.8214.
                deltaCalorie = weightKg * deltaDistance * 1.25f;
                break;
            case HIKE:
                // Hiking is time-based, with each segment capped at 8000 ms: 60 kg over 3000 ms
                // gives 60 × 0.05 min / 7.5 = 0.4.
                deltaTime = deltaTime >= 8000 ? 8000 : deltaTime;
                deltaCalorie = (weightKg * (deltaTime / 1000f / 60f)) / 7.5f;
                break;
            case TRAILRUN:
                deltaCalorie = weightKg * deltaDistance * 1.25f;
                break;
            case BIKE:
                deltaCalorie = weightKg * deltaDistance * 0.6142f;
                break;
            case WALK:
                deltaCalorie = weightKg * deltaDistance * 0.8214f;
                break;
            // Other types add no calorie.
            default:
                break;
        }

        return deltaCalorie;

    }

    /**
     * The null check means a second call while a timer exists keeps the old one; stopTimer must
     * clear it before a new session can start one.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Time counts only while state is 1; bPause does not stop it.
                    if(state == 1) {
                        elapsedSeconds++;
                    }

                        Log.v("YHF_TEST","nSaveDistance = "+nSaveDistance+" nSaveCalorie = "+nSaveCalorie+" nSaveStep = "+nSaveStep+
                                " step = "+stepDelta+" calorie ="+calorie +" distance = "+distance);


                        // The first paused tick folds the live totals into the nSave fields once,
                        // and bResumeSaved blocks repeats. For example, pausing at 1.2 km moves
                        // 1.2 into nSaveDistance and zeroes distance.
                        if (bResumeSaved == false && bPause) {
                            bResumeSaved = true;
                            nSaveDistance += distance;                  // 暂停时保存距离
                            nSaveCalorie += calorie;                    // 暂停时保存卡路里
                            nSaveStep += stepDelta;                     // 暂停时保存步数

                                distance = 0;
                                calorie = 0;
                                stepDelta = 0;

                        }

                    // 如果是暂停状态，则取消步数、距离、卡路里等信息
                    if (bPause) {
                        // Every paused tick zeroes the live values again, so steps or segments
                        // that arrive during the pause are discarded, and no snapshot is posted.
                        calorie = 0;
                        stepDelta = 0;
                        distance = 0;
                        // The next reading after resume becomes the new base, so both the live
                        // count and the per-point step deltas restart from 0.
                        baseStepCount = 0;
                        lastStepCount = 0;

                        return;
                    }

                    // 骑行时显示速度
                    if(sportType == SportType.BIKE.value()) {
                        sportSnapshot.setPace(currentSpeed);
                    } else {
                        sportSnapshot.setPace(calcPaceBySeconds(distance + nSaveDistance, elapsedSeconds));
                    }

                    // Shown totals are folded plus live: resuming with 1.2 km folded and then
                    // covering 0.5 km live shows 1.7.
                    sportSnapshot.setCalorie(calorie + nSaveCalorie);
                    sportSnapshot.setDistance(distance + nSaveDistance);
                    sportSnapshot.setSteps(stepDelta + nSaveStep);
                    sportSnapshot.setSportTime(elapsedSeconds);

                    // Only a running tick posts the snapshot and clears bResumeSaved, so the next
                    // pause folds again.
                    if (state == 1) {
                        bResumeSaved = false;
                        EventBus.getDefault().post(sportSnapshot);
                    }

                }
            };
            // The first tick runs at once and then every 1000 ms on the Timer's own thread, which
            // shares these fields with the step and location callbacks.
            timer.schedule(timerTask, 0, 1000);
        }

    }

    /**
     * 获取按秒计，获取 pace. s/km
     * @return
     */
    private float calcPaceBySeconds(float distance, int seconds) {
        // Total seconds over total km: 1500 s over 5 km gives 300 s/km; if either is zero it
        // returns 0.
        if(distance == 0 || seconds == 0 ) return  0;
        return seconds/distance;
    }


    private TimerTask timerTask;

    /**
     * Cancels and nulls both, so startTimer can create a fresh timer for the next session.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Set from outside: 1 resumes counting time and steps, and 3 stops route points from being
     * posted.
     */
    public void setState(int state) {
        this.state = state;
    }


    public LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Returns metres via Location.distanceBetween; if that throws, the unset result 0 is returned.
     */
    public double calcDistance(LatLng start, LatLng end) {
        float[] results = new float[1];
        try {
            Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results[0];
    }

    // 感应传感器的步数信息
    @Override
    public void onValue(int step) {
        // StepDetector readings are ignored once the hardware counter has reported, so the two
        // sources never share one base.
        if(stepSensorActive) return;

        Log.d("tempcan","Step: "+ step);
        // 如果是 continue 的状态，则积累数据
        if (state == 1) {
            if(baseStepCount == 0) { // 后面的 step 都减去这个基数
                baseStepCount = step;
            } else {
                stepDelta = step - baseStepCount;
            }
        }

        // Runs in any state, unlike the counter path; with no new steps, the indoor segment is
        // rejected anyway.
        recordIndoorPoint();
    }

    /**
     * 室内跑时根据步数变化记录点
     */
    private void recordIndoorPoint() {
        // 如果是室内跑，则根据室内的计算逻辑来算距离
        if(sportType == SportType.RUNINDOOR.value()) {

            // Indoor points take the device clock when a step reading arrives; other sport types
            // skip this entirely.
            long locationTime = System.currentTimeMillis();

            SportPoint tempRecords = new SportPoint();

            // 刚开始
            if (sportRecords.size() == 0) {
                // The first indoor point is an origin with zero totals and no position.
                recordIndoorFirstPoint(tempRecords,locationTime);

                sportRecords.add(tempRecords);
            } else  {

                boolean valid = recordIndoorSegment(tempRecords, sportRecords.get(sportRecords.size() - 1), locationTime);
                if(valid) {
                    sportRecords.add(tempRecords);
                }
            }

            // Advanced even when the segment is rejected, so the next segment's dTime covers only
            // the time since this reading.
            lastLocationTime = locationTime;

        }
    }

    private boolean recordIndoorSegment( SportPoint tempRecords, SportPoint lastPoint,long locationTime) {

        // No new steps since the last point means no point is kept.
        if(stepDelta - lastStepCount <= 0) return false;
        long dTime = locationTime - lastLocationTime;
        if(dTime == 0 ) {
            return false; // 当前点和上一次的点时间相同
        }

        // 根据步长计算
        double distanceDelta =  (stepDelta - lastStepCount) * (heightCm / 100.0) * 0.56 / 1000.0;
        float deltaDistance = (float) distanceDelta;
        float deltaCal = calcCalorie(deltaDistance, (float) dTime);
        float deltaPace = calcSpeed(deltaDistance, dTime);

        this.distance += distanceDelta;
        this.calorie += deltaCal;
        // For indoor runs currentSpeed holds calcSpeed's s/km.
        this.currentSpeed = deltaPace;

        tempRecords.setCalorie(deltaCal);
        tempRecords.setDistance(deltaDistance * 1000);
        tempRecords.setAltitude(0f);
        tempRecords.setLatitude(0f);
        tempRecords.setLongitude(0f);
        tempRecords.setPace(deltaPace);
        tempRecords.setSteps(stepDelta - lastStepCount);
        tempRecords.setHeartRate(0); //心率
        tempRecords.setTime(DateUtils.addTimeZoneOffset(locationTime) / 1000);

        lastStepCount = stepDelta;

        return true;

    }

    /**
     * Seeds the indoor origin with zero position and zero totals, and sets lastStepCount to the
     * current stepDelta.
     */
    private void  recordIndoorFirstPoint(SportPoint tempRecords,long locationTime) {
        tempRecords.setCalorie(0f);
        tempRecords.setDistance(0f);
        tempRecords.setAltitude(0f);
        tempRecords.setLatitude(0f);
        tempRecords.setLongitude(0f);
        tempRecords.setPace(0f);
        tempRecords.setSteps(stepDelta - lastStepCount);
        tempRecords.setHeartRate(0);

        tempRecords.setTime(DateUtils.addTimeZoneOffset(locationTime) / 1000);
        lastStepCount = stepDelta;

    }

    public int getState() {
        return state;
    }

    @Override
    public void onSatelliteCountChanged(int satelliteCount) {

        // Keeps the latest count and also posts it as a GpsTextEvent.
        gpsStatus = satelliteCount;
        EventBus.getDefault().post(new GpsTextEvent("onStatusUpdate: "+satelliteCount));

    }

    /**
     * The timer reads this flag to fold and zero the totals while it is true, and
     * onLocationCallBack drops fixes while it is true.
     */
    public void setPaused(boolean paused) {
        bPause = paused;
    }

}
