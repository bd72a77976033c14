/*
 * Maps ActivityMinuteRecord entities to rows of ht_daily_segment, keyed by a Long stored in the
 * _id column. The nested Properties class gives each column's ordinal, Java type, field name, key
 * flag and SQL name. DaoMaster reads these, together with TABLENAME, when it registers this DAO.
 * DaoMaster also calls the static createTable and dropTable when it builds or rebuilds the whole
 * schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_daily_segment. */
public class DailyStepsSegmentDao extends BaseDao<ActivityMinuteRecord, Long> {

    public static final String TABLENAME = "ht_daily_segment";

    /** Columns in table order, each named by the field of ActivityMinuteRecord that it holds. */
    public static class Properties {
        /**
         * Ordinal 0 is the column index, and the true flag marks this boxed Long as the primary
         * key; being boxed, it can be null on a record that has no key yet.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DailyId is a primitive long, so every row carries a number here and it can never be
         * null, unlike the boxed key.
         */
        public static final Property DailyId = new Property(1, long.class, "dailyId", false, "daily_id");
        public static final Property StepsCount = new Property(2, int.class, "stepsCount", false, "steps_count");
        /**
         * CalorieCount is the only float column; the step, distance and time counts beside it are
         * ints.
         */
        public static final Property CalorieCount = new Property(3, float.class, "calorieCount", false, "calorie_count");
        public static final Property DistanceCount = new Property(4, int.class, "distanceCount", false, "distance_count");
        public static final Property StartTime = new Property(5, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(6, int.class, "endTime", false, "end_time");
        public static final Property ActiveTime = new Property(7, int.class, "activeTime", false, "active_time");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "update_time");
    }

    public DailyStepsSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ActivityMinuteRecord.class);
    }

    /**
     * Hands this table's name and this DAO class to the inherited createTable helper, passing
     * ifNotExists through unchanged.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, DailyStepsSegmentDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_daily_segment"; with false the bare
     * DROP TABLE is sent and SQLite rejects it if the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
