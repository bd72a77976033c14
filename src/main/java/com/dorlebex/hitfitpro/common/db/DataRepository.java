/*
 * Reads and writes a fitness app's local data through a greenDAO session: users, paired devices,
 * daily step totals and their per-minute segments, heart-rate and sleep records, sport sessions
 * with their points and laps, goals, blood readings and alarms. One lazily created instance holds
 * a single DaoSession, and every query below goes through it. Many queries limit rows to the user
 * id from shared preferences (getUserId) and the address returned by BoundDeviceManager; sport
 * queries also accept rows whose device_id is 'PHONE'. Several save methods first look a row up by
 * its natural key and then insert it, update the stored row, or leave it alone. Aggregate and
 * summary methods run raw SQL on the session's database and fold the cursor rows into numbers,
 * maps or lists.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SportLap;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportDataType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;

/**
 * Callers reach it through getInstance. Construction reads the helper, database and session from
 * HitFitApplication and opens the DAO session, so the application instance must already exist.
 */
public class DataRepository {

    ContentValues values;
    DatabaseHelper helper;
    SQLiteDatabase database;
    private com.dorlebex.hitfitpro.common.session.UserProfile session ;
    /**
     * Set once by initSession during construction. closeSession only clears it and never sets it
     * to null, so later calls keep using the same session.
     */
    DaoSession daoSession;
    private static DataRepository instance;

    /**
     * The instance is created on the first call and then reused, so every caller shares the same
     * session and fields.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    DataRepository() {
        helper = HitFitApplication.getInstance().getHelper();
        database = HitFitApplication.getInstance().getDb();
        values = new ContentValues();
        session = HitFitApplication.getInstance().getSession();
        initSession(HitFitApplication.getInstance());
    }

    /**
     * Only clears the session; the field stays set and the repository remains usable afterwards.
     */
    public void closeSession(){
        if (daoSession!=null){
            daoSession.clear();
        }
    }

    /**
     * Opens its own helper on "dorlebex.db", and every DAO call in this class goes through the
     * resulting session.
     */
    private void initSession(Context context) {
        DatabaseHelper smallDbHelper = new DatabaseHelper(context, "dorlebex.db", null);
        Database db = smallDbHelper.getWritableDb();
        DatabaseInitializer initializer = new DatabaseInitializer(db);
        daoSession = initializer.create();
    }

    /**
     * Looks the user up by primary key and returns null when no row has that id.
     */
    public UserInfo loadUser(String userId) {
        return daoSession.getUserDao().load(userId);
    }

    /**
     * The id comes from getUserId, so without a stored id this loads the temporary user's row.
     */
    public UserInfo getCurrentUser() {
        return loadUser(getUserId());
    }

    /**
     * insertOrReplace writes the whole row, so any field left unset on u replaces the stored
     * value.
     */
    public void saveUser(UserInfo u) {
        daoSession.getUserDao().insertOrReplace(u);
    }

    /**
     * The existence check is scoped to the current user through queryDevice, so the same address
     * under another user still counts as new and is inserted.
     */
    public void saveDevice(DeviceRecord obj) {
        DeviceRecord old = queryDevice(obj.getDeviceId());
        if (old == null) {
            daoSession.getDeviceDao().insert(obj);
        } else {
            updateDevice(obj);
        }
    }

    /**
     * The delete removes every row with this device id and user id, and the insertOrReplace then
     * writes obj. The pair is therefore left with exactly one row, even if duplicates existed
     * before.
     */
    public void updateDevice(DeviceRecord obj) {
        String sql = "delete from ht_device where device_id=? and user_id=?";
        daoSession.getDatabase().execSQL(sql, new Object[]{String.valueOf(obj.getDeviceId()), String.valueOf(obj.getUserId())});
        daoSession.getDeviceDao().insertOrReplace(obj);
    }

