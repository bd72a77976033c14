package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.DeviceRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_device. */
public class DeviceDao extends BaseDao<DeviceRecord, String> {

    public static final String TABLENAME = "ht_device";

    /** Columns in table order; the letters follow the field order of DeviceRecord. */
    public static class Properties {
        public static final Property a = new Property(0, String.class, "deviceId", true, "device_id");
        public static final Property b = new Property(1, String.class, "userId", false, "user_id");
        public static final Property c = new Property(2, String.class, "name", false, "name");
        public static final Property d = new Property(3, String.class, "model", false, "model");
        public static final Property e = new Property(4, String.class, "tags", false, "tags");
        public static final Property f = new Property(5, boolean.class, "active", false, "active");
        public static final Property g = new Property(6, String.class, "version", false, "version");
        public static final Property h = new Property(7, String.class, "deviceInfo", false, "device_info");
        public static final Property i = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property j = new Property(9, long.class, "updateTime", false, "update_time");
        public static final Property k = new Property(10, long.class, "uploadTime", false, "upload_time");
        public static final Property l = new Property(11, boolean.class, "autoConnect", false, "auto_connect");
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DeviceRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, DeviceDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
