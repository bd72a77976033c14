/*
 * Maps SleepRecord entities to rows of ht_sleep, keyed by a Long sleepId stored in the _id column.
 * The Properties class gives each column's ordinal, Java type, field name, key flag and SQL name.
 * DaoMaster reads these with TABLENAME when it registers this DAO. createTable and dropTable are
 * called by DaoMaster when it builds or rebuilds every table.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SleepRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sleep. */
public class SleepDao extends BaseDao<SleepRecord, Long> {

    public static final String TABLENAME = "ht_sleep";

    /** Columns in table order, each named by the field of SleepRecord that it holds. */
    public static class Properties {
        /**
         * The key is a boxed Long under the column name _id; the sleep_id column of
         * SleepSegmentDao uses the same Long type.
         */
        public static final Property SleepId = new Property(0, Long.class, "sleepId", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * StartTime, EndTime and the duration columns after them are ints here, while SportDao
         * stores its start and end times as long.
         */
        public static final Property StartTime = new Property(3, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(4, int.class, "endTime", false, "end_time");
        public static final Property TotalTime = new Property(5, int.class, "totalTime", false, "total_time");
        public static final Property DeepSleepTime = new Property(6, int.class, "deepSleepTime", false, "deep_sleep_time");
        public static final Property LightSleepTime = new Property(7, int.class, "lightSleepTime", false, "light_sleep_time");
        public static final Property AwakeSleepTime = new Property(8, int.class, "awakeSleepTime", false, "awake_sleep_time");
        /**
         * The day is stored twice, as the Date String and as the separate int Year, Month and Day
         * columns. Nothing here keeps the two forms in step; each is written as the entity holds
         * it.
         */
        public static final Property Date = new Property(9, String.class, "date", false, "date");
        public static final Property Year = new Property(10, int.class, "year", false, "year");
        public static final Property Month = new Property(11, int.class, "month", false, "month");
        public static final Property Day = new Property(12, int.class, "day", false, "day");
        public static final Property CreateTime = new Property(13, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(14, long.class, "updateTime", false, "update_time");
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SleepRecord.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SleepDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_sleep"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