    /**
     * The address is matched against device_id together with the current user. limit(1) lets
     * unique() return the first match or null.
     */
    public DeviceRecord queryDevice(String address) {
        String userId = getUserId();
        return  daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.UserId.eq(userId))
                .where(DeviceDao.Properties.DeviceId.eq(address))
                .limit(1).build().unique();
    }

    /**
     * The query has no user condition; the userId read above does not take part in it. It returns
     * the first row flagged active.
     */
    public DeviceRecord getActiveDevice() {
        String userId = getUserId();
        return daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.Active.eq(true))
                .limit(1).build().unique();
    }

    /**
     * Each active row is cleared through updateDevice, which removes every row for that device and
     * user pair and writes the inactive copy back. An empty result does nothing.
     */
    public void resetActiveDevice() {
        List<DeviceRecord> devices = daoSession.getDeviceDao().queryBuilder()
                .where(DeviceDao.Properties.Active.eq(true)).build().list();
        if (devices.size() > 0) {
            for (DeviceRecord d : devices) {
                if (d != null) {
                    d.setActive(false);
                    updateDevice(d);
                }
            }
        }
    }

    public void deleteAllDevices(){
        daoSession.getDeviceDao().deleteAll();
    }

    /**
     * Takes over the id of the newest type-1 goal, so insertOrReplace overwrites that row instead
     * of adding a second default goal. With no stored goal, sto keeps its own id.
     */
    public void saveGoal(StepRecord sto){
        StepRecord old = getDefaultGoal();
        if (old!=null){
            sto.setGoalId(old.getGoalId());
        }
        daoSession.getGoalDao().insertOrReplace(sto);
    }

    /**
     * A match on current user, bound device and date gets the four totals copied onto it plus a
     * fresh update time, and its row id is returned. Its create time is kept. Without a match, obj
     * is inserted with both timestamps set to now and the new row id is returned.
     */
    public long saveDailySteps(com.dorlebex.hitfitpro.common.entity.DailyStepRecord obj) {
        long rowId=0;
        com.dorlebex.hitfitpro.common.entity.DailyStepRecord old = queryDailySteps(obj.getDate());
        if (old!=null){
            old.setTotalSteps(obj.getTotalSteps());
            old.setTotalCalorie(obj.getTotalCalorie());
            old.setTotalDistance(obj.getTotalDistance());
            old.setTotalActiveTime(obj.getTotalActiveTime());
            long createTime=Calendar.getInstance().getTimeInMillis();
            old.setUpdateTime(createTime);
            daoSession.getDailyStepsDao().update(old);
            rowId=old.getId();
        }else {
            long createTime=Calendar.getInstance().getTimeInMillis();
            obj.setUpdateTime(createTime);
            obj.setCreateTime(createTime);
            rowId=daoSession.getDailyStepsDao().insert(obj);
        }
        return rowId;
    }

    /**
     * When several rows share the date, the one updated most recently is returned.
     */
    public com.dorlebex.hitfitpro.common.entity.DailyStepRecord queryDailySteps(String date) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getDailyStepsDao().queryBuilder()
                .where(DailyStepsDao.Properties.UserId.eq(userId))
                .where(DailyStepsDao.Properties.DeviceId.eq(deviceId))
                .where(DailyStepsDao.Properties.Date.eq(date))
                .orderDesc(DailyStepsDao.Properties.UpdateTime).limit(1).build().unique();
    }

    /**
     * The newest row is chosen by the Date column. Because the date is compared as stored, this is
     * the latest date, not the latest write.
     */
    public com.dorlebex.hitfitpro.common.entity.DailyStepRecord getLatestDailySteps() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getDailyStepsDao().queryBuilder()
                .where(DailyStepsDao.Properties.UserId.eq(userId))
                .where(DailyStepsDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(DailyStepsDao.Properties.Date).limit(1).build().unique();
    }

    /**
     * A segment is identified by daily id, start minute and end minute. A new one is inserted with
     * a cleared id so the database assigns one. An existing one is written back only when its
     * steps, calories or distance differ, so repeated identical syncs cause no writes.
     */
    public void saveActivityMinute(ActivityMinuteRecord obj) {
        ActivityMinuteRecord old = queryDailySegment(obj.getDailyId(), obj.getStartTime(), obj.getEndTime());
        if (old == null) {
            long createTime = Calendar.getInstance().getTimeInMillis();
            obj.setUpdateTime(createTime);
            obj.setCreateTime(createTime);
            obj.setId(null);
            daoSession.getDailyStepsSegmentDao().insert(obj);
        } else {
            boolean sameInsideMinuteInfo = true;
            if (old.getStepsCount() != obj.getStepsCount()) {
                sameInsideMinuteInfo = false;
                old.setStepsCount(obj.getStepsCount());
            }
            if (old.getCalorieCount() != obj.getCalorieCount()) {
                sameInsideMinuteInfo = false;
                old.setCalorieCount(obj.getCalorieCount());
            }
            if (old.getDistanceCount() != obj.getDistanceCount()) {
                sameInsideMinuteInfo = false;
                old.setDistanceCount(obj.getDistanceCount());
            }
            if (!sameInsideMinuteInfo) {
                daoSession.getDailyStepsSegmentDao().update(old);
            }
        }
    }

    /**
     * Returns null when no segment has exactly this start and end inside the given daily record.
     */
    public ActivityMinuteRecord queryDailySegment(long dailyId, int startTime, int endTime) {
        return daoSession.getDailyStepsSegmentDao().queryBuilder()
                .where(DailyStepsSegmentDao.Properties.DailyId.eq(dailyId))
                .where(DailyStepsSegmentDao.Properties.StartTime.eq(startTime))
                .where(DailyStepsSegmentDao.Properties.EndTime.eq(endTime))
                .limit(1)
                .build().unique();
    }

    /**
     * Removes only the sport row. Its points in the sport-segment table are left in place.
     */
    public void deleteSport(long id) {
        daoSession.getSportDao().deleteByKey(id);
    }

    public List<ActivityMinuteRecord> listDailySegments(long id) {
        return daoSession.getDailyStepsSegmentDao().queryBuilder()
                .where(DailyStepsSegmentDao.Properties.DailyId.eq(id))
                .build().list();
    }

    /**
     * Returns 24 hourly buckets, all zero when the daily record has no segments. start and end are
     * minutes of the day, and a segment covers end minus start plus one minutes. Example: start
     * 50, end 130, steps 81 gives one step per minute, adding 10 to hour 0, 60 to hour 1 and 10 to
     * hour 2.
     */
    public List<Float> getHourlySteps(long id) {
        List<ActivityMinuteRecord> mActivityMinuteRecord = listDailySegments(id);
        List<Float> steps = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            steps.add(0f);
        }
        if (mActivityMinuteRecord == null || mActivityMinuteRecord.size() == 0) {
            return steps;
        } else {
            // spread each segment's steps evenly over the hours it covers
            for (ActivityMinuteRecord bean : mActivityMinuteRecord) {
                int startTime = bean.getStartTime();
                int endTime = bean.getEndTime();
                // The divisor counts both end minutes. The per-minute rate is computed before the
                // range check below, so a skipped segment never touches the list.
                float onePerMinuteSteps = 1.0f * bean.getStepsCount() / (bean.getEndTime() - bean.getStartTime() + 1);
                int startHour = startTime / 60;
                int endHour = endTime / 60;
                // Any segment reaching minute 1440 or beyond is dropped whole, which keeps bucket
                // indexes within 0 to 23.
                if (startTime >= 24 * 60 || endTime >= 24 * 60) {
                    continue;
                }
                for (int i = startHour; i <= endHour; i++) {
                    float curStepNum = steps.get(i);
                    // A segment that starts and ends in the same hour adds its full step count
                    // instead of a per-minute share.
                    if (i == startHour) {
                        if (i != endHour) {
                            int nextHourIndex = i + 1;
                            int nextHourMinute = nextHourIndex * 60;
                            float curTotalAddSteps = (nextHourMinute - startTime) * onePerMinuteSteps;
                            steps.set(i, curStepNum + curTotalAddSteps);
                        } else {
                            float curTotalAddSteps = bean.getStepsCount();
                            steps.set(i, curStepNum + curTotalAddSteps);
                        }
                    } else if (i == endHour) {
                        // The last hour gets the minutes from its start up to endTime, without the
                        // end minute itself.
                        float curTotalAddSteps = (endTime - endHour * 60) * onePerMinuteSteps;
                        steps.set(i, curStepNum + curTotalAddSteps);
                    } else {
                        float curTotalAddSteps = 60 * onePerMinuteSteps;
                        steps.set(i, curStepNum + curTotalAddSteps);
                    }
                }
            }
        }
        return steps;
    }

    /**
     * Same spread as getHourlySteps but over 48 half-hour buckets, where slot index equals minute
     * divided by 30. Example: start 20, end 70, steps 51 gives one step per minute, adding 10 to
     * slot 0, 30 to slot 1 and 10 to slot 2.
     */
    public List<Float> getHalfHourlySteps(long id) {
        List<ActivityMinuteRecord> mActivityMinuteRecord = listDailySegments(id);
        List<Float> steps = new ArrayList<>();
        for (int i = 0; i < 24 * 2; i++) {
            steps.add(0f);
        }
        if (mActivityMinuteRecord == null || mActivityMinuteRecord.size() == 0) {
            return steps;
        } else {
            // spread each segment's steps evenly over the half hours it covers
            for (ActivityMinuteRecord bean : mActivityMinuteRecord) {
                int startTime = bean.getStartTime();
                int endTime = bean.getEndTime();
                float onePerMinuteSteps = 1.0f * bean.getStepsCount() / (bean.getEndTime() - bean.getStartTime() + 1);
                // Despite the names, startHour and endHour are half-hour slot indexes here.
                int startHour = startTime / 30;
                int endHour = endTime / 30;
                // The cutoff stays at 24 * 60 minutes, so slot indexes stay within 0 to 47.
                if (startTime >= 24 * 60 || endTime >= 24 * 60) {
                    continue;
                }
                for (int i = startHour; i <= endHour; i++) {
                    float curStepNum = steps.get(i);
                    if (i == startHour) {
                        if (i != endHour) {
                            int nextHourIndex = i + 1;
                            int nextHourMinute = nextHourIndex * 30;
                            float curTotalAddSteps = (nextHourMinute - startTime) * onePerMinuteSteps;
                            steps.set(i, curStepNum + curTotalAddSteps);
                        } else {
                            float curTotalAddSteps = bean.getStepsCount();
                            steps.set(i, curStepNum + curTotalAddSteps);
                        }
                    } else if (i == endHour) {
                        float curTotalAddSteps = (endTime - endHour * 30) * onePerMinuteSteps;
                        steps.set(i, curStepNum + curTotalAddSteps);
                    } else {
                        float curTotalAddSteps = 30 * onePerMinuteSteps;
                        steps.set(i, curStepNum + curTotalAddSteps);
                    }
                }
            }
        }
        return steps;
    }

    /**
     * Inserts only; when a row already matches queryHeartRate for this date, obj is dropped and
     * the stored row is not updated.
     */
    public void saveHeartRate(HeartRateRecord obj) {
        HeartRateRecord oldHr = queryHeartRate(obj.getDate());
        if (oldHr == null) {
            long createTime = Calendar.getInstance().getTimeInMillis();
            obj.setUpdateTime(createTime);
            obj.setCreateTime(createTime);
            obj.setHeartRateId(null);
            daoSession.getHeartRateDao().insert(obj);
        }
    }

    /**
     * Answers whether a row with the temporary user id exists, not the current user from
     * getUserId.
     */
    public boolean hasUser(){
        WhereCondition conditionId = UserDao.Properties.UserId.eq(AppConstants.TEMP_USER_ID);
        Query<UserInfo> results = daoSession.getUserDao().queryBuilder().where(conditionId).build();
        return results!=null && results.list().size()!=0;
    }

    /**
     * Returns at most 20 rows flagged as heart readings for the current user and bound device,
     * newest create time first.
     */
    public List<HeartRateRecord> listHeartRates() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(true))
                .orderDesc(HeartRateDao.Properties.CreateTime).limit(20).build().list();
    }

    /**
     * The single newest heart-flagged row by create time, or null when there is none.
     */
    public HeartRateRecord getLatestHeartRate() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(true))
                .orderDesc(HeartRateDao.Properties.CreateTime).limit(1).build().unique();
    }

    /**
     * offset counts rows in the newest-first order. For example, limit 20 and offset 40 returns
     * the third page of twenty.
     */
    public List<HeartRateRecord> listHeartRatesPage(int limit, int offset) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(true))
                .limit(limit).offset(offset)
                .orderDesc(HeartRateDao.Properties.CreateTime).build().list();
    }

    /**
     * Builds one record from a batch of readings. The list is stored as a JSON array string, so
     * readings 72 and 75 are stored as [72,75]. All three timestamps are set to the current clock
     * time, not to ts.
     */
    public void saveHeartRates(List<Integer> heartRates, long ts) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        boolean isHeart = true;
        // The date string and the seconds-of-day value (minute resolution) both come from ts.
        // Example: ts at 14:05 stores 50,700.
        String date = DateUtils.formatTimestamp((Long) ts,"yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        long createTime = System.currentTimeMillis();
        long updateTime = createTime;
        long uploadTime = createTime;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Seconds are left out, so readings taken within the same minute get the same value.
        int second = hour * 3600 + minute * 60;
        String value = "{}";
        JSONArray jsonArray = new JSONArray(heartRates);
        value = jsonArray.toString();
        HeartRateRecord heartRateRecord = new HeartRateRecord(userId, deviceId, isHeart, date, second, 0, value);
        heartRateRecord.setCreateTime(createTime);
        heartRateRecord.setUpdateTime(updateTime);
        heartRateRecord.setUploadTime(uploadTime);
        // Checks for an existing heart-flagged row with the same full timestamp string for this
        // user and device. Only when none exists is the record passed on to saveHeartRate.
        HeartRateRecord oldHr = daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.Date.eq(date))
                .where(HeartRateDao.Properties.IsHeart.eq(true)).limit(1).build().unique();
        if (oldHr == null) {
            saveHeartRate(heartRateRecord);
        }
    }

    /**
     * Unlike the heart-rate lookups above, this one matches rows whose IsHeart flag is false.
     */
    public HeartRateRecord queryHeartRate(String date) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.Date.eq(date))
                .where(HeartRateDao.Properties.IsHeart.eq(false)).limit(1).build().unique();
    }

    /**
     * Chooses the newest row by highest id rather than by date or create time.
     */
    public HeartRateRecord getLatestRestHeartRate() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(false))
                .orderDesc(HeartRateDao.Properties.HeartRateId).limit(1).build().unique();
    }

    /**
     * Ordered by the Date string, so ties within the same timestamp come back in no set order.
     */
    public List<HeartRateRecord> listRestHeartRates(int limit) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(false))
                .orderDesc(HeartRateDao.Properties.Date).limit(limit).build().list();
    }

    public List<HeartRateRecord> listRestHeartRatesPage(int limit, int offset) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(false))
                .orderDesc(HeartRateDao.Properties.Date).limit(limit).offset(offset).build().list();
    }

    /**
     * Bounds are string comparisons against the stored "yyyy-MM-dd HH:mm:ss" text. The upper bound
     * with hour 59 sorts after every real time on that date and before the next date. Results are
     * ordered by the seconds-of-day column.
     */
    public List<HeartRateRecord> listHeartRatesByDate(String date, boolean isHeartRate) {
        String dayStartTime = date + " 00:00:00";
        String dayEndTime = date + " 59:59:59";
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.UserId.eq(userId))
                .where(HeartRateDao.Properties.DeviceId.eq(deviceId))
                .where(HeartRateDao.Properties.IsHeart.eq(isHeartRate))
                .where(HeartRateDao.Properties.Date.ge(dayStartTime))
                .where(HeartRateDao.Properties.Date.le(dayEndTime))
                .orderAsc(HeartRateDao.Properties.SecondsOfTime).build().list();
    }

    /**
     * With no row for the date, the record is inserted and the new row id is returned. With an
     * existing row, the incoming record replaces it only when its total time is larger, and the
     * stored id is returned either way. A stored row with a null id leaves the result at 0.
     */
    public long saveSleep(SleepRecord sleep) {
        long rowId=0;
        SleepRecord old = querySleep(sleep.getDate());
         if (old==null){
             long createTime=Calendar.getInstance().getTimeInMillis();
             sleep.setUpdateTime(createTime);
             sleep.setCreateTime(createTime);
             sleep.setSleepId(null);
             rowId=daoSession.getSleepDao().insert(sleep);
         }else{
             if (old.getSleepId()!=null){
                 if (old.getTotalTime()<sleep.getTotalTime()){
                     sleep.setSleepId(old.getSleepId());
                     // update writes every field of sleep under the old id, so the old row's
                     // create time is replaced by whatever sleep carries.
                     daoSession.getSleepDao().update(sleep);
                 }
                 rowId=old.getSleepId();
             }
         }
        return rowId;
    }

    /**
     * Segments must belong to a saved sleep record, so a null sleep id returns without writing. A
     * segment with the same sleep id, start and end is left as stored and never updated.
     */
    public void saveSleepSegment(com.dorlebex.hitfitpro.common.entity.SleepSegment segment) {
        if (segment.getSleepId()==null){
            return;
        }
        com.dorlebex.hitfitpro.common.entity.SleepSegment old = querySleepSegment(segment.getSleepId(), segment.getStartTime(), segment.getEndTime());
        if (old==null){
            long createTime=Calendar.getInstance().getTimeInMillis();
            segment.setCreateTime(createTime);
            segment.setUpdateTime(createTime);
            segment.setId(null);
            daoSession.getSleepSegmentDao().insert(segment);
        }
    }

    /**
     * Matches on current user, bound device and exact date, and returns the first row or null.
     */
    public SleepRecord querySleep(String date) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getSleepDao().queryBuilder()
                .where(SleepDao.Properties.UserId.eq(userId))
                .where(SleepDao.Properties.DeviceId.eq(deviceId))
                .where(SleepDao.Properties.Date.eq(date)).limit(1).build().unique();
    }

    public com.dorlebex.hitfitpro.common.entity.SleepSegment querySleepSegment(Long sleepId, int startTime, int endTime) {
        return daoSession.getSleepSegmentDao().queryBuilder()
                .where(SleepSegmentDao.Properties.SleepId.eq(sleepId))
                .where(SleepSegmentDao.Properties.StartTime.eq(startTime))
                .where(SleepSegmentDao.Properties.EndTime.eq(endTime)).limit(1).build().unique();
    }

    /**
     * Returns every segment of the sleep record in the order the database gives them, with no
     * ordering clause.
     */
    public List<com.dorlebex.hitfitpro.common.entity.SleepSegment> listSleepSegments(Long sleepId) {
        return daoSession.getSleepSegmentDao().queryBuilder()
                .where(SleepSegmentDao.Properties.SleepId.eq(sleepId)).build().list();
    }

    /**
     * Returns the id of a matching sport found by querySport without changing it. Otherwise the
     * sport is stamped with the current user, bound device and time and inserted, and its new id
     * is returned. When no match exists and the user or device id is null or empty, nothing is
     * saved and null is returned.
     */
    public Long saveSport(SportRecord sport) {
        SportRecord oldSport = querySport(sport.getStartTime(), sport.getEndTime());
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        Log.d("acmefit_bt_swim","insert userId\t" + userId);
        Log.d("acmefit_bt_swim","insert deviceId\t" + deviceId);
        Long rowId = oldSport != null ? oldSport.getId() : null;
        if (oldSport == null) {
            if (deviceId == null || userId == null || StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(userId)) {
                return rowId;
            }
            long createTime = Calendar.getInstance().getTimeInMillis();
            sport.setUserId(userId);
            sport.setDeviceId(deviceId);
            sport.setUpdateTime(createTime);
            sport.setCreateTime(createTime);
            sport.setId(null);
            rowId = daoSession.getSportDao().insert(sport);
        }
        return rowId;
    }

    /**
     * Unlike saveSport, this keeps the incoming device id, checks only that the user id is
     * non-null, and returns null instead of the stored id when a matching sport already exists.
     */
    public Long saveSportIfNew(SportRecord newSport) {
        SportRecord oldSport = querySport(newSport.getStartTime(), newSport.getEndTime());
        String userId = getUserId();
        Long rowId = null;
        if (oldSport == null) {
            if (userId != null) {
                long createTime = Calendar.getInstance().getTimeInMillis();
                newSport.setUpdateTime(createTime);
                newSport.setCreateTime(createTime);
                newSport.setId(null);
                newSport.setUserId(userId);
                rowId = daoSession.getSportDao().insert(newSport);
            }
        }

        return rowId;
    }

    /**
     * Looks up by id through a query rather than load, returning null when absent.
     */
    public SportRecord getSport(Long rowId) {
        return daoSession.getSportDao().queryBuilder()
                .where(SportDao.Properties.Id.eq(rowId)).build().unique();
    }

    public void saveSportSegment(SportPoint sportSegment) {

        // A sport segment is matched by sport id plus its point time. On a match, the incoming
        // object takes over the stored id and sport id and replaces the row.
        SportPoint oldSportSegment = querySportSegment(sportSegment.getSportId(), sportSegment.getTime());
        if (oldSportSegment == null) {
            long createTime = Calendar.getInstance().getTimeInMillis();
            sportSegment.setUpdateTime(createTime);
            sportSegment.setCreateTime(createTime);
            sportSegment.setId(null);
            daoSession.getSportSegmentDao().insert(sportSegment);
        } else {
            sportSegment.setSportId(oldSportSegment.getSportId());
            sportSegment.setId(oldSportSegment.getId());
            daoSession.getSportSegmentDao().update(sportSegment);
        }
    }

    /**
     * String.valueOf turns a null bound address into the text "null", so without a bound device
     * only 'PHONE' rows match the device part of this condition.
     */
    private WhereCondition sportOwnerCondition(String userId) {
        return new WhereCondition.StringCondition(" user_id = ? and ( device_id= ? or device_id= 'PHONE')",
                String.valueOf(userId),
                String.valueOf(com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress()));
    }

    /**
     * A sport is identified by exact start and end time within the rows allowed by
     * sportOwnerCondition.
     */
    public SportRecord querySport(long startTime, long endTime) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getSportDao().queryBuilder()
                .where(sportOwnerCondition(getUserId()))
                .where(SportDao.Properties.StartTime.eq(startTime))
                .where(SportDao.Properties.EndTime.eq(endTime))
                .limit(1).build().unique();
    }

    /**
     * The two standalone calls before the query have no effect on it; the owner condition reads
     * both values itself.
     */
    public List<SportRecord> listSportsByDateAndType(String date,int type) {
        getUserId();
        com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getSportDao().queryBuilder()
                .where(sportOwnerCondition(getUserId()))
                .where(SportDao.Properties.Date.eq(date))
                .where(SportDao.Properties.SportType.eq(type))
                .build().list();
    }

    /**
     * Point time is compared by exact equality, so a time off by one unit counts as a different
     * point.
     */
    public SportPoint querySportSegment(long sportId, long time) {
        return daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.SportId.eq(sportId))
                .where(SportSegmentDao.Properties.Time.eq(time))
                .limit(1).build().unique();
    }

    /**
     * Collects the newest sport of each type 0 through 5 and then type 18, in that order, skipping
     * types with no record. The list therefore holds between 0 and 7 entries.
     */
    public List<SportRecord> listLastSportsByType() {
        List<SportRecord> sports = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            SportRecord bean = getLastSportOfType(i);
            if (bean != null) {
                sports.add(bean);
                System.err.print("getLastSportWithAllType " + i + " : " + bean);
            }
        }
        SportRecord bean = getLastSportOfType(18);
        if (bean != null) {
            sports.add(bean);
            System.err.print("getLastSportWithAllType " + 18 + " : " + bean);
        }
        return sports;
    }

    /**
     * Newest sport by start time for the given type within the owner condition, or null.
     */
    public SportRecord getLastSportOfType(int type) {
        getUserId();
        com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getSportDao().queryBuilder()
                .where(sportOwnerCondition(getUserId()))
                .where(SportDao.Properties.SportType.eq(type))
                .orderDesc(SportDao.Properties.StartTime).limit(1).build().unique();
    }

    /**
     * Returns at most 20 sports, newest start first, limited by the owner condition and the year
     * column being above 2017. SportType.ALL removes the type filter.
     */
    public List<SportRecord> listSports(SportType type) {

        if (type == SportType.ALL) {
            return daoSession.getSportDao().queryBuilder()
                    .orderDesc(SportDao.Properties.StartTime)
                    .where(sportOwnerCondition(getUserId()))
                    .where(new WhereCondition.StringCondition("year > 2017"))
                    .limit(20)
                    .list();
        } else {
            return daoSession.getSportDao().queryBuilder()
                    .where(SportDao.Properties.SportType.eq(type.value()))
                    .where(sportOwnerCondition(getUserId()))
                    .where(new WhereCondition.StringCondition("year > 2017"))
                    .orderDesc(SportDao.Properties.StartTime)
                    .limit(20)
                    .list();
        }
    }

    /**
     * Returns all points of the sport ordered by time, the same query as listSportSegmentsByTime.
     */
    public List<SportPoint> listSportSegments(Long id) {
        return daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.SportId.eq(id))
                .orderAsc(SportSegmentDao.Properties.Time).build().list();
    }

    /**
     * The first sport is chosen by the oldest update time, not by start time.
     */
    public SportRecord getFirstSport() {
        return daoSession.getSportDao().queryBuilder()
                .where(sportOwnerCondition(getUserId()))
                .orderAsc(SportDao.Properties.UpdateTime).limit(1).build().unique();
    }

    public SportRecord getLastSport() {
        return daoSession.getSportDao().queryBuilder()
                .where(sportOwnerCondition(getUserId()))
                .orderDesc(SportDao.Properties.StartTime).limit(1).build().unique();
    }

    /**
     * Loads every sport row of every user and device and counts them in memory.
     */
    public int countSports() {
        return daoSession.getSportDao().queryBuilder().build().list().size();
    }

    /**
     * Type 0 returns only phone-recorded sports of the current user. Any other value returns only
     * those recorded by the bound device, newest start first.
     */
    public List<SportRecord> listSportsByDevice(int type) {
        String userId = getInstance().getUserId();
        String stringExpr="";
        Object[] args;
        if(type==0) {
            stringExpr=" user_id = ? and ( device_id= 'PHONE')";
            args = new Object[]{String.valueOf(userId)};
        } else {
            stringExpr=" user_id = ? and ( device_id= ?)";
            args = new Object[]{String.valueOf(userId), String.valueOf(com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress())};
        }
        return daoSession.getSportDao().queryBuilder()
                .orderDesc(SportDao.Properties.StartTime)
                .where(new WhereCondition.StringCondition(stringExpr, args))
                .build().list();
    }

    /**
     * The type is concatenated into the SQL text as a number, and only phone-recorded sports of
     * the current user are returned.
     */
    public List<SportRecord> listPhoneSportsByType(int type) {
        String userId = getInstance().getUserId();
        String stringExpr="";

            stringExpr=" user_id = ? and ( device_id= 'PHONE')"+" and sport_type="+type;
        return daoSession.getSportDao().queryBuilder()
                .orderDesc(SportDao.Properties.StartTime)
                .where(new WhereCondition.StringCondition(stringExpr, String.valueOf(userId)))
                .build().list();
    }


    /**
     * Builds an OR group of type tests, so types {1, 3} give " (sport_type=1 or sport_type=3) ". A
     * null or empty array returns null instead of a list.
     */
    public List<SportRecord>  listSportsByTypes(String userId, int[] types, String date){
        if (types!=null && types.length>0){
            String exp=" (";
            for (int i = 0; i < types.length; i++) {
                if (i!=types.length-1){
                    exp+="sport_type="+types[i]+" or ";
                }else {
                    exp+="sport_type="+types[i]+") ";
                }
            }
            return  daoSession.getSportDao().queryBuilder()
                    .orderDesc(SportDao.Properties.StartTime)
                    .where(sportOwnerCondition(userId))
                    .where(SportDao.Properties.Date.eq(date))
                    .where(new WhereCondition.StringCondition(exp)).build().list();
        }
        return null;
    }

    /**
     * Type 6 collects every sport of the current user on each date from DateUtils.getWeekDateList,
     * across all types and devices. Other types use SQLite date modifiers on nowDate for a
     * seven-day window. Any exception is printed and the list built so far is returned.
     */
    public List<SportRecord> listSportsInRange(int type, String nowDate) {
        List<SportRecord> sports = new ArrayList<>();
        try {
            if (type == 6) {
                List<String> timeZones = DateUtils.getWeekDateList(nowDate);
                for (String dd : timeZones) {
                    List<SportRecord> ss = daoSession.getSportDao().queryBuilder()
                            .where(new WhereCondition.StringCondition("user_id=? and date  = ?", getInstance().getUserId(), String.valueOf(dd)))
                            .build().list();
                    for (SportRecord r : ss) {
                        sports.add(r);
                    }
                }
            } else {
                // The lower bound moves nowDate forward to the next Sunday, or keeps it when it is
                // already a Sunday. The exclusive upper bound is the Sunday seven days after that.
                // A Wednesday therefore gives the following Sunday through the Saturday after it.
                String exp=" date<date(?,'start of day','+7 day','weekday 0')"
                        + " and date>=date(?,'start of day','+0 day','weekday 0')"
                        + " and sport_type = " + type;
                sports = daoSession.getSportDao().queryBuilder()
                        .where(sportOwnerCondition(getUserId()))
                        .where(new WhereCondition.StringCondition(exp, String.valueOf(nowDate), String.valueOf(nowDate)))
                        .build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sports;
    }

    /**
     * update needs the goal to carry an existing id; a null goal does nothing.
     */
    public void updateGoal(StepRecord goal) {
        if (goal != null) {
            daoSession.getGoalDao().update(goal);
        }
    }

    /**
     * Counts goal type 2 rows for the current user, which is the type the list-based goal methods
     * below read and write.
     */
    public boolean hasTargetGoal(){
        int total = 0;
        String goalEntry = "ht_goal";
        String SQL = "select count(*) from " + goalEntry + " where user_id = ? and goal_type = 2";
        String[] selectionArgs = new String[]{getUserId()};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        // A count query returns a single row, so the loop reads it once and total stays 0 only
        // when the count is 0.
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total > 0;
    }

    /**
     * Returns the most recently updated type-1 goal of the current user, or null.
     */
    public StepRecord getDefaultGoal() {
        String userId = getUserId();
        return daoSession.getGoalDao().queryBuilder()
                .where(GoalDao.Properties.GoalType.eq(1)).where(GoalDao.Properties.UserId.eq(userId)).limit(1).orderDesc(GoalDao.Properties.UpdateTime).build().unique();
    }

    /**
     * A first entry with sport type -1 is the placeholder written by createDefaultGoal, and it is
     * reported as no goals at all.
     */
    public List<StepRecord> listGoals(long now) {
        List<StepRecord> goals = getInstance().listGoalsAt(now);
        if(goals!=null&&goals.size()>0&&goals.get(0).getSportType()==-1)
            goals=new ArrayList<>();
        return goals;
    }

    /**
     * Falls back to 8000 steps when the user has no type-1 goal. Without a limit, greenDAO's
     * unique() throws when more than one type-1 row exists.
     */
    public int getDailyStepGoal() {
        String userId = getUserId();
        StepRecord goal = daoSession.getGoalDao().queryBuilder()
                .where(GoalDao.Properties.GoalType.eq(1))
                .where(GoalDao.Properties.UserId.eq(userId)).build().unique();
        if (goal == null) {
            return 8000;
        } else {
            return goal.getDayStep();
        }
    }

    /**
     * Sums sport time over phone and bound-device sports dated after
     * DateUtils.getDateDaysAgo(days). The date is compared as a string against that cutoff.
     */
    public int sumSportTime(int days) {
        String SQL = "select sum(sport_time) as totalTime from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?";
        String[] selectionArgs = new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress(), DateUtils.getDateDaysAgo(days)};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }
    /**
     * Totals across every daily row of the current user, with no device filter. An aggregate
     * without GROUP BY returns one row, so the fallback only fills the map when the cursor yields
     * nothing. The fallback stores integer zeros for all four keys, while the query path stores
     * doubles for calories and distance.
     */
    public HashMap getDailyTotals() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        HashMap map=new HashMap();
        String SQL = "select sum(total_active_time),sum(total_steps),sum(total_calorie),sum(total_distance) from ht_daily where user_id = ? ";
        String[] selectionArgs = new String[]{userId};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        while (cursor.moveToNext()) {
            map.put("active_time",cursor.getInt(0));
            map.put("total_steps",cursor.getInt(1));
            map.put("total_calorie",cursor.getDouble(2));
            map.put("total_distance",cursor.getDouble(3));

        }
        cursor.close();
        if(map.size()==0){
            map.put("active_time",0);
            map.put("total_steps",0);
            map.put("total_calorie",0);
            map.put("total_distance",0);
        }
        return map;
    }
    /**
     * Same filter as sumSportTime, but sums calories and truncates the result to an int.
     */
    public int sumSportCalorie(int days) {
        String SQL = "select sum(total_calorie) as totalCal from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?";
        String[] selectionArgs = new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress(), DateUtils.getDateDaysAgo(days)};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Counts distinct sport dates within the window, so several sports on one day count once.
     */
    public int countActiveDays(int days) {
        String SQL = "select count(*) as accumulative from (select distinct date from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ?)";
        String[] selectionArgs = new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress(), DateUtils.getDateDaysAgo(days)};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Walks the distinct sport dates in ascending order and tracks the longest run of consecutive
     * days. Example: days 1, 2, 3, 5 and 6 give runs of 3 and 2, so it returns 3. No dates return
     * 0.
     */
    public int getLongestStreak(int days) {
        String SQL = "select distinct date from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE') and date > ? order by date";
        String[] args = new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress(), DateUtils.getDateDaysAgo(days)};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, args);
        int longestStreak = 0;
        int curStreak = 0;
        String preDate = null;
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            if (preDate == null) {
                preDate = date;
                longestStreak = 1;
                curStreak = 1;
            } else {
                boolean isNextDay = DateUtils.isNextDay(preDate, date);
                if (isNextDay) {
                    curStreak++;
                    if (longestStreak < curStreak) {
                        longestStreak = curStreak;
                    }
                } else {
                    // A gap restarts the run at 1 because the current date starts a new streak.
                    curStreak = 1;
                }
                preDate = date;
            }
        }
        cursor.close();
        return longestStreak;
    }

    /**
     * Maps the requested statistic to one SQL aggregate over ht_sport between the two dates, both
     * inclusive. The value is read as a string, and "0" is returned for unlisted statistics, a
     * null cursor or a NULL aggregate.
     */
    public Object querySportStat(SportDataType type, SportType sportType,String startDate,String endDate) {
        String SQL;
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        String what;
        switch (type) {
            case TOTAL_STEPS:
                what = "sum(total_steps)";
                break;
            case MAX_STEPS:
                what = "max(total_steps)";
                break;
            case TOTAL_CALORIE:
                what = "sum(total_calorie)";
                break;
            case TOTAL_DISTANCE:
                what = "sum(total_distance)";
                break;
            case MAX_DISTANCE:
                what = "max(total_distance)";
                break;
            case ACTIVE_DAY:
                what = "count(distinct date)";
                break;
            case MAX_SPORT_TIME:
                what = "max(sport_time)";
                break;
            case TOTAL_SPORT_TIME:
                what = "sum(sport_time)";
                break;
            case MAX_ALTITUDE:
                what = "max(total_altitude)";
                break;
            case TOTAL_ALTITUDE:
                what = "sum(total_altitude)";
                break;
            case MAX_PACE:
                what = "max(avg_pace)";
                break;
            case MIN_PACE:
                what = "min(avg_pace)";
                break;
            case AVG_PACE:
                what = "avg(avg_pace)";
                break;
            case COUNT_SPORT:
                what = "count(*)";
                break;
            default:
                return "0";
        }
        // A specific sport type is appended as a literal number; SportType.ALL adds no type
        // condition.
        SQL = "select " + what + " from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE') and (date between ? and ?)"  + (sportType == SportType.ALL ? "" : " and sport_type = " + sportType.value());
        // Zero paces are left out only for the minimum, so sports without a pace cannot become the
        // minimum.
        if (type == SportDataType.MIN_PACE) SQL+=" and avg_pace != 0";
        String[] selectionArgs = new String[]{userId, deviceId,startDate,endDate};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, selectionArgs);
        Object stat = "0";
        if (cursor == null) {
            return stat;
        }
        while (cursor.moveToNext()) {
            stat = cursor.getString(0);
        }
        cursor.close();
        return stat == null ? "0" : stat;
    }

    /**
     * True when at least one heart-rate row exists for the current user and bound device, of
     * either IsHeart flag.
     */
    public boolean hasHeartRate() {
        int count = 0;
        String SQL = "select count(*) from ht_heart_rate where user_id = ? and device_id = ?";

        String[] args = new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress()};
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, args);
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count > 0 ? true : false;
    }

    /**
     * The stored flag is written as the negation of the argument. Nothing happens when the current
     * user has no row.
     */
    public void setMetric(boolean metric) {
        UserInfo user = daoSession.getUserDao().queryBuilder()
                .where(UserDao.Properties.UserId.eq(getUserId())).limit(1).build().unique();
        if (user != null) {
            user.setMetric(!metric);
            daoSession.getUserDao().insertOrReplace(user);
        }
    }

    public List<SportPoint> listSportSegmentsByTime(long sportId) {
        return daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.SportId.eq(sportId))
                .orderAsc(SportSegmentDao.Properties.Time).build().list();
    }

    /**
     * Keeps only the goals from listGoalsAt whose sport type equals the argument, and returns an
     * empty list when there are none.
     */
    public List<StepRecord> listGoalsByType(int sportType, long timestamp) {
        List<StepRecord> goals = listGoalsAt(timestamp);
        List<StepRecord> records = new ArrayList<>();
        if (goals != null && goals.size() > 0) {
            for (StepRecord r : goals) {
                if (r.getSportType() == sportType) {
                    records.add(r);
                }
            }
        }
        return records;
    }

    /**
     * Goals are replaced, not merged: deleteOldGoals first removes this week's type-2 goals, and
     * each goal is then inserted as a new row with a cleared id and the current time. Callers must
     * pass the full set they want to keep.
     */
    public void saveGoals(List<StepRecord> goals) {
        deleteOldGoals();
        for (int i = 0; i < goals.size(); i++) {
            StepRecord goal = goals.get(i);
            goal.setGoalId(null);
            goal.setCreateTime(System.currentTimeMillis());
            goal.setUpdateTime(System.currentTimeMillis());
            daoSession.getGoalDao().insert(goal);
        }
    }

    /**
     * Swaps in the new goal for any current goal of the same sport type, then rewrites the whole
     * set. Nothing is saved when the current set is empty or is only the -1 placeholder.
     */
    public void addGoal(StepRecord goal) {
        List<StepRecord> goals = listGoalsAt(System.currentTimeMillis());
        if(goals!=null&&goals.size()>0&&goals.get(0).getSportType()!=-1){
            // The loop runs from the end so that removing an entry does not shift entries still to
            // be visited.
            for (int i = goals.size()-1; i >=0 ; i--) {
                StepRecord s=goals.get(i);
                if (goal.getSportType()==s.getSportType()){
                    goals.remove(s);
                }
            }
            goals.add(goal);
            saveGoals(goals);
        }
    }

    /**
     * Finds the newest type-2 goal created at or before timestamp, then returns every type-2 goal
     * created on that same UTC day, newest first. With no such goal, the empty result of the first
     * query is returned.
     */
    public List<com.dorlebex.hitfitpro.common.entity.StepRecord> listGoalsAt(long timestamp) {
        Query<StepRecord> query = daoSession.getGoalDao().queryBuilder()
                .where(GoalDao.Properties.UserId.eq(getUserId()))
                .where(GoalDao.Properties.GoalType.eq(2))
                .where(GoalDao.Properties.CreateTime.le(timestamp))
                .orderDesc(GoalDao.Properties.CreateTime)
                .limit(1).build();
        if (query.list().size() > 0) {
            StepRecord goal = query.list().get(0);
            long goalLastCreateTime = goal.getCreateTime();
            // Integer division by 86,400,000 ms rounds down to the start of the UTC day. Example:
            // create time 90,000,000 gives day 1, so the window is 86,400,000 to 172,800,000. Both
            // bounds are inclusive.
            long startTime = (goalLastCreateTime / (24 * 3600 * 1000)) * (24 * 3600 * 1000);
            long endTime = ((goalLastCreateTime / (24 * 3600 * 1000)) + 1) * (24 * 3600 * 1000);
            return daoSession.getGoalDao().queryBuilder()
                    .where(GoalDao.Properties.UserId.eq(getUserId()))
                    .where(GoalDao.Properties.GoalType.eq(2))
                    .where(GoalDao.Properties.CreateTime.ge(startTime))
                    .where(GoalDao.Properties.CreateTime.le(endTime))
                    .orderDesc(GoalDao.Properties.CreateTime).build().list();
        }
        return query.list();
    }
    /**
     * Returns every goal of the given type for the current user, most recently updated first. The
     * empty list created first is replaced by the query result.
     */
    public List<StepRecord> listGoalsOfType(int goalType) {
        List<StepRecord> goals = new ArrayList<>();
        String userId = getUserId();
        goals = daoSession.getGoalDao().queryBuilder()
                .where(GoalDao.Properties.GoalType.eq(goalType))
                .where(GoalDao.Properties.UserId.eq(userId))
                .orderDesc(GoalDao.Properties.UpdateTime).build().list();
        return goals;
    }

    /**
     * Drops the goal with the given id from the current set. If nothing remains, the -1
     * placeholder is stored so later reads see an explicitly empty set; otherwise the rest is
     * saved again through saveGoals.
     */
    public void removeGoal(long id) {
        List<StepRecord> goals = listGoalsAt(System.currentTimeMillis());
        for (int i = goals.size()-1; i >=0 ; i--) {
            if (goals.get(i).getGoalId()==id){
                goals.remove(i);
            }
        }
        if(goals.size()==0){
            deleteOldGoals();
            insertDefaultGoal();
        }else{
            saveGoals(goals);
        }
    }
    public void insertDefaultGoal() {
        StepRecord defaultGoal = createDefaultGoal();
        daoSession.getGoalDao().insertOrReplace(defaultGoal);
    }
    /**
     * Sport type -1 marks the placeholder that listGoals and addGoal treat as having no goals.
     */
    private StepRecord createDefaultGoal() {
        StepRecord s=new StepRecord();
        s.setSportType(-1);
        s.setUserId(getUserId());
        s.setUpdateTime(System.currentTimeMillis());
        s.setCreateTime(System.currentTimeMillis());
        s.setGoalType(2);
        return s;
    }
    /**
     * Deletes the current user's type-2 goals updated since the start of this week, as computed by
     * DateUtils. Any exception, such as a date that fails to parse, is swallowed, so the caller
     * carries on as if the delete ran.
     */
    public void deleteOldGoals() {
        try {
            String today = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            String thisWeekDate = DateUtils.getWeekStartDate(today);
            String zeroPointThisWeek = thisWeekDate;
            long zeroTime = DateUtils.parseDateMillis(zeroPointThisWeek);
            List<StepRecord> goals = new ArrayList<>();
            String userId = getUserId();
            goals = daoSession.getGoalDao().queryBuilder()
                    .where(GoalDao.Properties.GoalType.eq(2))
                    .where(GoalDao.Properties.UserId.eq(userId))
                    .where(GoalDao.Properties.UpdateTime.ge(zeroTime))
                    .build().list();

            for (StepRecord g : goals) {
                daoSession.getGoalDao().delete(g);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the current user id from preferences, using AppConstants.TEMP_USER_ID when the key is
     * missing. An empty stored value is replaced by the literal "temp_user_id".
     */
    public String getUserId() {
        String userId = PrefsUtils.getString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, AppConstants.TEMP_USER_ID);
        if (StringUtils.isEmpty(userId)) {
            userId = "temp_user_id";
        }
        return userId;
    }

    /**
     * Returns the distinct sport dates of the current user for the bound device or the phone, in
     * database order, with the same year filter as listSports.
     */
    public List<String> listSportDates(SportType type) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        List<String> dates = new ArrayList<>();
        String query = "select distinct date from ht_sport where user_id = ? and (device_id = ? or device_id = 'PHONE')"  + (type == SportType.ALL ? "" : " and sport_type = " + type.value()) + " and year > 2017";
        String[] args = new String[]{userId, deviceId};
        Cursor cursor = daoSession.getDatabase().rawQuery(query, args);
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    /**
     * Unlike listSportDates, the dates are not made distinct and phone rows are not included.
     */
    public List<String> listDailyDates() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        List<String> dates = new ArrayList<>();
        String query = "select date from ht_daily where user_id = ? and device_id = ? and year > 2017";
        String[] args = new String[]{userId, deviceId};
        Cursor cursor = daoSession.getDatabase().rawQuery(query, args);
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }

    /**
     * The argument is matched against the lap's sport id, not its own key.
     */
    public SportLap getTrack(long trackId) {
        return daoSession.getTrackDao().queryBuilder()
                .where(TrackDao.Properties.SportId.eq(trackId))
                .limit(1).build().unique();
    }

    /**
     * Loads every lap row, with no user or device filter.
     */
    public List<SportLap> listTracks() {
        return daoSession.getTrackDao().queryBuilder().build().list();
    }

    /**
     * insertOrReplace overwrites any stored row with the same key.
     */
    public void saveBlood(com.dorlebex.hitfitpro.common.entity.BloodPressureRecord record) {
        daoSession.getBloodDao().insertOrReplace(record);
    }

    /**
     * Newest type-1 reading by timestamp for the current user and bound device, or null.
     */
    public com.dorlebex.hitfitpro.common.entity.BloodPressureRecord getLatestBlood() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(1))
                .orderDesc(BloodDao.Properties.Timestamp).limit(1).build().unique();
    }

    /**
     * Returns at most 300 type-1 readings, newest first.
     */
    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType1() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(1))
                .orderDesc(BloodDao.Properties.Timestamp).limit(300).build().list();
    }

    /**
     * Both range ends are inclusive, and results come newest first.
     */
    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType1InRange(long startTime, long endTime) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Timestamp.le(endTime))
                .where(BloodDao.Properties.Timestamp.ge(startTime))
                .where(BloodDao.Properties.Type.eq(1))
                .orderDesc(BloodDao.Properties.Timestamp).build().list();
    }

    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType2InRange(long startTime, long endTime) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Timestamp.le(endTime))
                .where(BloodDao.Properties.Timestamp.ge(startTime))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.Timestamp).build().list();
    }

    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType2() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.Timestamp).limit(300).build().list();
    }

    /**
     * Same range as listBloodType1InRange but ordered oldest first.
     */
    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType1Asc(long startTime,long endTime) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Timestamp.le(endTime))
                .where(BloodDao.Properties.Timestamp.ge(startTime))
                .where(BloodDao.Properties.Type.eq(1))
                .orderAsc(BloodDao.Properties.Timestamp).build().list();
    }

    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType2Asc(long startTime,long endTime) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Timestamp.le(endTime))
                .where(BloodDao.Properties.Timestamp.ge(startTime))
                .where(BloodDao.Properties.Type.eq(2))
                .orderAsc(BloodDao.Properties.Timestamp).build().list();
    }

    public com.dorlebex.hitfitpro.common.entity.BloodPressureRecord getLatestBloodType2() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(2))
                .orderDesc(BloodDao.Properties.Timestamp).limit(1).build().unique();
    }

    public void saveAlarm(com.dorlebex.hitfitpro.common.entity.Alarm alarm) {
        daoSession.getAlarmDao().insertOrReplace(alarm);
    }

    /**
     * Returns the current user's type-0 alarms for the bound device, oldest created first. Along
     * the way, a one-shot alarm (repeat "0000000") that is on and already due is switched off, its
     * update time reset to its create time, and saved. The returned objects already carry those
     * changes.
     */
    public List<com.dorlebex.hitfitpro.common.entity.Alarm> listDueAlarms() {

        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();

        List<com.dorlebex.hitfitpro.common.entity.Alarm> alarms = daoSession.getAlarmDao().queryBuilder()
                .where(AlarmDao.Properties.UserId.eq(userId))
                .where(AlarmDao.Properties.DeviceId.eq(deviceId))
                .where(AlarmDao.Properties.AlarmType.eq(0))
                .orderAsc(AlarmDao.Properties.CreateTime).build().list();
        if (alarms.size() > 0) {
            for (int i = 0; i < alarms.size(); i++) {
                if (alarms.get(i).getRepeat().equals("0000000")) {
                    if (alarms.get(i).getStatus()) {
                        if (isAlarmDue(alarms.get(i))) {
                            com.dorlebex.hitfitpro.common.entity.Alarm aa = alarms.get(i);
                            aa.setStatus(false);
                            aa.setUpdateTime(aa.getCreateTime());
                            saveAlarm(aa);
                        }
                    }
                }
            }
        }
        return alarms;
    }

    /**
     * Compares times of day in seconds, at minute resolution. When the alarm was last updated
     * after its reminder time of day, it is due once the clock reaches that reminder time on the
     * following day. Otherwise it is due as soon as the current time of day passes the reminder
     * time.
     */
    private boolean isAlarmDue(com.dorlebex.hitfitpro.common.entity.Alarm alarm) {

        long alarmTime = alarm.getReminderTime();
        // times below are seconds since midnight
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        long cur = curHour * 3600 + curMinute * 60;

        calendar.setTimeInMillis(alarm.getUpdateTime());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        long lastLoginTime = hour * 3600 + minute * 60;

        if (lastLoginTime > alarmTime) {
            // Example: reminder 28,800 (08:00) and update at 34,200 (09:30) differ by 5,400 s.
            // Subtracting 5,400,000 ms from the update time and adding 86,400,000 gives 08:00 the
            // next day.
            if (System.currentTimeMillis() >= (alarm.getUpdateTime() - (lastLoginTime - alarmTime) * 1000 + 86400000))
                return true;
        } else {
            if (cur > alarmTime)
                return true;
        }
        return false;
    }

    /**
     * Returns type-1 alarms for the current user and bound device, newest created first.
     */
    public List<com.dorlebex.hitfitpro.common.entity.Alarm> listAlarmsOfType() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getAlarmDao().queryBuilder()
                .where(AlarmDao.Properties.UserId.eq(userId))
                .where(AlarmDao.Properties.DeviceId.eq(deviceId))
                .where(AlarmDao.Properties.AlarmType.eq(1))
                .orderDesc(AlarmDao.Properties.CreateTime).build().list();
    }

    public void deleteAlarm(long id) {
        daoSession.getAlarmDao().deleteByKey(id);
    }

    /**
     * Looks only at the newest sport by start time and reports true when it came from a device
     * rather than the phone.
     */
    public boolean hasSportRecord() {
        SportRecord sportRecord = daoSession.getSportDao().queryBuilder()
                .orderDesc(SportDao.Properties.StartTime)
                .where(sportOwnerCondition(getUserId()))
                .limit(1).build().unique();
        return (sportRecord != null && !sportRecord.getDeviceId().equals("PHONE")) ? true : false;
    }

    /**
     * Queries ht_daily once per date and sums steps, calories, distance and active time. Distance
     * is divided by 1000 and time by 60 before it is stored. Averages divide by the count of all
     * dates, empty ones included. Example: steps 3000, 0 and 6000 give AVG_STEP 3000, MAX_DATE the
     * third date and MIN_DATE the first.
     */
    public HashMap getSportSummary(ArrayList<String> dateGroup) {
        HashMap map = new HashMap();
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();

        String date = "";
        String sql = "";
        int totalSportSetps = 0;
        float totalCal = 0f;
        float totalDistance = 0f;
        int totalSportTime = 0;
        int maxStepsCount = 0;
        int minStepsCount = 0;
        int maxSportStep = 0;
        int maxSportTime = 0;
        float maxSportCal = 0f;
        float maxSportDistance = 0f;
        boolean NO_DATA = true;
        String maxStepDate="";
        String minStepDate="";
        Cursor cursor = null;
        int daysCount = 0;
        for (String str : dateGroup) {
            daysCount++;
            date = str;
            sql = "select sum(total_steps), sum(total_calorie),sum(total_distance),sum(total_active_time)" + " from ht_daily where user_id = ? and (device_id = ? or device_id ='PHONE') and date=?";
            String[] selectionArgs = new String[]{userId, deviceId, String.valueOf(date)};
            cursor = daoSession.getDatabase().rawQuery(sql, selectionArgs);

            int sportSetps = 0;
            int sportTime = 0;
            float calorie = 0f;
            float distance = 0f;
            if (cursor.moveToFirst()) {
                sportSetps = cursor.getInt(0);
                sportTime = cursor.getInt(3);
                distance = cursor.getFloat(2);
                calorie = cursor.getFloat(1);
                totalCal += calorie;
                totalDistance += distance;
                totalSportTime += sportTime;
                totalSportSetps += sportSetps;
            }
            cursor.close();

            // A day with no steps, distance or calories is left out of the best values and the
            // min/max dates, even if it has active time.
            if (!(sportSetps == 0 && distance == 0 && calorie == 0)) {
                if (maxSportStep < sportSetps) maxSportStep = sportSetps;
                if (maxSportTime < sportTime) maxSportTime = sportTime;
                if (maxSportDistance < distance) maxSportDistance = distance;
                if (maxSportCal < calorie) maxSportCal = calorie;
                // The first day with data seeds both the maximum and the minimum. Later days
                // replace them only on a strictly larger or smaller step count, so ties keep the
                // earlier date.
                if (StringUtils.isEmpty(maxStepDate)) {
                    maxStepDate = date;
                    maxStepsCount = sportSetps;
                } else {
                    if (maxStepsCount < sportSetps) {
                        maxStepsCount = sportSetps;
                        maxStepDate = date;
                    }
                }
                if (StringUtils.isEmpty(minStepDate)) {
                    minStepDate = date;
                    minStepsCount = sportSetps;
                } else {
                    if (minStepsCount > sportSetps) {
                        minStepsCount = sportSetps;
                        minStepDate = date;
                    }
                }
                if((calorie+distance+sportSetps+sportTime)!=0) NO_DATA = false;
            }
        }
        if (cursor != null) cursor.close();
        map.put("NO_DATA", NO_DATA);
        map.put(AppConstants.TOTAL_SPORT_STEPS, totalSportSetps);
        map.put(AppConstants.TOTAL_CAL, totalCal);
        map.put(AppConstants.TOTAL_DISTANCE, totalDistance / 1000);
        map.put(AppConstants.TOTAL_SPORT_TIME, totalSportTime / 60);
        map.put("MAX_DATE",maxStepDate);
        map.put("MIN_DATE",minStepDate);
        // Integer division truncates the step and time averages, while the calorie and distance
        // averages stay as floats.
        map.put("AVG_STEP", daysCount == 0 ? 0 : totalSportSetps / daysCount);
        map.put("AVG_CAL", daysCount == 0 ? 0f : totalCal / daysCount);
        map.put("AVG_DISTANCE", daysCount == 0 ? 0f : (totalDistance / 1000) / daysCount);
        map.put("AVG_TIME", daysCount == 0 ? 0 : (totalSportTime / 60) / daysCount);
        map.put("BEST_STEP", maxSportStep);
        map.put("BEST_CAL", maxSportCal);
        map.put("BEST_DISTANCE", maxSportDistance / 1000);
        map.put("BEST_TIME", maxSportTime / 60);
        return map;
    }


    /**
     * Sums daily rows between the two dates, both inclusive, for the current user and bound device
     * only. It returns eDate with the calories, the steps, the distance divided by 1000 and the
     * active time divided by 60.
     */
    public com.dorlebex.hitfitpro.main.history.model.DailyData getSportTotals(String sDate, String eDate) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        double cal = 0;
        double distance = 0;
        int steps = 0;
        int totalActiveTime=0;
        String sql = "select  sum(total_active_time),sum(total_steps),sum(total_calorie),sum(total_distance) from ht_daily where user_id = ? and device_id = ?  and date between ? and ? ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{userId, deviceId, sDate, eDate});
        if(cursor==null) return new com.dorlebex.hitfitpro.main.history.model.DailyData("", 0D, 0D, 0D,0D);
        if (cursor.moveToFirst()) {
            totalActiveTime = cursor.getInt(0);
            steps = cursor.getInt(1);
            cal = cursor.getDouble(2);
            distance = cursor.getDouble(3);
        }
        cursor.close();
        return new com.dorlebex.hitfitpro.main.history.model.DailyData(eDate, cal, (double) steps, distance / 1000,(double)totalActiveTime/60);
    }

    /**
     * Spans the sports of every user. Points with a heart rate below 30 are left out, and the rest
     * come ordered by time.
     */
    public List<SportPoint> listSportSegmentsInRange(long s,long t) {
        return daoSession.getSportSegmentDao().queryBuilder()
                .where(SportSegmentDao.Properties.Time.ge(s))
                .where(SportSegmentDao.Properties.Time.le(t))
                .where(SportSegmentDao.Properties.HeartRate.ge(30))
                .orderAsc(SportSegmentDao.Properties.Time)
                .build().list();
    }

    /**
     * Sums the segments of one daily record by its id. Distance is read as an int and calories as
     * a float. An aggregate returns one row, so the zero fallback applies only when the cursor
     * yields none.
     */
    public HashMap getDailySegmentTotals(String id) {
        HashMap map=new HashMap();
        String sql = "select sum(active_time),sum(steps_count),sum(calorie_count),sum(distance_count) from ht_daily_segment where daily_id = ? ";
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{id});
        while (cursor.moveToNext()) {
            map.put(AppConstants.TOTAL_SPORT_TIME,cursor.getInt(0));
            map.put(AppConstants.TOTAL_SPORT_STEPS,cursor.getInt(1));
            map.put(AppConstants.TOTAL_CAL,cursor.getFloat(2));
            map.put(AppConstants.TOTAL_DISTANCE,cursor.getInt(3));
        }
        cursor.close();
        if(map.size()==0){
            map.put(AppConstants.TOTAL_SPORT_TIME,0);
            map.put(AppConstants.TOTAL_SPORT_STEPS,0);
            map.put(AppConstants.TOTAL_CAL,0);
            map.put(AppConstants.TOTAL_DISTANCE,0);
        }
        return map;
    }

    /**
     * update needs a stored id, so a sport without one is ignored rather than inserted.
     */
    public void updateSport(SportRecord sport) {
        if (sport.getId() != null) {
            daoSession.getSportDao().update(sport);
        }
    }

    public com.dorlebex.hitfitpro.common.entity.BloodPressureRecord getLatestBloodType3() {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(3))
                .orderDesc(BloodDao.Properties.Timestamp).limit(1).build().unique();
    }

    /**
     * Returns type-3 readings whose Date equals v exactly, oldest first.
     */
    public List<com.dorlebex.hitfitpro.common.entity.BloodPressureRecord> listBloodType3ByValue(String v) {
        String userId = getUserId();
        String deviceId = com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress();
        return daoSession.getBloodDao().queryBuilder()
                .where(BloodDao.Properties.UserId.eq(userId))
                .where(BloodDao.Properties.DeviceId.eq(deviceId))
                .where(BloodDao.Properties.Type.eq(3))
                .where(BloodDao.Properties.Date.eq(v))
                .orderAsc(BloodDao.Properties.Timestamp).build().list();
    }

    /**
     * Groups type-3 readings by date and returns the smallest and largest value of each day as
     * strings, in maps keyed date, min and max.
     */
    public List<HashMap<String, String>> listBloodPressureDaily() {
        String SQL = "select date,MIN(value),MAX(value) from ht_blood where type = 3 and user_id=? and device_id=? group by date ORDER BY create_time desc";
        Cursor cursor = daoSession.getDatabase().rawQuery(SQL, new String[]{getUserId(), com.dorlebex.hitfitpro.config.BoundDeviceManager.getInstance().getBoundAddress()});
        String date, min, max;
        List<HashMap<String, String>> bps = new ArrayList<HashMap<String, String>>();
        while (cursor.moveToNext()) {
            date = cursor.getString(0);
            min = cursor.getString(1);
            max = cursor.getString(2);
            HashMap<String, String> map = new HashMap<>();
            map.put("date", date);
            map.put("min", min);
            map.put("max", max);
            bps.add(map);
        }
        cursor.close();
        return bps;
    }
}
