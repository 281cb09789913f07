/*
 * Maps MsgHistory objects to the SQLite table MSG_HISTORY through greenDAO's AbstractDao. After
 * createTable, the base class fills insert and update statements with bindValues, builds objects
 * from cursor rows with readEntity, and writes the new row id back with updateKeyAfterInsert. The
 * first six columns are nullable key or text values. readFlag, nature, msgType and time are
 * primitives held in NOT NULL columns, so they are always bound and read without null checks.
 * Property ordinal n is cursor offset n and statement index n plus one.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MSG_HISTORY".
*/
public class MsgHistoryDao extends AbstractDao<MsgHistory, Long> {

    public static final String TABLENAME = "MSG_HISTORY";

    /**
     * Properties of entity MsgHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectName = new Property(1, String.class, "objectName", false, "OBJECT_NAME");
        public final static Property ObjectId = new Property(2, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property AccountId = new Property(5, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * int.class rather than Integer: these four properties map to primitive values and NOT
         * NULL columns.
         */
        public final static Property ReadFlag = new Property(6, int.class, "readFlag", false, "READ_FLAG");
        public final static Property Nature = new Property(7, int.class, "nature", false, "NATURE");
        public final static Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
    }


    public MsgHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public MsgHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this a second time does nothing instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NATURE 1 is a sent message, 2 a received one; TIME is in milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_NAME\" TEXT," + // 1: objectName
                "\"OBJECT_ID\" TEXT," + // 2: objectId
                "\"CONTENT\" TEXT," + // 3: content
                "\"URL\" TEXT," + // 4: url
                "\"ACCOUNT_ID\" TEXT," + // 5: accountId
                "\"READ_FLAG\" INTEGER NOT NULL," + // 6: readFlag
                "\"NATURE\" INTEGER NOT NULL," + // 7: nature
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 8: msgType
                "\"TIME\" INTEGER NOT NULL);"); // 9: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises a SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MsgHistory entity) {
        // Clears earlier bindings because the six nullable values below are skipped when null,
        // which leaves them NULL instead of holding the previous message's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id, _id stays NULL and SQLite then assigns the next row id.
            stmt.bindLong(1, id);
        }
 
        String objectName = entity.getObjectName();
        if (objectName != null) {
            stmt.bindString(2, objectName);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(3, objectId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(6, accountId);
        }
        // The four primitive values are bound every time, so a message whose flags were never set
        // stores the int default 0, which the NOT NULL columns accept.
        stmt.bindLong(7, entity.getReadFlag());
        stmt.bindLong(8, entity.getNature());
        stmt.bindLong(9, entity.getMsgType());
        // time is a long count of milliseconds; binding it as a long keeps values beyond the int
        // range intact.
        stmt.bindLong(10, entity.getTime());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MsgHistory entity) {
        // A null entity gives a null key rather than an exception.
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
    public MsgHistory readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. Offsets 0 to 5 check
        // isNull, so a NULL id or text stays null. Offsets 6 to 9 are read directly because their
        // columns cannot hold NULL.
        MsgHistory entity = new MsgHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountId
            cursor.getInt(offset + 6), // readFlag
            cursor.getInt(offset + 7), // nature
            cursor.getInt(offset + 8), // msgType
            cursor.getLong(offset + 9) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgHistory entity, int offset) {
        // Same column mapping as the factory above, but it fills an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReadFlag(cursor.getInt(offset + 6));
        entity.setNature(cursor.getInt(offset + 7));
        entity.setMsgType(cursor.getInt(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MsgHistory entity, long rowId) {
        // Stores the row id from the insert in the entity, so later updates and deletes of that
        // object reach the same row.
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
