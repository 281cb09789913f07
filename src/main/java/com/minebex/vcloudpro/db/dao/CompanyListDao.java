/*
 * Stores TextRecord objects in the COMPANY_LIST table through greenDAO, mapping the generic text1
 * to text4 fields onto the UID, NAME, ISCURRENT and ACCOUNTID columns. The bind indexes, cursor
 * offsets and Properties ordinals share one order, so bindValues and both readEntity methods must
 * stay in step with createTable. Rows are keyed by the _id column, and updateKeyAfterInsert copies
 * the generated row id back into the entity after an insert.
 */
package com.minebex.vcloudpro.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CompanyListDao extends AbstractDao<TextRecord,Long>{
    public static final String TABLENAME= "COMPANY_LIST";
    /**
     * The field names here describe the columns, while the entity exposes them only as text1 to
     * text4; property 1 uid corresponds to getText1, property 2 name to getText2, and so on.
     */
    public static class Properties{
        public static final Property id=new Property(0,Long.class,"id",true,"_id");
        public static final Property uid=new Property(1,String.class,"uid",false,"UID");
        public static final Property name=new Property(2,String.class,"name",false,"NAME");
        public static final Property iscurrent=new Property(3,String.class,"iscurrent",false,"ISCURRENT");
        public static final Property accountid=new Property(4,String.class,"accountid",false,"ACCOUNTID");
    }
    public CompanyListDao(DaoConfig conf){
        super(conf);
    }
    public CompanyListDao(DaoConfig conf,DaoSession session){
        super(conf,session);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT UNIQUE ," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"ISCURRENT\" TEXT," + // 3: iscurrent
                "\"ACCOUNTID\" TEXT);"); // 4: accountid
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_LIST\"";
        db.execSQL(sql);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, TextRecord entity) {
        // Clearing first means a null text field is stored as NULL rather than keeping a value
        // bound for an earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getText1 holds the uid, bound at index 2 because index 1 is the key.
        String uid = entity.getText1();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getText2();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String iscurrent = entity.getText3();
        if (iscurrent != null) {
            stmt.bindString(4, iscurrent);
        }

        String accountid = entity.getText4();
        if (accountid != null) {
            stmt.bindString(5, accountid);
        }
    }

    @Override
    public Long getKey(TextRecord t) {
        return t != null ? t.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public TextRecord readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading, so a NULL _id yields null rather than 0; the
        // constructor takes the values in column order.
        TextRecord entity = new TextRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iscurrent
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // accountid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setText4(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(TextRecord entity, long rowId) {
        // The row id SQLite assigned on insert becomes the entity's key, so later updates and
        // deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
}
