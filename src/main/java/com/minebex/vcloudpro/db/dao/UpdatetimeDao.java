/*
 * Maps Updatetime to the SQLite table UPDATETIME for greenDAO. The static methods create or drop
 * the table, bindValues writes an entity's four fields into a prepared statement, and readEntity
 * and readKey turn a cursor row back into an entity or its key. All of them share the column
 * positions, so the create statement, the Properties ordinals, the bind indexes and the cursor
 * offsets must change together.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "UPDATETIME".
*/
public class UpdatetimeDao extends AbstractDao<Updatetime, Long> {

    public static final String TABLENAME = "UPDATETIME";

    /**
     * Properties of entity Updatetime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Updatetime = new Property(2, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
    }


    public UpdatetimeDao(DaoConfig config) {
        super(config);
    }
    
    public UpdatetimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; the table itself puts no uniqueness
        // rule on UID and TYPE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is the enterprise id, TYPE 1 marks the employee sync time.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATETIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"UPDATETIME\" INTEGER," + // 2: updatetime
                "\"TYPE\" INTEGER);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATETIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Updatetime entity) {
        // The statement object can be reused from one entity to the next, so it is cleared first;
        // any field left unbound below then goes in as NULL instead of the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then picks a new rowid for this INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(3, updatetime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // type is an Integer and is widened to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(4, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Updatetime entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update an existing row through its key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Updatetime readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and each NULL column
        // becomes a null field rather than 0.
        Updatetime entity = new Updatetime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // updatetime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Updatetime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdatetime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Updatetime entity, long rowId) {
        // Example: an entity with a null id is inserted and SQLite assigns rowid 7, so the
        // entity's id becomes 7 and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
