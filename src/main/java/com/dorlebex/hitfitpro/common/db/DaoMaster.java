/*
 * Ties the schema together. The static createAllTables and dropAllTables run every DAO's table
 * statements in one fixed order, and the constructor registers each DAO class so a config (table
 * name plus Properties) is built for it. Sessions opened from the master share its database and
 * this config map. A DAO added to the schema needs an entry in all three lists; DaoSession looks
 * every DAO up in the map and fails if one was never registered.
 */
package com.dorlebex.hitfitpro.common.db;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Schema of dorlebex.db: registers every DAO and creates its table. */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper as the database version; raising it makes DatabaseHelper.onUpgrade
     * drop and recreate every table, so all stored rows are lost.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates the thirteen tables one after another, handing ifNotExists unchanged to every DAO.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        GoalDao.createTable(db, ifNotExists);
        DailyStepsDao.createTable(db, ifNotExists);
        DailyStepsSegmentDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        SleepSegmentDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        SportSegmentDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
        BloodDao.createTable(db, ifNotExists);
        AlarmDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the same thirteen tables; with ifExists true, a table that is missing is skipped
     * instead of failing the statement.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        GoalDao.dropTable(db, ifExists);
        DailyStepsDao.dropTable(db, ifExists);
        DailyStepsSegmentDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        SleepSegmentDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        SportSegmentDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
        BloodDao.dropTable(db, ifExists);
        AlarmDao.dropTable(db, ifExists);
    }

    /**
     * super keeps db and the version, then each registerDaoClass call builds one DaoConfig into
     * daoConfigMap, which every new session receives.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(GoalDao.class);
        registerDaoClass(DailyStepsDao.class);
        registerDaoClass(DailyStepsSegmentDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(SleepSegmentDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(SportSegmentDao.class);
        registerDaoClass(TrackDao.class);
        registerDaoClass(BloodDao.class);
        registerDaoClass(AlarmDao.class);
    }

    /**
     * A default session uses the Session identity scope, so loading the same key twice in one
     * session returns the same cached entity object.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Same as above, but with the caller's scope, for example IdentityScopeType.None to skip
     * caching entirely.
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
