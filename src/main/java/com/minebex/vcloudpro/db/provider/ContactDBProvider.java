/*
 * Declares the content provider for the contact database by naming its authority, file and version
 * for the DBContentProvider base and listing the table helpers it builds from.
 */
package com.minebex.vcloudpro.db.provider;

import android.database.sqlite.SQLiteDatabase;

import com.minebex.vcloudpro.db.table.CallLogTable;
import com.minebex.vcloudpro.db.table.ContactTable;
import com.lormeza.base.db.provider.DBContentProvider;
import com.lormeza.base.db.provider.TableHelper;

import java.util.ArrayList;
import java.util.Collection;

public class ContactDBProvider extends DBContentProvider {

    public ContactDBProvider() {
        // Passes the authority string, the database file name and schema version 4 to the base
        // class.
        super("com.minebex.vcloudpro.percontact", "percontact.db", 4);
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    @Override
    public Collection<TableHelper> getTableHelpers() {
        Collection<TableHelper> tableHelpers = new ArrayList<TableHelper>();
        // The same ContactTable class backs two separately named tables, percontact and
        // compcontact.
        tableHelpers.add(new ContactTable("percontact"));
        tableHelpers.add(new ContactTable("compcontact"));
        tableHelpers.add(new CallLogTable("calllog"));

        return tableHelpers;
    }
}
