/*
 * Maps Department objects to the SQLite table DEPARTMENT through greenDAO's AbstractDao.
 * createTable must have run on the database before any insert or query. The base class then calls
 * bindValues to fill an insert or update statement, readEntity to turn a cursor row into an
 * object, and updateKeyAfterInsert to hand the new row id back. All three share the column
 * positions: ordinal n in Properties is cursor offset n and statement index n plus one.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEPARTMENT".
*/
public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Deptid = new Property(1, String.class, "deptid", false, "DEPTID");
        public final static Property Enterpriseid = new Property(2, String.class, "enterpriseid", false, "ENTERPRISEID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Parentid = new Property(5, String.class, "parentid", false, "PARENTID");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        public final static Property Updatetime = new Property(7, Long.class, "updatetime", false, "UPDATETIME");
    }


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, this form also ties the DAO to a DaoSession.
     */
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising a SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEPTID is UNIQUE, so insert-or-replace keeps one row per department. PARENTID "0" marks
        // the root.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DEPTID\" TEXT UNIQUE ," + // 1: deptid
                "\"ENTERPRISEID\" TEXT," + // 2: enterpriseid
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"PARENTID\" TEXT," + // 5: parentid
                "\"SORT\" TEXT," + // 6: sort
                "\"UPDATETIME\" INTEGER);"); // 7: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails with a SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // Resets every index to NULL first, because the null fields below are skipped rather than
        // bound; otherwise a reused statement would keep the previous entity's values for them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns the next row id to the INTEGER PRIMARY
            // KEY column.
            stmt.bindLong(1, id);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(2, deptid);
        }
 
        String enterpriseid = entity.getEnterpriseid();
        if (enterpriseid != null) {
            stmt.bindString(3, enterpriseid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(6, parentid);
        }
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            // UPDATETIME is index 8, the column after SORT; a null time is stored as NULL.
            stmt.bindLong(8, updatetime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
        // A null entity yields a null key instead of throwing.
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
    public Department readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the same code works
        // when other columns come first. Every column is nullable, so isNull makes a NULL id or
        // updatetime come back as null rather than 0.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deptid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enterpriseid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Same column mapping as above, but it overwrites the fields of an existing object instead
        // of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeptid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnterpriseid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatetime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; the result is null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
