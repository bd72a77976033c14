/*
 * Maps StepRecord entities to rows of ht_goal, keyed by a Long goalId stored in the _id column.
 * The Properties class gives each column's ordinal, Java type, field name, key flag and SQL name.
 * DaoMaster reads these with TABLENAME when it registers this DAO, and DaoSession binds StepRecord
 * to this DAO. createTable and dropTable are run by DaoMaster for the whole schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.StepRecord;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_goal. */
public class GoalDao extends BaseDao<StepRecord, Long> {

    public static final String TABLENAME = "ht_goal";

    /** Columns in table order, each named by the field of StepRecord that it holds. */
    public static class Properties {
        /**
         * The field is goalId but its column is _id, so raw SQL uses _id while entity code and
         * queries built on this Property use goalId.
         */
        public static final Property GoalId = new Property(0, Long.class, "goalId", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public static final Property GoalName = new Property(2, String.class, "goalName", false, "goal_name");
        /**
         * The numeric goal settings from here to GoalCount are all plain ints, so none of them can
         * be null.
         */
        public static final Property GoalType = new Property(3, int.class, "goalType", false, "goal_type");
        public static final Property DayStep = new Property(4, int.class, "dayStep", false, "day_step");
        public static final Property DayStartSleep = new Property(5, int.class, "dayStartSleep", false, "day_start_sleep");
        public static final Property DayEndSleep = new Property(6, int.class, "dayEndSleep", false, "day_end_sleep");
        public static final Property SportType = new Property(7, int.class, "sportType", false, "sport_type");
        public static final Property GoalValue = new Property(8, int.class, "goalValue", false, "goal_value");
        public static final Property GoalCount = new Property(9, int.class, "goalCount", false, "goal_count");
        /**
         * UploadTime holds an int, so its values must fit in 32 bits, unlike the long CreateTime
         * and UpdateTime that follow.
         */
        public static final Property UploadTime = new Property(10, int.class, "uploadTime", false, "upload_time");
        public static final Property CreateTime = new Property(11, long.class, "createTime", false, "create_time");
        public static final Property UpdateTime = new Property(12, long.class, "updateTime", false, "update_time");
    }

    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, StepRecord.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, GoalDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_goal"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
