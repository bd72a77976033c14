/*
 * greenDAO DAO for ht_daily, which stores one DailyStepRecord of totals per row. BaseDao maps each
 * Properties entry by reflection to the record field of the same name and also uses the list to
 * create the table.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_daily. */
public class DailyStepsDao extends BaseDao<DailyStepRecord, Long> {

    public static final String TABLENAME = "ht_daily";

    /** Columns in table order, each named by the field of DailyStepRecord that it holds. */
    public static class Properties {
        /**
         * Long key, created as INTEGER PRIMARY KEY AUTOINCREMENT. A record inserted with a null id
         * gets the assigned rowid written back.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        /**
         * The date is kept both as a String and as separate int year, month and day columns.
         * Writers must fill both forms, because BaseDao derives neither one from the other.
         */
        public static final Property Date = new Property(3, String.class, "date", false, "date");
        public static final Property Year = new Property(4, int.class, "year", false, "year");
        public static final Property Month = new Property(5, int.class, "month", false, "month");
        public static final Property Day = new Property(6, int.class, "day", false, "day");
        /**
         * Primitive int fields: a NULL in these columns reads back as 0, because BaseDao leaves
         * primitive fields at their default.
         */
        public static final Property TotalSteps = new Property(7, int.class, "totalSteps", false, "total_steps");
        /**
         * The float maps to a REAL column, read back with getFloat. The other totals are INTEGER.
         */
        public static final Property TotalCalorie = new Property(8, float.class, "totalCalorie", false, "total_calorie");
        public static final Property TotalDistance = new Property(9, int.class, "totalDistance", false, "total_distance");
        public static final Property TotalActiveTime = new Property(10, int.class, "totalActiveTime", false, "total_active_time");
        public static final Property CreateTime = new Property(11, long.class, "createTime", false, "create_time");
        /**
         * The primitive long timestamps are always bound. A record that never sets them is stored
         * with 0.
         */
        public static final Property UpdateTime = new Property(12, long.class, "updateTime", false, "update_time");
    }

    public DailyStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DailyStepRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Produces CREATE TABLE "ht_daily" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"user_id"
        // TEXT,...,"total_calorie" REAL,...), with the columns in ordinal order.
        createTable(db, ifNotExists, TABLENAME, DailyStepsDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
