/*
 * Defines a call log table whose name the caller supplies, with a fixed schema. onUpgrade drops
 * the table and calls createTable, so all stored rows are lost on upgrade.
 */
package com.minebex.vcloudpro.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.lormeza.base.db.provider.TableHelper;
import com.lormeza.base.utils.Logger;

public class CallLogTable implements TableHelper {

    private final String tableName;

    public CallLogTable(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // The drop must come first: CREATE TABLE IF NOT EXISTS would otherwise keep an older
            // table with its old columns.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            createTable(db);
        } catch (Exception e) {
            // Failures are logged with both version numbers and swallowed, so the caller carries
            // on even if the table is missing.
            Logger.error(tableName + "table Upgrade Exception: " + oldVersion + " | " + newVersion, e);
        }


    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        boolean result = true;
        try {
            // tel, time and meetingid are required, and state defaults to 0. The table name is
            // concatenated without quoting, so it must be a valid SQL identifier.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                    "( _id INTEGER PRIMARY KEY, " +
                    "tel TEXT NOT NULL, " +
                    "state INTEGER DEFAULT 0, " +
                    "time TEXT NOT NULL, "+
                    "meetingid TEXT NOT NULL"+
                    " );");
        } catch (Exception e) {
            result = false;
            Logger.error(tableName + "table Create Exception: ", e);
        }
        // false means the create failed; onUpgrade ignores this result.
        return result;
    }
}
