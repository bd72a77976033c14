/*
 * Maps HeartRateRecord entities to rows of ht_heart_rate. The Long key heartRateId lives in the
 * _id column at ordinal 9 instead of first. Each column's index comes from its Property ordinal,
 * not from the line order in Properties. DaoMaster reads these with TABLENAME on registration, and
 * createTable and dropTable serve its schema-wide build and rebuild.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_heart_rate. */
public class HeartRateDao extends BaseDao<HeartRateRecord, Long> {

    public static final String TABLENAME = "ht_heart_rate";

    /**
     * Columns in table order, each named by the field of HeartRateRecord that it holds. IsHeart is
     * true for a measured session and false for a watch's reading; CreateTime orders the newest
     * session and HeartRateId (the row id) the newest reading, as the readings of one sync are
     * saved in the same millisecond.
     */
    public static class Properties {
        /**
         * Ordinal 0 belongs to UpdateTime; changing an ordinal moves its column, while reordering
         * these lines alone does not.
         */
        public static final Property UpdateTime = new Property(0, long.class, "updateTime", false, "update_time");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property IsHeart = new Property(3, boolean.class, "isHeart", false, "is_heart");
        public static final Property Date = new Property(4, String.class, "date", false, "date");
        public static final Property SecondsOfTime = new Property(5, int.class, "secondsOfTime", false, "seconds_of_time");
        public static final Property HeartRate = new Property(6, int.class, "heartRate", false, "heart_rate");
        /**
         * HrArray is a single String column, so a whole series of readings has to be packed into
         * text before it is stored.
         */
        public static final Property HrArray = new Property(7, String.class, "hrArray", false, "hr_array");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        /**
         * The true flag makes this the primary key even though it sits near the end; its column
         * name is _id, not heart_rate_id.
         */
        public static final Property HeartRateId = new Property(9, Long.class, "heartRateId", true, "_id");
        public static final Property UploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
    }

    public HeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, HeartRateRecord.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, HeartRateDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_heart_rate"; with false a missing
     * table makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
