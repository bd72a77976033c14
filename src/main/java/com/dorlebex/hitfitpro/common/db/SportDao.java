/*
 * Maps SportRecord entities to rows of ht_sport, keyed by a Long stored in the _id column. The
 * Properties class gives each column's ordinal, Java type, field name, key flag and SQL name.
 * DaoMaster reads these with TABLENAME when it registers this DAO. SportSegmentDao and TrackDao
 * rows carry a sport_id column of the same numeric type as this key. createTable and dropTable
 * serve DaoMaster's schema-wide build and rebuild.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SportRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sport. */
public class SportDao extends BaseDao<SportRecord, Long> {

    public static final String TABLENAME = "ht_sport";

    /** Columns in table order, each named by the field of SportRecord that it holds. */
    public static class Properties {
        /**
         * The key is a boxed Long, so a record can hold null before it has a key, while the
         * sport_id columns that refer to it elsewhere are primitive longs.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property TotalSteps = new Property(3, int.class, "totalSteps", false, "total_steps");
        /**
         * Calorie, distance, altitude and pace totals are floats, while the step and heart-rate
         * figures around them are ints.
         */
        public static final Property TotalCalorie = new Property(4, float.class, "totalCalorie", false, "total_calorie");
        public static final Property TotalDistance = new Property(5, float.class, "totalDistance", false, "total_distance");
        public static final Property TotalAltitude = new Property(6, float.class, "totalAltitude", false, "total_altitude");
        public static final Property AvgPace = new Property(7, float.class, "avgPace", false, "avg_pace");
        public static final Property AvgHeartRate = new Property(8, int.class, "avgHeartRate", false, "avg_heart_rate");
        public static final Property MaxHeartRate = new Property(9, int.class, "maxHeartRate", false, "max_heart_rate");
        public static final Property SportTime = new Property(10, int.class, "sportTime", false, "sport_time");
        /**
         * StartTime and EndTime are long here, unlike the int start and end columns of ht_sleep
         * and ht_daily_segment.
         */
        public static final Property StartTime = new Property(11, long.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(12, long.class, "endTime", false, "end_time");
        /**
         * The day is stored both as the int Year, Month and Day columns and as the Date String at
         * ordinal 16; each is written as the entity holds it.
         */
        public static final Property Year = new Property(13, int.class, "year", false, "year");
        public static final Property Month = new Property(14, int.class, "month", false, "month");
        public static final Property Day = new Property(15, int.class, "day", false, "day");
        public static final Property Date = new Property(16, String.class, "date", false, "date");
        /**
         * SportType is a plain int, so every record stores a number here.
         */
        public static final Property SportType = new Property(17, int.class, "sportType", false, "sport_type");
        public static final Property CreateTime = new Property(18, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(19, long.class, "updateTime", false, "update_time");
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportRecord.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SportDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_sport"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
