/*
 * Maps Employee objects to rows of the EMPLOYEE table for the greenDAO base class. createTable and
 * dropTable manage the table schema. bindValues writes an object's fields into a statement, and
 * the two readEntity methods and readKey read a cursor row back by column position. All four rely
 * on one fixed column order: Properties ordinal n is cursor column offset + n and statement
 * parameter n + 1. Adding or moving a column means changing every one of these places together.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UID has no UNIQUE constraint, so the same uid can appear on many rows.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * Because this column is UNIQUE, an insert-or-replace carrying an existing uidhash
         * replaces that row.
         */
        public final static Property Uidhash = new Property(2, String.class, "uidhash", false, "UIDHASH");
        public final static Property Enterpriseid = new Property(3, String.class, "enterpriseid", false, "ENTERPRISEID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        /**
         * Filtering on this property gives the employees listed under one department.
         */
        public final static Property Deptid = new Property(6, String.class, "deptid", false, "DEPTID");
        public final static Property Cophone = new Property(7, String.class, "cophone", false, "COPHONE");
        /**
         * The column is TEXT, so a SQL ORDER BY on it compares strings: "10" sorts before "9".
         */
        public final static Property Sort = new Property(8, String.class, "sort", false, "SORT");
        public final static Property Avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        /**
         * This and the columns up to Fullmapindex are plain TEXT columns, with no index or
         * constraint declared.
         */
        public final static Property Firstspell = new Property(10, String.class, "firstspell", false, "FIRSTSPELL");
        public final static Property Firstspellindex = new Property(11, String.class, "firstspellindex", false, "FIRSTSPELLINDEX");
        public final static Property Fullspell = new Property(12, String.class, "fullspell", false, "FULLSPELL");
        public final static Property Fullspellindex = new Property(13, String.class, "fullspellindex", false, "FULLSPELLINDEX");
        public final static Property Firstmap = new Property(14, String.class, "firstmap", false, "FIRSTMAP");
        public final static Property Firstmapindex = new Property(15, String.class, "firstmapindex", false, "FIRSTMAPINDEX");
        public final static Property Fullmap = new Property(16, String.class, "fullmap", false, "FULLMAP");
        public final static Property Fullmapindex = new Property(17, String.class, "fullmapindex", false, "FULLMAPINDEX");
    }


    /**
     * Builds a DAO that has no owning session.
     */
    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the form DaoSession uses, passing a config whose identity scope is already set.
     */
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Without IF NOT EXISTS, running the statement against an existing table fails with an
        // SQLiteException, so ifNotExists=true lets the call be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UIDHASH (hash of department id + user id) is UNIQUE, so insert-or-replace keeps one row
        // per user per department. DEPTID holds the department the row is listed under.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"UIDHASH\" TEXT UNIQUE ," + // 2: uidhash
                "\"ENTERPRISEID\" TEXT," + // 3: enterpriseid
                "\"NAME\" TEXT," + // 4: name
                "\"REMARK\" TEXT," + // 5: remark
                "\"DEPTID\" TEXT," + // 6: deptid
                "\"COPHONE\" TEXT," + // 7: cophone
                "\"SORT\" TEXT," + // 8: sort
                "\"AVATAR\" TEXT," + // 9: avatar
                "\"FIRSTSPELL\" TEXT," + // 10: firstspell
                "\"FIRSTSPELLINDEX\" TEXT," + // 11: firstspellindex
                "\"FULLSPELL\" TEXT," + // 12: fullspell
                "\"FULLSPELLINDEX\" TEXT," + // 13: fullspellindex
                "\"FIRSTMAP\" TEXT," + // 14: firstmap
                "\"FIRSTMAPINDEX\" TEXT," + // 15: firstmapindex
                "\"FULLMAP\" TEXT," + // 16: fullmap
                "\"FULLMAPINDEX\" TEXT);"); // 17: fullmapindex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws an exception. Dropping
        // the table deletes all employee rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // Unbound parameters are NULL. Clearing stops a null field from keeping the value bound
        // for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite picks the row id for the INTEGER PRIMARY
        // KEY, for example 8 when the largest existing id is 7.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        // A null uidhash is stored as NULL. SQLite lets a UNIQUE column hold many NULLs, so such
        // rows never replace one another.
        String uidhash = entity.getUidhash();
        if (uidhash != null) {
            stmt.bindString(3, uidhash);
        }
 
        String enterpriseid = entity.getEnterpriseid();
        if (enterpriseid != null) {
            stmt.bindString(4, enterpriseid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String deptid = entity.getDeptid();
        if (deptid != null) {
            stmt.bindString(7, deptid);
        }
 
        String cophone = entity.getCophone();
        if (cophone != null) {
            stmt.bindString(8, cophone);
        }
 
        // Bound as a string, matching the TEXT column.
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(9, sort);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
 
        String firstspell = entity.getFirstspell();
        if (firstspell != null) {
            stmt.bindString(11, firstspell);
        }
 
        String firstspellindex = entity.getFirstspellindex();
        if (firstspellindex != null) {
            stmt.bindString(12, firstspellindex);
        }
 
        String fullspell = entity.getFullspell();
        if (fullspell != null) {
            stmt.bindString(13, fullspell);
        }
 
        String fullspellindex = entity.getFullspellindex();
        if (fullspellindex != null) {
            stmt.bindString(14, fullspellindex);
        }
 
        String firstmap = entity.getFirstmap();
        if (firstmap != null) {
            stmt.bindString(15, firstmap);
        }
 
        String firstmapindex = entity.getFirstmapindex();
        if (firstmapindex != null) {
            stmt.bindString(16, firstmapindex);
        }
 
        String fullmap = entity.getFullmap();
        if (fullmap != null) {
            stmt.bindString(17, fullmap);
        }
 
        String fullmapindex = entity.getFullmapindex();
        if (fullmapindex != null) {
            stmt.bindString(18, fullmapindex);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Employee entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the new row id back through
        // updateKeyAfterInsert, and refresh existing objects through the three-argument
        // readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0 the fields
        // come from columns 0 through 17. With offset 5, as in a joined query, they come from
        // columns 5 through 22.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uidhash
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // enterpriseid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // deptid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cophone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sort
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstspell
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // firstspellindex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fullspell
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fullspellindex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firstmap
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firstmapindex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fullmap
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // fullmapindex
        );
        // A new object is returned on every call. Any reuse of an already cached object is handled
        // by the base class through the identity scope.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Every field is overwritten, and a NULL column sets its field to null, so unsaved changes
        // on the object are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUidhash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnterpriseid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeptid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCophone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSort(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFirstspell(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFirstspellindex(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFullspell(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFullspellindex(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFirstmap(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirstmapindex(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFullmap(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFullmapindex(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Employee entity, long rowId) {
        // Stores the assigned row id on the object so later updates target that row.
        entity.setId(rowId);
        // The returned value becomes the entity's key in the identity scope.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, so the key can be checked against the identity scope before
        // the rest of the row is read. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
