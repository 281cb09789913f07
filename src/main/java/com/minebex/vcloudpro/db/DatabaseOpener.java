/*
 * Holds one open helper and one writable database for the whole process. Its synchronized methods
 * make the lazy creation happen only once.
 */
package com.minebex.vcloudpro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.minebex.App_Pro;
import com.minebex.vcloudpro.db.dao.DaoMaster;

/**
 * 数据库
 */
public class DatabaseOpener {
    private static DaoMaster.UpgradeOpenHelper helper;
    private static SQLiteDatabase database;

    public synchronized static SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            //TODO 更新表的操作在这里
            helper = new DaoMaster.UpgradeOpenHelper(context, "vcloudpro", null);
        }
        if (database == null) {
            // The first call opens the "vcloudpro" database; later calls reuse the cached handle.
            database = helper.getWritableDatabase();
        }
        return database;
    }
    public synchronized static void createTables(){
        // Uses the application instance rather than a caller's Context, and goes through
        // getDatabase, so the database is opened first if needed.
        DaoMaster.createAllTables(getDatabase(App_Pro.getInstance()),true);
    }
}
