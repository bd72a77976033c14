package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_blood. */
public class BloodDao extends BaseDao<BloodPressureRecord, Long> {

    public static final String TABLENAME = "ht_blood";

    /** Columns in table order; the letters follow the field order of BloodPressureRecord. */
    public static class Properties {
        public static final Property a = new Property(0, Long.class, "id", true, "_id");
        public static final Property b = new Property(1, String.class, "userId", false, "user_id");
        public static final Property c = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property d = new Property(3, int.class, "type", false, "type");
        public static final Property e = new Property(4, String.class, "value", false, "value");
        public static final Property f = new Property(5, long.class, "timestamp", false, "time");
        public static final Property g = new Property(6, long.class, "createTime", false, "create_time");
        public static final Property h = new Property(7, long.class, "updateTime", false, "update_time");
        public static final Property i = new Property(8, String.class, "date", false, "date");
    }

    public BloodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BloodPressureRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, BloodDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
