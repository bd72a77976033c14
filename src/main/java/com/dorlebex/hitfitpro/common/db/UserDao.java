/*
 * Maps UserInfo entities to rows of ht_user, keyed by the String userId column rather than a
 * numeric _id. The Properties class gives each column's ordinal, Java type, field name, key flag
 * and SQL name. DaoMaster reads these with TABLENAME when it registers this DAO. createTable and
 * dropTable are called by DaoMaster for the whole schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.UserInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_user. */
public class UserDao extends BaseDao<UserInfo, String> {

    public static final String TABLENAME = "ht_user";

    /** Columns in table order, each named by the field of UserInfo that it holds. */
    public static class Properties {
        /**
         * The primary key is a String taken from the record, so the same userId text always
         * addresses the same row and no number is generated for it.
         */
        public static final Property UserId = new Property(0, String.class, "userId", true, "user_id");
        public static final Property FirstName = new Property(1, String.class, "firstName", false, "first_name");
        public static final Property LastName = new Property(2, String.class, "lastName", false, "last_name");
        public static final Property Email = new Property(3, String.class, "email", false, "email");
        public static final Property IconUrl = new Property(4, String.class, "iconUrl", false, "icon_url");
        /**
         * Birthday is the only java.util.Date column; being an object type, it can be null, unlike
         * the primitive columns after it.
         */
        public static final Property Birthday = new Property(5, java.util.Date.class, "birthday", false, "birthday");
        /**
         * Gender and Metric are primitive booleans, so every row stores one of two values for
         * each.
         */
        public static final Property Gender = new Property(6, boolean.class, "gender", false, "gender");
        public static final Property Height = new Property(7, float.class, "height", false, "height");
        public static final Property Weight = new Property(8, float.class, "weight", false, "weight");
        /**
         * Both the constant and the field name keep the underscore spelling max_heart, so code
         * must refer to UserDao.Properties.Max_heart.
         */
        public static final Property Max_heart = new Property(9, int.class, "max_heart", false, "max_heart");
        public static final Property ExerciseType = new Property(10, int.class, "exerciseType", false, "exercise_type");
        public static final Property Metric = new Property(11, boolean.class, "metric", false, "metric");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserInfo.class);
    }

    /**
     * Passes this table's name and class to the inherited createTable helper.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, UserDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_user"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
