/*
 * Maps CompanyFav objects to the COMPANY_FAV SQLite table for greenDAO. Four things share one
 * sequence, id, uid, companyid, sourcetype, count: the ordinals in Properties, the column order in
 * createTable, the 1-based bind indexes in bindValues and the cursor offsets in readEntity. A
 * column added or moved must change all four together. The _id column is the Long key that getKey
 * and readKey return, and updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CompanyFavDao extends AbstractDao<CompanyFav,Long>{
    public static final String TABLENAME="COMPANY_FAV";
    /**
     * Each Property ordinal is the cursor offset read below, and its last argument is the SQL
     * column name used by query builders.
     */
    public static class Properties{
        public static final Property id=new Property(0,Long.class,"id",true,"_id");
        public static final Property uid=new Property(1,String.class,"uid",false,"UID");
        public static final Property companyid=new Property(2,String.class,"companyid",false,"COMPANYID");
        public static final Property sourcetype=new Property(3,String.class,"sourcetype",false,"SOURCETYPE");
        public static final Property count=new Property(4,Integer.class,"count",false,"COUNT");
    }
    public CompanyFavDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public CompanyFavDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_FAV\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"COMPANYID\" TEXT," + // 2: companyid
                "\"SOURCETYPE\" TEXT," + // 3: sourcetype
                "\"COUNT\" INTEGER);"); // 4: count
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_FAV\"";
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, CompanyFav entity) {
        // The statement is reused across rows, so bindings are cleared first; any field left
        // unbound below then goes in as NULL instead of a value from an earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the INTEGER PRIMARY KEY column receives a row id from
            // SQLite.
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String companyid = entity.getCompanyid();
        if (companyid != null) {
            stmt.bindString(3, companyid);
        }

        String sourcetype = entity.getSourcetype();
        if (sourcetype != null) {
            stmt.bindString(4, sourcetype);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(5, count.intValue());
        }
    }

    @Override
    public Long getKey(CompanyFav t) {
        return t != null ? t.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public CompanyFav readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code can read rows
        // whose columns start later in a wider result.
        CompanyFav entity = new CompanyFav( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourcetype
                cursor.isNull(offset + 4) ? null : (Integer)cursor.getInt(offset + 4) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CompanyFav entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSourcetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CompanyFav entity, long rowId) {
        // The row id SQLite assigned is stored in the entity and returned as its key, so later
        // updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
}
