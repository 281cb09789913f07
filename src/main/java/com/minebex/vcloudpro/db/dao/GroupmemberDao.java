/*
 * Maps Groupmember objects to and from rows of the SQLite table GROUPMEMBER through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable manage the schema. bindValues
 * prepares statements for writes. readEntity, readKey and updateKeyAfterInsert turn rows and new
 * row ids back into entities. Seven columns are matched by position across Properties, the CREATE
 * statement, the bind indexes and the cursor offsets. createrFlag is the only Boolean and is
 * stored as 1 or 0.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GROUPMEMBER".
*/
public class GroupmemberDao extends AbstractDao<Groupmember, Long> {

    /**
     * Not read by createTable or dropTable, which spell the table name out themselves.
     */
    public static final String TABLENAME = "GROUPMEMBER";

    /**
     * Properties of entity Groupmember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property memberhashProperty = new Property(1, String.class, "memberhash", false, "MEMBERHASH");
        public final static Property memberidProperty = new Property(2, String.class, "memberid", false, "MEMBERID");
        public final static Property groupidProperty = new Property(3, String.class, "groupid", false, "GROUPID");
        /**
         * This column name uses an underscore (REMARK_NAME) while the Java field is remarkName, so
         * queries must use the column name from here.
         */
        public final static Property remarkNameProperty = new Property(4, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property createrFlagProperty = new Property(5, Boolean.class, "createrFlag", false, "CREATER_FLAG");
        public final static Property memberAvatarProperty = new Property(6, String.class, "memberAvatar", false, "MEMBER_AVATAR");
    }


    public GroupmemberDao(DaoConfig config) {
        super(config);
    }
    
    public GroupmemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEMBERHASH is UNIQUE, so two members with the same non-null hash cannot both be stored,
        // even if their groupid values differ. _id as INTEGER PRIMARY KEY aliases the SQLite
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPMEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEMBERHASH\" TEXT UNIQUE ," + // 1: memberhash
                "\"MEMBERID\" TEXT," + // 2: memberid
                "\"GROUPID\" TEXT," + // 3: groupid
                "\"REMARK_NAME\" TEXT," + // 4: remarkName
                "\"CREATER_FLAG\" INTEGER," + // 5: createrFlag
                "\"MEMBER_AVATAR\" TEXT);"); // 6: memberAvatar
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPMEMBER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Groupmember entity) {
        // Clears the reused statement, so fields left unbound below are stored as NULL instead of
        // keeping the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String memberhash = entity.getMemberhash();
        if (memberhash != null) {
            stmt.bindString(2, memberhash);
        }
 
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(3, memberid);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(4, groupid);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(5, remarkName);
        }
 
        Boolean createrFlag = entity.getCreaterFlag();
        if (createrFlag != null) {
            // Writes true as 1 and false as 0. A null flag is left unbound and stored as NULL.
            stmt.bindLong(6, createrFlag ? 1L: 0L);
        }
 
        String memberAvatar = entity.getMemberAvatar();
        if (memberAvatar != null) {
            stmt.bindString(7, memberAvatar);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Groupmember entity) {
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
    public Groupmember readEntity(Cursor cursor, int offset) {
        // Reads column offset+n for ordinal n. With offset 0, createrFlag comes from column 5 and
        // memberAvatar from column 6. A flag value of any non-zero number reads as true, and each
        // NULL column becomes a Java null.
        Groupmember entity = new Groupmember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // memberhash
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remarkName
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // createrFlag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // memberAvatar
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groupmember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberhash(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemarkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column yields null, 0 yields false, and any other number yields true.
        entity.setCreaterFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setMemberAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Groupmember entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes target
        // this row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
