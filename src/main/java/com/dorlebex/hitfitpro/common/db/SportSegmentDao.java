/*
 * Maps SportPoint entities to rows of ht_sport_segment, keyed by a Long stored in _id. Each row
 * holds a sport_id value of the same numeric type as ht_sport's key, followed by per-point
 * figures. DaoMaster reads the Properties with TABLENAME on registration and runs createTable and
 * dropTable for the schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SportPoint;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sport_segment. */
public class SportSegmentDao extends BaseDao<SportPoint, Long> {

    public static final String TABLENAME = "ht_sport_segment";

    /** Columns in table order, each named by the field of SportPoint that it holds. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SportId is a primitive long, so every point stores a number and it can never be null,
         * unlike the boxed key of ht_sport.
         */
        public static final Property SportId = new Property(1, long.class, "sportId", false, "sport_id");
        /**
         * Time is a long, matching the long start and end columns of ht_sport.
         */
        public static final Property Time = new Property(2, long.class, "time", false, "time");
        public static final Property Steps = new Property(3, int.class, "steps", false, "steps");
        public static final Property Calorie = new Property(4, float.class, "calorie", false, "calorie");
        public static final Property Distance = new Property(5, float.class, "distance", false, "distance");
        public static final Property Pace = new Property(6, float.class, "pace", false, "pace");
        public static final Property HeartRate = new Property(7, int.class, "heartRate", false, "heart_rate");
        /**
         * Latitude, Longitude and Altitude are floats, which keep about seven significant digits.
         * A value such as 12.345678 is therefore only held to roughly the sixth decimal place.
         */
        public static final Property Latitude = new Property(8, float.class, "latitude", false, "latitude");
        public static final Property Longitude = new Property(9, float.class, "longitude", false, "longitude");
        public static final Property Altitude = new Property(10, float.class, "altitude", false, "altitude");
        public static final Property CreateTime = new Property(11, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(12, long.class, "updateTime", false, "update_time");
    }

    public SportSegmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportPoint.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SportSegmentDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_sport_segment"; with false a missing
     * table makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
