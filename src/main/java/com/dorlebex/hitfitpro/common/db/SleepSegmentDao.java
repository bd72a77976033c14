/*
 * Maps SleepSegment entities to rows of ht_sleep_segment, keyed by a Long stored in _id, with a
 * sleep_id column of the same type as ht_sleep's key. DaoMaster reads the column list with
 * TABLENAME on registration and calls createTable and dropTable during the schema build.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SleepSegment;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sleep_segment. */
public class SleepSegmentDao extends BaseDao<SleepSegment, Long> {

    public static final String TABLENAME = "ht_sleep_segment";

    /** Columns in table order, each named by the field of SleepSegment that it holds. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SleepId is a boxed Long, so a segment can be stored with null here, unlike the primitive
         * parent columns in the sport and daily-step tables.
         */
        public static final Property SleepId = new Property(1, Long.class, "sleepId", false, "sleep_id");
        public static final Property StartTime = new Property(2, int.class, "startTime", false, "start_time");
        public static final Property EndTime = new Property(3, int.class, "endTime", false, "end_time");
        /**
         * Type is a plain int, so every segment stores a number here.
         */
        public static final Property Type = new Property(4, int.class, "type", false, "type");
        public static final Property CreateTime = new Property(5, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(6, long.class, "updateTime", false, "update_time");
    }

    public SleepSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SleepSegment.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SleepSegmentDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_sleep_segment"; with false a missing
     * table makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
