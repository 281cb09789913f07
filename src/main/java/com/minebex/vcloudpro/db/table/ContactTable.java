/*
 * Defines a contacts table with a caller-chosen name, a fixed schema and a drop-and-recreate
 * upgrade. Besides name and telephone, each row holds spelling and mapping columns, each with a
 * matching index column, plus optional parent, avatar, user and department fields. An upgrade
 * discards all rows and logs the version pair to a file before recreating the table.
 */
package com.minebex.vcloudpro.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.lormeza.base.db.provider.TableHelper;
import com.lormeza.base.utils.Logger;

public class ContactTable implements TableHelper {

    private final String tableName;

    public ContactTable(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            // The log entry is written after the drop and before the create, so it appears even if
            // recreation then fails.
            Logger.logToFile("db.txt","oldversion---["+oldVersion+"]-->to newversion---["+newVersion+"]");
            createTable(db);
        } catch (Exception e) {
            Logger.error(tableName + "table Upgrade Exception: " + oldVersion + " | " + newVersion, e);
        }
    }

    @Override
    public boolean createTable(SQLiteDatabase db) {
        boolean result = true;
        try {
            // The NOT NULL columns have no defaults, so name, telephone, the eight spell and map
            // columns and letter must all be supplied or the insert fails. online and usertype
            // default to 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                    "( _id INTEGER PRIMARY KEY, " +
                    "type INTEGER, " +
                    "cid, " +
                    "name TEXT NOT NULL, " +
                    "parentid TEXT DEFAULT NULL, " +
                    "parentname TEXT DEFAULT NULL, " +
                    "telephone TEXT NOT NULL," +
                    "avatar TEXT DEFAULT NULL, " +
                    "firstspell TEXT NOT NULL, " +
                    "firstspellindex TEXT NOT NULL, " +
                    "firstmap TEXT NOT NULL, " +
                    "firstmapindex TEXT NOT NULL, " +
                    "fullspell TEXT NOT NULL, " +
                    "fullspellindex TEXT NOT NULL, " +
                    "fullmap TEXT NOT NULL, " +
                    "fullmapindex TEXT NOT NULL, " +
                    "online INTEGER DEFAULT 0, " +
                    "letter TEXT NOT NULL ," +
                    "uid TEXT DEFAULT NULL ," +
                    "nickname TEXT DEFAULT NULL, " +
                    "usertype INTEGER DEFAULT 0 ," +
                    "deptname TEXT DEFAULT NULL " +
                    ") ;");
        } catch (Exception e) {
            result = false;
            Logger.error(tableName + "table Create Exception: ", e);
        }
        // Returns false when execSQL throws, after logging the error with the table name.
        return result;
    }
}
