package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_daily. */
public class DailyStepsDao extends BaseDao<DailyStepRecord, Long> {

    public static final String TABLENAME = "ht_daily";

    /** Columns in table order; the letters follow the field order of DailyStepRecord. */
    public static class Properties {
        public static final Property a = new Property(0, Long.class, "id", true, "_id");
        public static final Property b = new Property(1, String.class, "userId", false, "user_id");
        public static final Property c = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property d = new Property(3, String.class, "date", false, "date");
        public static final Property e = new Property(4, int.class, "year", false, "year");
        public static final Property f = new Property(5, int.class, "month", false, "month");
        public static final Property g = new Property(6, int.class, "day", false, "day");
        public static final Property h = new Property(7, int.class, "totalSteps", false, "total_steps");
        public static final Property i = new Property(8, float.class, "totalCalorie", false, "total_calorie");
        public static final Property j = new Property(9, int.class, "totalDistance", false, "total_distance");
        public static final Property k = new Property(10, int.class, "totalActiveTime", false, "total_active_time");
        public static final Property l = new Property(11, long.class, "createTime", false, "create_time");
        public static final Property m = new Property(12, long.class, "updateTime", false, "update_time");
    }

    public DailyStepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DailyStepRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, DailyStepsDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
