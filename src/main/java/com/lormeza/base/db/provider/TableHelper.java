/*
 * Contract for one table: the name used in its URIs, and its create and upgrade steps.
 */
package com.lormeza.base.db.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * 表
 */
public interface TableHelper {
    boolean createTable(SQLiteDatabase db);

    String getTableName();

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
