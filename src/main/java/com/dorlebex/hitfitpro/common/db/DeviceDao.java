/*
 * Maps DeviceRecord entities to rows of ht_device, keyed by the String deviceId column rather than
 * a numeric _id. The Properties class gives each column's ordinal, Java type, field name, key flag
 * and SQL name. DaoMaster reads these with TABLENAME when it registers this DAO. createTable and
 * dropTable are the statements DaoMaster runs for the whole schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.DeviceRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_device. */
public class DeviceDao extends BaseDao<DeviceRecord, String> {

    public static final String TABLENAME = "ht_device";

    /** Columns in table order, each named by the field of DeviceRecord that it holds. */
    public static class Properties {
        /**
         * The primary key is a String taken from the record rather than a generated number, so the
         * same deviceId text always addresses the same row.
         */
        public static final Property DeviceId = new Property(0, String.class, "deviceId", true, "device_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property Name = new Property(2, String.class, "name", false, "name");
        public static final Property Model = new Property(3, String.class, "model", false, "model");
        public static final Property Tags = new Property(4, String.class, "tags", false, "tags");
        /**
         * Active and AutoConnect are primitive booleans, so every row holds a value for them and
         * neither can be null.
         */
        public static final Property Active = new Property(5, boolean.class, "active", false, "active");
        public static final Property Version = new Property(6, String.class, "version", false, "version");
        /**
         * DeviceInfo is one String column, so any structured device details have to be packed into
         * text before saving.
         */
        public static final Property DeviceInfo = new Property(7, String.class, "deviceInfo", false, "device_info");
        public static final Property CreateTime = new Property(8, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(9, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(10, long.class, "uploadTime", false, "upload_time");
        public static final Property AutoConnect = new Property(11, boolean.class, "autoConnect", false, "auto_connect");
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DeviceRecord.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, DeviceDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_device"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
