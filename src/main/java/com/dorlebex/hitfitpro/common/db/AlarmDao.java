/*
 * greenDAO DAO for ht_alarm, which stores Alarm entities. The column layout is declared in
 * Properties; BaseDao uses it to build the table and to copy each column to and from the matching
 * Alarm field by reflection.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.Alarm;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_alarm. */
public class AlarmDao extends BaseDao<Alarm, Long> {

    public static final String TABLENAME = "ht_alarm";

    /** Columns in table order, each named by the field of Alarm that it holds. */
    public static class Properties {
        /**
         * The Long key is created as INTEGER PRIMARY KEY AUTOINCREMENT. A new Alarm with a null
         * alarmId gets its rowid written back after insert.
         */
        public static final Property AlarmId = new Property(0, Long.class, "alarmId", true, "_id");
        /**
         * The ordinals must follow the column order and the names must match Alarm's field names
         * exactly; a mismatch makes the BaseDao constructor throw DaoException.
         */
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property DeviceId = new Property(2, String.class, "deviceId", false, "device_id");
        public static final Property Title = new Property(3, String.class, "title", false, "title");
        /**
         * The boxed Long allows NULL, unlike the primitive long time columns below. When those
         * columns read NULL, the fields keep their default of 0.
         */
        public static final Property ReminderTime = new Property(4, Long.class, "reminderTime", false, "reminder_time");
        public static final Property AlarmType = new Property(5, int.class, "alarmType", false, "alarm_type");
        /**
         * A boolean has no SQL type of its own, so it is stored in an INTEGER column as 1 or 0.
         */
        public static final Property Status = new Property(6, boolean.class, "status", false, "status");
        public static final Property Repeat = new Property(7, String.class, "repeat", false, "repeat");
        public static final Property Message = new Property(8, String.class, "message", false, "message");
        public static final Property RingTitle = new Property(9, String.class, "ringTitle", false, "ring_title");
        public static final Property CreateTime = new Property(10, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(11, long.class, "updateTime", false, "update_time");
        public static final Property UploadTime = new Property(12, long.class, "uploadTime", false, "upload_time");
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Alarm.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Produces CREATE TABLE "ht_alarm" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"user_id"
        // TEXT,...), with the columns in ordinal order.
        createTable(db, ifNotExists, TABLENAME, AlarmDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
