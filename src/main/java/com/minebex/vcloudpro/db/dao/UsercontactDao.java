/*
 * Maps Usercontact objects to rows of the USERCONTACT table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity's eighteen fields into a prepared
 * statement, and the two readEntity methods and readKey read them back from a cursor, starting at
 * a given column offset. The column order in the CREATE statement, the Property ordinals, the bind
 * indexes and the cursor offsets all have to agree, so adding or moving a column means changing
 * every one of them together. A null field is stored as SQL NULL and read back as null, and
 * isfriends is stored as the integer 1 or 0.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USERCONTACT".
*/
public class UsercontactDao extends AbstractDao<Usercontact, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "USERCONTACT";

    /**
     * Properties of entity Usercontact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order and the readEntity offsets, and bindValues
         * binds at ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each Property gives the ordinal, the Java type, the entity field name, whether it is the
         * primary key and the column name. Only Id is the key, and QueryBuilder conditions such as
         * Uuid.eq(...) refer to the column name given last.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Telephone = new Property(5, String.class, "telephone", false, "TELEPHONE");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Letter = new Property(7, String.class, "letter", false, "LETTER");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
        /**
         * Isfriends is a Boolean, but its column is INTEGER: bindValues stores it as 1 or 0, and
         * readEntity turns any nonzero value back into true.
         */
        public final static Property Isfriends = new Property(9, Boolean.class, "isfriends", false, "ISFRIENDS");
        public final static Property Firstspell = new Property(10, String.class, "firstspell", false, "FIRSTSPELL");
        public final static Property Firstspellindex = new Property(11, String.class, "firstspellindex", false, "FIRSTSPELLINDEX");
        public final static Property Fullspell = new Property(12, String.class, "fullspell", false, "FULLSPELL");
        public final static Property Fullspellindex = new Property(13, String.class, "fullspellindex", false, "FULLSPELLINDEX");
        public final static Property Firstmap = new Property(14, String.class, "firstmap", false, "FIRSTMAP");
        public final static Property Firstmapindex = new Property(15, String.class, "firstmapindex", false, "FIRSTMAPINDEX");
        public final static Property Fullmap = new Property(16, String.class, "fullmap", false, "FULLMAP");
        public final static Property Fullmapindex = new Property(17, String.class, "fullmapindex", false, "FULLMAPINDEX");
    }


    public UsercontactDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors pass straight to AbstractDao; this one also ties the DAO to daoSession.
     */
    public UsercontactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when USERCONTACT already exists; with false, creating an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UUID (the server account id) is UNIQUE, so insert-or-replace keeps one row per account.
        // UID is the device contact id.
        db.execSQL("CREATE TABLE " + constraint + "\"USERCONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"UUID\" TEXT UNIQUE ," + // 2: uuid
                "\"NAME\" TEXT," + // 3: name
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"TELEPHONE\" TEXT," + // 5: telephone
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"LETTER\" TEXT," + // 7: letter
                "\"TYPE\" INTEGER," + // 8: type
                "\"ISFRIENDS\" INTEGER," + // 9: isfriends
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
        // With ifExists false, dropping a missing table makes execSQL throw; with true it does
        // nothing. All rows go with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERCONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Usercontact entity) {
        // Unbound parameters are NULL. Clearing stops a null field from keeping the value bound
        // for the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // Parameter indexes are the column ordinal plus one because SQLite binds from 1, so _id
        // (ordinal 0) is bound at 1. A null id leaves _id NULL, and on insert SQLite then assigns
        // the next row id to the INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        // Because UUID is UNIQUE, two rows cannot share the same non-null uuid, while any number
        // of rows may have a NULL uuid.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(6, telephone);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
 
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(8, letter);
        }
 
        // The Integer is widened to long for binding; for example, type 0 is bound as 0L.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
 
        // true is bound as 1 and false as 0. A null Boolean leaves the column NULL, and readEntity
        // turns that back into null, not false.
        Boolean isfriends = entity.getIsfriends();
        if (isfriends != null) {
            stmt.bindLong(10, isfriends ? 1L: 0L);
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
 
        // fullmapindex is ordinal 17 and is bound at 18, the last column of the table.
        String fullmapindex = entity.getFullmapindex();
        if (fullmapindex != null) {
            stmt.bindString(18, fullmapindex);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Usercontact entity) {
        // A null entity gives a null key instead of throwing. An entity that has not been inserted
        // yet, with no id, also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update on these entities, which it finds by their
        // _id primary key.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Usercontact readEntity(Cursor cursor, int offset) {
        // offset is the cursor column that holds _id, and the other columns follow it in ordinal
        // order; for example, with offset 3, id comes from column 3 and fullmapindex from column
        // 20. Each column is checked with isNull first because getLong and getInt return 0 for
        // NULL, which would turn a missing value into a real one.
        Usercontact entity = new Usercontact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // telephone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // letter
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isfriends
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // firstspell
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // firstspellindex
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fullspell
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fullspellindex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firstmap
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firstmapindex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fullmap
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // fullmapindex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Usercontact entity, int offset) {
        // Fills an existing entity instead of making a new one, overwriting all eighteen fields
        // including id. A NULL column sets its field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTelephone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLetter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 turns 1 into true and 0 into false, the reverse of the 1L/0L mapping
        // in bindValues.
        entity.setIsfriends(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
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
    protected Long updateKeyAfterInsert(Usercontact entity, long rowId) {
        // Stores the assigned row id on the object so later updates target that row.
        entity.setId(rowId);
        // The returned rowId is the key AbstractDao reports for the insert; for example, a row
        // that SQLite numbers 42 gets id 42, and 42 is returned.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the column at offset, and gives null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }      
}
