/*
 * greenDAO DAO for ht_blood, which stores BloodPressureRecord entities. BaseDao maps each
 * Properties entry to the record field of the same name and uses the list to create the table.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_blood. */
public class BloodDao extends BaseDao<BloodPressureRecord, Long> {

    public static final String TABLENAME = "ht_blood";

    /** Columns in table order, each named by the field of BloodPressureRecord that it holds. */
    public static class Properties {
        /**
         * Long key, so the table gets an autoincrement _id, and a record inserted with a null id
         * receives its rowid.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Type = new Property(3, int.class, "type", false, "type");
        /**
         * A TEXT column; the reading is stored as the entity's String value, not as numbers.
         */
        public static final Property Value = new Property(4, String.class, "value", false, "value");
        /**
         * The field is named timestamp but the column is "time". Queries on this table must use
         * the column name.
         */
        public static final Property Timestamp = new Property(5, long.class, "timestamp", false, "time");
        public static final Property CreateTime = new Property(6, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(7, long.class, "updateTime", false, "update_time");
        /**
         * A String date stored as TEXT alongside the numeric timestamp. Note that the property
         * constant is named Date.
         */
        public static final Property Date = new Property(8, String.class, "date", false, "date");
    }

    public BloodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, BloodPressureRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Builds the DDL from the Properties above, in ordinal order, with int and long columns as
        // INTEGER and Strings as TEXT.
        createTable(db, ifNotExists, TABLENAME, BloodDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is missing throws an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
