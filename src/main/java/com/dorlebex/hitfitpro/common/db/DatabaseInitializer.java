/*
 * Keeps an opened Database and builds a DaoMaster and a default-scope session from it on request.
 */
package com.dorlebex.hitfitpro.common.db;

import org.greenrobot.greendao.database.Database;

/** Builds the DAO session on an opened database. */
public class DatabaseInitializer {

    private final Database db;

    public DatabaseInitializer(Database db) {
        this.db = db;
    }

    /**
     * Each call builds a new master and a new session, so sessions from separate calls share no
     * cached entities.
     */
    public DaoSession create() {
        return new DaoMaster(db).newSession();
    }
}
