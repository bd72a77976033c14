package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SleepRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_sleep. */
public class SleepDao extends BaseDao<SleepRecord, Long> {

    public static final String TABLENAME = "ht_sleep";

    /** Columns in table order; the letters follow the field order of SleepRecord. */
    public static class Properties {
        public static final Property a = new Property(0, Long.class, "sleepId", true, "_id");
        public static final Property b = new Property(1, String.class, "userId", false, "user_id");
        public static final Property c = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property d = new Property(3, int.class, "startTime", false, "start_time");
        public static final Property e = new Property(4, int.class, "endTime", false, "end_time");
        public static final Property f = new Property(5, int.class, "totalTime", false, "total_time");
        public static final Property g = new Property(6, int.class, "deepSleepTime", false, "deep_sleep_time");
        public static final Property h = new Property(7, int.class, "lightSleepTime", false, "light_sleep_time");
        public static final Property i = new Property(8, int.class, "awakeSleepTime", false, "awake_sleep_time");
        public static final Property j = new Property(9, String.class, "date", false, "date");
        public static final Property k = new Property(10, int.class, "year", false, "year");
        public static final Property l = new Property(11, int.class, "month", false, "month");
        public static final Property m = new Property(12, int.class, "day", false, "day");
        public static final Property n = new Property(13, long.class, "createTime", false, "create_time");
        public static final Property o = new Property(14, long.class, "updateTime", false, "update_time");
    }

    public SleepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SleepRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, SleepDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
