/*
 * Builds one instance of every DAO for a single session and maps each entity class to its DAO.
 * This lets AbstractDaoSession's generic calls route an entity to the right table. Each DAO gets
 * its own clone of the master's config, so its identity scope (the cache of loaded entities)
 * belongs to this session alone. clear() empties all of those scopes at once. The getters hand out
 * the same DAO instances for the whole life of the session.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportLap;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.Alarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One DAO per table, all on the same database. */
public class DaoSession extends AbstractDaoSession {

    /**
     * Holds every config cloned by config(), so clear() can reach each DAO's identity scope.
     */
    private final List<DaoConfig> configs = new ArrayList<>();
    private final UserDao userDao;
    private final DeviceDao deviceDao;
    private final GoalDao goalDao;
    private final DailyStepsDao dailyStepsDao;
    private final DailyStepsSegmentDao dailyStepsSegmentDao;
    private final HeartRateDao heartRateDao;
    private final SleepDao sleepDao;
    private final SleepSegmentDao sleepSegmentDao;
    private final SportDao sportDao;
    private final SportSegmentDao sportSegmentDao;
    private final TrackDao trackDao;
    private final BloodDao bloodDao;
    private final AlarmDao alarmDao;

    /**
     * Builds the DAOs in the order DaoMaster registers them. Each registerDao call binds one
     * entity class to its DAO; for example, StepRecord maps to goalDao and ActivityMinuteRecord to
     * dailyStepsSegmentDao. An insert or load on those classes therefore goes to ht_goal or
     * ht_daily_segment.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        registerDao(UserInfo.class, userDao);
        deviceDao = new DeviceDao(config(daoConfigMap, DeviceDao.class, type), this);
        registerDao(DeviceRecord.class, deviceDao);
        goalDao = new GoalDao(config(daoConfigMap, GoalDao.class, type), this);
        // The entity bound to goalDao is StepRecord, so generic session calls on a StepRecord go
        // to ht_goal.
        registerDao(StepRecord.class, goalDao);
        dailyStepsDao = new DailyStepsDao(config(daoConfigMap, DailyStepsDao.class, type), this);
        registerDao(DailyStepRecord.class, dailyStepsDao);
        dailyStepsSegmentDao = new DailyStepsSegmentDao(config(daoConfigMap, DailyStepsSegmentDao.class, type), this);
        registerDao(ActivityMinuteRecord.class, dailyStepsSegmentDao);
        heartRateDao = new HeartRateDao(config(daoConfigMap, HeartRateDao.class, type), this);
        registerDao(HeartRateRecord.class, heartRateDao);
        sleepDao = new SleepDao(config(daoConfigMap, SleepDao.class, type), this);
        registerDao(SleepRecord.class, sleepDao);
        sleepSegmentDao = new SleepSegmentDao(config(daoConfigMap, SleepSegmentDao.class, type), this);
        registerDao(SleepSegment.class, sleepSegmentDao);
        sportDao = new SportDao(config(daoConfigMap, SportDao.class, type), this);
        registerDao(SportRecord.class, sportDao);
        sportSegmentDao = new SportSegmentDao(config(daoConfigMap, SportSegmentDao.class, type), this);
        registerDao(SportPoint.class, sportSegmentDao);
        trackDao = new TrackDao(config(daoConfigMap, TrackDao.class, type), this);
        registerDao(SportLap.class, trackDao);
        bloodDao = new BloodDao(config(daoConfigMap, BloodDao.class, type), this);
        registerDao(BloodPressureRecord.class, bloodDao);
        alarmDao = new AlarmDao(config(daoConfigMap, AlarmDao.class, type), this);
        registerDao(Alarm.class, alarmDao);
    }

    /**
     * Clones the master's config instead of sharing it, so two sessions never share cached
     * entities. For a DAO class the master never registered, map.get returns null and the clone
     * call throws NullPointerException.
     */
    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = map.get(daoClass).clone();
        // The scope type picked in DaoMaster.newSession decides whether this DAO caches entities,
        // for example Session or None.
        config.initIdentityScope(type);
        configs.add(config);
        return config;
    }

    /** Empties the identity scopes (cached entities); the session stays usable. */
    public void clear() {
        // Only cached objects are discarded; database rows are untouched, so a later load builds
        // fresh entity objects from the stored data.
        for (DaoConfig config : configs) {
            config.clearIdentityScope();
        }
    }

    /**
     * Like every getter below, this returns a final field set once in the constructor, so repeated
     * calls give the same DAO for this session.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public DailyStepsDao getDailyStepsDao() {
        return dailyStepsDao;
    }

    public DailyStepsSegmentDao getDailyStepsSegmentDao() {
        return dailyStepsSegmentDao;
    }

    public HeartRateDao getHeartRateDao() {
        return heartRateDao;
    }

    public SleepDao getSleepDao() {
        return sleepDao;
    }

    public SleepSegmentDao getSleepSegmentDao() {
        return sleepSegmentDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public SportSegmentDao getSportSegmentDao() {
        return sportSegmentDao;
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    public BloodDao getBloodDao() {
        return bloodDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }
}
