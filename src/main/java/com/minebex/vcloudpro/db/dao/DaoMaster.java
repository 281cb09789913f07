/*
 * Sets up the app's greenDAO database. SCHEMA_VERSION goes both to AbstractDaoMaster and, through
 * BaseOpenHelper, to SQLiteOpenHelper, so raising it makes Android call onUpgrade on an existing
 * database. The static createAllTables and dropAllTables walk the same ten DAO classes that the
 * constructor registers. Each registration produces a DaoConfig in daoConfigMap, and every
 * DaoSession from newSession receives that map.
 */
package com.minebex.vcloudpro.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.minebex.vcloudpro.Utils.CommonTools;
import com.minebex.vcloudpro.ui.Contacts.search.ContactUsage;
import com.minebex.vcloudpro.ui.Contacts.search.PerContactUsage;
import com.lormeza.base.utils.Logger;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 8;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UsercontactDao.createTable(db, ifNotExists);
        UseravatarDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        GroupintroDao.createTable(db, ifNotExists);
        GroupmemberDao.createTable(db, ifNotExists);
        MsgHistoryDao.createTable(db,ifNotExists);
        CompanyFavDao.createTable(db,ifNotExists);
        EnterprisesDao.createTable(db,ifNotExists);
        UpdatetimeDao.createTable(db,ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UsercontactDao.dropTable(db, ifExists);
        UseravatarDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
        GroupintroDao.dropTable(db, ifExists);
        GroupmemberDao.dropTable(db, ifExists);
        MsgHistoryDao.dropTable(db,ifExists);
        CompanyFavDao.dropTable(db,ifExists);
        EnterprisesDao.dropTable(db,ifExists);
        UpdatetimeDao.dropTable(db,ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass builds a DaoConfig from each DAO class and stores it in daoConfigMap,
        // which both newSession variants pass to the DaoSession they create.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UsercontactDao.class);
        registerDaoClass(UseravatarDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(GroupintroDao.class);
        registerDaoClass(GroupmemberDao.class);
        registerDaoClass(MsgHistoryDao.class);
        registerDaoClass(CompanyFavDao.class);
        registerDaoClass(EnterprisesDao.class);
        registerDaoClass(UpdatetimeDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session, so entities loaded with the same
        // key within one session come back as the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class BaseOpenHelper extends SQLiteOpenHelper {
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls this only when the database is first created, so the tables
            // are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /**
     * On upgrade adds the missing ISDELETE column, clears cached contact tables and resets the stored contact usage.
     */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The versions are only logged; the steps below run the same for any pair of versions,
            // and none of them drops a table.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The column check lets onUpgrade run on a database that already has ISDELETE without
            // the ALTER failing on a duplicate column; existing rows get the default 1.
            if(!CommonTools.columnExists(db, "GROUPINTRO", "ISDELETE"))
                db.execSQL("ALTER TABLE \"GROUPINTRO\" ADD \"ISDELETE\" INTEGER DEFAULT 1;");
            // Each table is emptied only if it exists, since DELETE on a missing table throws;
            // rows are removed but the table structure stays.
            if(CommonTools.tableExists(db,CompanyFavDao.TABLENAME)) {
                db.execSQL("DELETE FROM \"COMPANY_FAV\"");
                Logger.d("删常用联系人----");
            }
            if(CommonTools.tableExists(db,"EMPLOYEE")) {
                db.execSQL("DELETE FROM \"EMPLOYEE\"");
                Logger.d("删员工----");
            }
            if(CommonTools.tableExists(db,"UPDATETIME")) {
                db.execSQL("DELETE FROM \"UPDATETIME\"");
                Logger.d("删更新时间----");
            }
            // Besides the tables, the usage data held by the ContactUsage and PerContactUsage
            // singletons is cleared.
            ContactUsage.getInstance().clear();
            PerContactUsage.getInstance().clear();
            Logger.d("清sp----");
        }
    }

}
