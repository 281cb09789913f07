/*
 * SQLiteOpenHelper that hands database creation and version upgrades to each TableHelper, in the
 * collection's iteration order.
 */
package com.lormeza.base.db.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collection;

/**
 * 管理数据的创建与升级
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private final Collection<TableHelper> tableHelpers;

    public DBOpenHelper(Context context, String dbName,
                        SQLiteDatabase.CursorFactory cursorFactory, int dbVersion,
                        Collection<TableHelper> tableHelpers) {
        super(context, dbName, cursorFactory, dbVersion);
        if (tableHelpers == null) {
            // Rejected early because onCreate and onUpgrade iterate the collection.
            throw new NullPointerException("tableHelpers is null!");
        }
        this.tableHelpers = tableHelpers;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableHelper tableHelper : tableHelpers) {
            // The boolean returned by createTable is not checked.
            tableHelper.createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (TableHelper tableHelper : tableHelpers) {
            // Every table receives the same old and new version numbers and decides its own
            // changes.
            tableHelper.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
