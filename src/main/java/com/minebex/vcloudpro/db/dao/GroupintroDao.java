/*
 * Maps Groupintro objects to and from rows of the SQLite table GROUPINTRO through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * turns an entity into statement parameters for the base class's writes. readEntity, readKey and
 * updateKeyAfterInsert turn cursor rows and new row ids back into entities. Thirteen columns are
 * matched by position across Properties, the CREATE statement, bindValues and both readEntity
 * methods. A column added or moved in only one of these places shifts every value after it. The
 * two Boolean fields are stored in INTEGER columns as 1 or 0.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUPINTRO".
*/
public class GroupintroDao extends AbstractDao<Groupintro, Long> {

    /**
     * The same name appears again, quoted, in the create and drop statements, which do not read
     * this constant.
     */
    public static final String TABLENAME = "GROUPINTRO";

    /**
     * Properties of entity Groupintro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. Ordinal n is bound at parameter n+1 and read from
         * cursor column offset+n.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property groupidProperty = new Property(1, String.class, "groupid", false, "GROUPID");
        public final static Property groupnameProperty = new Property(2, String.class, "groupname", false, "GROUPNAME");
        public final static Property avatarProperty = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property attrProperty = new Property(4, String.class, "attr", false, "ATTR");
        public final static Property createidProperty = new Property(5, String.class, "createid", false, "CREATEID");
        public final static Property accountidProperty = new Property(6, String.class, "accountid", false, "ACCOUNTID");
        public final static Property groupimidProperty = new Property(7, String.class, "groupimid", false, "GROUPIMID");
        public final static Property indexletterProperty = new Property(8, String.class, "indexletter", false, "INDEXLETTER");
        /**
         * Declared as Integer, unlike the Boolean flags below, so any stored whole number comes
         * back unchanged instead of being collapsed to true or false.
         */
        public final static Property issharedProperty = new Property(9, Integer.class, "isshared", false, "ISSHARED");
        public final static Property remarknameProperty = new Property(10, String.class, "remarkname", false, "REMARKNAME");
        /**
         * Declared Boolean, yet its CREATE column is INTEGER, because SQLite has no boolean type.
         * bindValues and readEntity convert between true/false and 1/0.
         */
        public final static Property issavedProperty = new Property(11, Boolean.class, "issaved", false, "ISSAVED");
        public final static Property isdeleteProperty = new Property(12, Boolean.class, "isdelete", false, "ISDELETE");
    }


    public GroupintroDao(DaoConfig config) {
        super(config);
    }
    
    public GroupintroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table leaves that table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUPID is UNIQUE, so inserting a second row with an equal non-null group id fails with
        // a constraint error. _id as INTEGER PRIMARY KEY aliases the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPINTRO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUPID\" TEXT UNIQUE ," + // 1: groupid
                "\"GROUPNAME\" TEXT," + // 2: groupname
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"ATTR\" TEXT," + // 4: attr
                "\"CREATEID\" TEXT," + // 5: createid
                "\"ACCOUNTID\" TEXT," + // 6: accountid
                "\"GROUPIMID\" TEXT," + // 7: groupimid
                "\"INDEXLETTER\" TEXT," + // 8: indexletter
                "\"ISSHARED\" INTEGER," + // 9: isshared
                "\"REMARKNAME\" TEXT," + // 10: remarkname
                "\"ISSAVED\" INTEGER," + // 11: issaved
                "\"ISDELETE\" INTEGER);"); // 12: isdelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw. Either way, all stored
        // rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPINTRO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Groupintro entity) {
        // The compiled statement is reused across entities. Clearing it first makes every null
        // field below go in as NULL rather than as a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the next row id, which
            // updateKeyAfterInsert then copies into the entity.
            stmt.bindLong(1, id);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(2, groupid);
        }
 
        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(3, groupname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String attr = entity.getAttr();
        if (attr != null) {
            stmt.bindString(5, attr);
        }
 
        String createid = entity.getCreateid();
        if (createid != null) {
            stmt.bindString(6, createid);
        }
 
        String accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindString(7, accountid);
        }
 
        String groupimid = entity.getGroupimid();
        if (groupimid != null) {
            stmt.bindString(8, groupimid);
        }
 
        String indexletter = entity.getIndexletter();
        if (indexletter != null) {
            stmt.bindString(9, indexletter);
        }
 
        Integer isshared = entity.getIsshared();
        if (isshared != null) {
            // Integer values are widened to long, the only integer type SQLiteStatement binds.
            stmt.bindLong(10, isshared);
        }
 
        String remarkname = entity.getRemarkname();
        if (remarkname != null) {
            stmt.bindString(11, remarkname);
        }
 
        Boolean issaved = entity.getIssaved();
        if (issaved != null) {
            // true is stored as 1 and false as 0. A null Boolean stays unbound, so NULL is stored
            // and reads back as null, not false.
            stmt.bindLong(12, issaved ? 1L: 0L);
        }
 
        Boolean isdelete = entity.getIsdelete();
        if (isdelete != null) {
            stmt.bindLong(13, isdelete ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Groupintro entity) {
        // Returns null for a null entity as well as for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows stored GROUPINTRO rows to be updated in place.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Groupintro readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading column offset+n for ordinal n. For a plain query the
        // offset is 0; for columns that follow three others in a join it is 3, so isdelete comes
        // from column 15. Each flag turns true for any non-zero value, so a stored 2 also reads as
        // true, and NULL stays null.
        Groupintro entity = new Groupintro( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupimid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // indexletter
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isshared
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remarkname
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // issaved
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // isdelete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groupintro entity, int offset) {
        // Fills an existing object from the row with the same offsets and conversions as the
        // constructor-based readEntity, so a NULL column sets the field back to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupimid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIndexletter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsshared(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRemarkname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getShort(...) != 0 maps 0 to false and any other number to true.
        entity.setIssaved(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsdelete(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Groupintro entity, long rowId) {
        // Stores the row id SQLite assigned in the entity so later updates and deletes address the
        // right row, and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
