/*
 * Maps SportLap entities to rows of ht_track, which has three columns: a Long _id key, a sport_id
 * and an int type. DaoMaster reads the Properties with TABLENAME on registration and runs
 * createTable and dropTable for the schema.
 */
package com.dorlebex.hitfitpro.common.db;

import com.dorlebex.hitfitpro.common.entity.SportLap;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table ht_track. */
public class TrackDao extends BaseDao<SportLap, Long> {

    public static final String TABLENAME = "ht_track";

    /** Columns in table order, each named by the field of SportLap that it holds. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SportId is a primitive long of the same numeric type as ht_sport's key, so it can never
         * be null.
         */
        public static final Property SportId = new Property(1, long.class, "sportId", false, "sport_id");
        public static final Property Type = new Property(2, int.class, "type", false, "type");
    }

    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportLap.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, TrackDao.class);
    }

    /**
     * With ifExists true this runs DROP TABLE IF EXISTS "ht_track"; with false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }
}
