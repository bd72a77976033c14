/*
 * Opens the app database at DaoMaster.SCHEMA_VERSION. On first open it creates every table; on any
 * version change it drops all tables and recreates them empty.
 */
package com.dorlebex.hitfitpro.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/** Open helper of the app database: creates all tables on first open, rebuilds them on a schema change. */
public class DatabaseHelper extends DatabaseOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Dropping first leaves no old table in the way of onCreate's create statements, and IF
        // EXISTS skips any table an older schema never had. Any version change, such as 1 to 2,
        // therefore discards every stored row.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
