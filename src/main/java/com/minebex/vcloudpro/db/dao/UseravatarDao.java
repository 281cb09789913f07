/*
 * Maps Useravatar to the SQLite table USERAVATAR for greenDAO in the same way UpdatetimeDao does.
 * createTable and dropTable manage the table, bindValues writes the three fields at statement
 * indexes 1 to 3, and readEntity reads them back from cursor columns offset to offset plus 2. The
 * UNIQUE constraint on UID is the only rule that the table itself enforces.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USERAVATAR".
*/
public class UseravatarDao extends AbstractDao<Useravatar, Long> {

    public static final String TABLENAME = "USERAVATAR";

    /**
     * Properties of entity Useravatar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property uidProperty = new Property(1, String.class, "uid", false, "UID");
        public final static Property avatarProperty = new Property(2, String.class, "avatar", false, "AVATAR");
    }


    public UseravatarDao(DaoConfig config) {
        super(config);
    }
    
    public UseravatarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without ifNotExists a plain CREATE TABLE runs, and it fails if the table already exists.
        // Example for the UNIQUE UID: with row (3, u, a) stored, insert-or-replace of (null, u, b)
        // makes SQLite delete row 3 and add a new row whose rowid it picks, and
        // updateKeyAfterInsert then writes that rowid into the entity. SQLite treats NULLs in a
        // UNIQUE column as distinct, so rows with a null UID are never merged.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is UNIQUE, so insert-or-replace keeps one avatar row per user id.
        db.execSQL("CREATE TABLE " + constraint + "\"USERAVATAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT UNIQUE ," + // 1: uid
                "\"AVATAR\" TEXT);"); // 2: avatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERAVATAR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Useravatar entity) {
        // The prepared statement is reused, so it is cleared first; a null uid or avatar must go
        // in as NULL, not as the value bound for the entity before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Useravatar entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Useravatar readEntity(Cursor cursor, int offset) {
        // Each NULL column maps to a null field, and offset lets the cursor row hold other columns
        // before this entity's.
        Useravatar entity = new Useravatar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // avatar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Useravatar entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Useravatar entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, so the key is taken without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
