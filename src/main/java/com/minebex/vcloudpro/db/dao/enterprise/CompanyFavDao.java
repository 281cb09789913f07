/*
 * Maps CompanyFav2 objects to the COMPANY_FAV SQLite table through the greenDAO AbstractDao
 * contract. createTable and dropTable manage the schema, bindValues turns an entity into statement
 * parameters, and the readEntity overloads and readKey turn a cursor row back into an entity or
 * key. Column positions are shared across all of these: Properties ordinals, the CREATE TABLE
 * column order, the bind indexes (ordinal plus one) and the cursor offsets must stay aligned, so
 * adding or reordering a column means changing every place together.
 */
package com.minebex.vcloudpro.db.dao.enterprise;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The entity's key type is Long, taken from entryId by getKey.
 */
public class CompanyFavDao extends AbstractDao<CompanyFav2, Long> {

    public static final String TABLENAME = "COMPANY_FAV";

    /**
     * Properties of entity CompanyFav2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position; bindValues binds at ordinal plus one because
         * SQLite parameters are 1-based.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Deptid = new Property(2, String.class, "deptid", false, "DEPTID");
        public final static Property Deptname = new Property(3, Boolean.class, "deptname", false, "DEPTNAME");
        public final static Property Companyname = new Property(4, Float.class, "companyname", false, "COMPANYNAME");
        public final static Property Phone = new Property(5, Float.class, "phone", false, "PHONE");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Localnick = new Property(7, String.class, "localnick", false, "LOCALNICK");
        public final static Property Count = new Property(8, String.class, "count", false, "COUNT");
    }


    public CompanyFavDao(DaoConfig config) {
        super(config);
    }

    public CompanyFavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY lets SQLite assign the ID when it is bound as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_FAV\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DEPTID\" TEXT," + // 2: deptid
                "\"DEPTNAME\" INTEGER," + // 3: deptname
                "\"COMPANYNAME\" REAL," + // 4: companyname
                "\"PHONE\" REAL," + // 5: phone
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"LOCALNICK\" TEXT," + // 7: localnick
                "\"COUNT\" TEXT);"); // 8: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_FAV\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CompanyFav2 entity) {
        // Statements are reused, so stale bindings from the previous entity are cleared; any field
        // left unbound below is then written as SQL NULL.
        stmt.clearBindings();

        Long entryId = entity.getEntryId();
        if (entryId != null) {
            // A null entryId leaves parameter 1 unbound, so SQLite generates a new id on insert.
            stmt.bindLong(1, entryId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(3, deptId);
        }

        Boolean deptName = entity.getDeptName();
        if (deptName != null) {
            // Boolean is stored as an integer, for example true becomes 1; readEntity turns any
            // nonzero value back into true.
            stmt.bindLong(4, deptName ? 1L : 0L);
        }

        Float companyName = entity.getCompanyName();
        if (companyName != null) {
            // The Float is widened to double for bindDouble; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(5, companyName);
        }

        Float phone = entity.getPhone();
        if (phone != null) {
            stmt.bindDouble(6, phone);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }

        String localNick = entity.getLocalNick();
        if (localNick != null) {
            stmt.bindString(8, localNick);
        }

        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(9, count);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CompanyFav2 entity) {
        // A null entity yields a null key rather than an exception.
        return entity != null ? entity.getEntryId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Allows greenDAO update calls on loaded entities.
        return true;
    }

    /** @inheritdoc */
    @Override
    public CompanyFav2 readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset so the same mapping works when the entity's columns
        // do not begin at index 0 of the cursor; each column is checked with isNull first so a
        // NULL becomes a null field instead of 0 or false.
        CompanyFav2 entity = new CompanyFav2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deptid
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // deptname
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // companyname
                cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // phone
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localnick
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // count
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CompanyFav2 entity, int offset) {
        // Fills an existing object in place with the same column-to-field mapping as the
        // constructor path above.
        entity.setEntryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeptId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeptName(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCompanyName(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalNick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CompanyFav2 entity, long rowId) {
        // Copies the SQLite row id into the entity so it carries its key after insert; for example
        // a first insert into an empty table gives row id 1.
        entity.setEntryId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column 0, the ID, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
