package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SportRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sport. */
public class SportDao extends BaseDao<SportRecord, Long> {

    public static final String TABLENAME = "ht_sport";

    /** Columns in table order; the letters follow the field order of SportRecord. */
    public static class Properties {
        public static final Property a = new Property(0, Long.class, "id", true, "_id");
        public static final Property b = new Property(1, String.class, "userId", false, "user_id");
        public static final Property c = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property d = new Property(3, int.class, "totalSteps", false, "total_steps");
        public static final Property e = new Property(4, float.class, "totalCalorie", false, "total_calorie");
        public static final Property f = new Property(5, float.class, "totalDistance", false, "total_distance");
        public static final Property g = new Property(6, float.class, "totalAltitude", false, "total_altitude");
        public static final Property h = new Property(7, float.class, "avgPace", false, "avg_pace");
        public static final Property i = new Property(8, int.class, "avgHeartRate", false, "avg_heart_rate");
        public static final Property j = new Property(9, int.class, "maxHeartRate", false, "max_heart_rate");
        public static final Property k = new Property(10, int.class, "sportTime", false, "sport_time");
        public static final Property l = new Property(11, long.class, "startTime", false, "start_time");
        public static final Property m = new Property(12, long.class, "endTime", false, "end_time");
        public static final Property n = new Property(13, int.class, "year", false, "year");
        public static final Property o = new Property(14, int.class, "month", false, "month");
        public static final Property p = new Property(15, int.class, "day", false, "day");
        public static final Property q = new Property(16, String.class, "date", false, "date");
        public static final Property r = new Property(17, int.class, "sportType", false, "sport_type");
        public static final Property s = new Property(18, long.class, "createTime", false, "create_time");
        public static final Property t = new Property(19, long.class, "updateTime", false, "update_time");
    }

    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SportDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
