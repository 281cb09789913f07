/*
 * Maps Enterprises objects to and from rows of the SQLite table ENTERPRISES through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable and dropTable run the schema statements, and
 * the table must exist before any read or write. On writes the base class hands a compiled
 * statement to bindValues, which fills one parameter per column. On reads it hands a cursor and a
 * column offset to readEntity or readKey. The ordinals in Properties, the column order in the
 * CREATE statement, the bind indexes and the cursor offsets are all positional, so they must stay
 * in step.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ENTERPRISES".
*/
public class EnterprisesDao extends AbstractDao<Enterprises, Long> {

    /**
     * The same name appears again, quoted, inside the create and drop statements, so renaming it
     * here alone leaves those statements on the old table.
     */
    public static final String TABLENAME = "ENTERPRISES";

    /**
     * Properties of entity Enterprises.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal equals the column's position in the CREATE
         * statement and the amount readEntity adds to its offset, so a new property needs the next
         * ordinal plus a matching column, bind step and read step.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property enterpriseidProperty = new Property(1, String.class, "enterpriseid", false, "ENTERPRISEID");
        public final static Property nameProperty = new Property(2, String.class, "name", false, "NAME");
        public final static Property bootanimationProperty = new Property(3, String.class, "bootanimation", false, "BOOTANIMATION");
        public final static Property phoneshowtypeProperty = new Property(4, String.class, "phoneshowtype", false, "PHONESHOWTYPE");
        public final static Property iscurrentProperty = new Property(5, Integer.class, "iscurrent", false, "ISCURRENT");
        public final static Property accountidProperty = new Property(6, String.class, "accountid", false, "ACCOUNTID");
        /**
         * Stored as INTEGER and read back with getLong, so any long value round-trips unchanged.
         */
        public final static Property updatetimeProperty = new Property(7, Long.class, "updatetime", false, "UPDATETIME");
    }


    public EnterprisesDao(DaoConfig config) {
        super(config);
    }
    
    public EnterprisesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS, and calling it
        // on an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY it aliases the SQLite rowid, so an insert with a null
        // id gets a row id from SQLite. ENTERPRISEID is UNIQUE, so a second row with the same
        // non-null value fails to insert, while SQLite allows several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTERPRISES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENTERPRISEID\" TEXT UNIQUE ," + // 1: enterpriseid
                "\"NAME\" TEXT," + // 2: name
                "\"BOOTANIMATION\" TEXT," + // 3: bootanimation
                "\"PHONESHOWTYPE\" TEXT," + // 4: phoneshowtype
                "\"ISCURRENT\" INTEGER," + // 5: iscurrent
                "\"ACCOUNTID\" TEXT," + // 6: accountid
                "\"UPDATETIME\" INTEGER);"); // 7: updatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table deletes every stored row. With ifExists false, a table that is not
        // there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTERPRISES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Enterprises entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first.
        // Any field left unbound below then goes in as NULL rather than as the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement parameters start at 1, so each bind index is the property ordinal
            // plus one. A null id stays unbound, and SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        String enterpriseid = entity.getEnterpriseid();
        if (enterpriseid != null) {
            stmt.bindString(2, enterpriseid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String bootanimation = entity.getBootanimation();
        if (bootanimation != null) {
            stmt.bindString(4, bootanimation);
        }
 
        String phoneshowtype = entity.getPhoneshowtype();
        if (phoneshowtype != null) {
            stmt.bindString(5, phoneshowtype);
        }
 
        Integer iscurrent = entity.getIscurrent();
        if (iscurrent != null) {
            // The Integer is widened to long, since SQLiteStatement binds integers only as long.
            stmt.bindLong(6, iscurrent);
        }
 
        String accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindString(7, accountid);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(8, updatetime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Enterprises entity) {
        if(entity != null) {
            // Returns null both for a null entity and for an entity whose id has not been set yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Declares that stored Enterprises rows may be changed in place, not only inserted or
        // deleted.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Enterprises readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading column offset+n for property ordinal n. The offset is
        // non-zero when these columns follow others in a joined query: with offset 3, id comes
        // from column 3 and updatetime from column 10. Each isNull check keeps SQL NULL as a Java
        // null instead of 0.
        Enterprises entity = new Enterprises( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // enterpriseid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bootanimation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneshowtype
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // iscurrent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // updatetime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Enterprises entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets as the
        // constructor-based readEntity, so a NULL column also clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnterpriseid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBootanimation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneshowtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIscurrent(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAccountid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdatetime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Enterprises entity, long rowId) {
        // Writes the row id chosen by SQLite back into the entity so later updates and deletes can
        // find the row, and returns that same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
