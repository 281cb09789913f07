package com.lormeza.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lormeza.base.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据库ContentProvider
 */
public abstract class DBContentProvider extends ContentProvider {
    private final UriMatcher tableMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Matches table/# only, so the id placed into the selection is always digits.
     */
    private final UriMatcher idMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    protected final String authority;
    protected final String baseUri;
    protected final String dbName;
    protected final int dbVersion;

    protected DBOpenHelper dbHelper;

    public DBContentProvider(String authority, String dbName, int dbVersion) {
        this.authority = authority;
        this.baseUri = "content://" + authority;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
    }

    //Uri以id结尾时把id加入查询条件, 未知Uri抛出异常
    private String appendIdSelection(Uri uri, String selection) {
        if (idMatcher.match(uri) != UriMatcher.NO_MATCH) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = " + uri.getLastPathSegment());
        } else if (tableMatcher.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI");
        }
        return selection;
    }

    private String getFirstPathSegment(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();

        return CollectionUtil.isEmpty(pathSegments) ? "" : pathSegments.get(0);
    }

    public abstract SQLiteDatabase.CursorFactory getCursorFactory();

    public final Uri buildUri(String tableName) {
        return Uri.parse(baseUri + "/" + tableName);
    }

    public final String getTableName(Uri uri) {
        // Unregistered paths give "" rather than throwing.
        return tableMatcher.match(uri) == UriMatcher.NO_MATCH &&
                idMatcher.match(uri) == UriMatcher.NO_MATCH ? "" : getFirstPathSegment(uri);
    }

    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Operations dispatched by super.applyBatch use the same helper and database, so they join
        // this transaction. Any exception skips setTransactionSuccessful, and endTransaction then
        // rolls everything back.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();

        try {
            ContentProviderResult[] result = super.applyBatch(operations);
            database.setTransactionSuccessful();

            return result;
        } finally {
            database.endTransaction();
        }
    }

    public abstract Collection<TableHelper> getTableHelpers();

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {

        if (valuesArray == null || valuesArray.length == 0) {
            // Null or empty input reports -1, not 0.
            return -1;
        }
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        int rowsAffected = 0;
        try {
            for (ContentValues values : valuesArray) {
                // Rows that fail to insert return -1 and are not counted; the rest still commit
                // together.
                if (database.insert(getTableName(uri), null, values) != -1) {
                    rowsAffected++;
                }
            }
            database.setTransactionSuccessful();
            if (rowsAffected > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }

        } finally {
            database.endTransaction();
        }
        return rowsAffected;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        selection = appendIdSelection(uri, selection);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The table comes from the first segment, which appendIdSelection has already checked
        // against the matchers.
        String tableName = getFirstPathSegment(uri);
        int rowsAffected = database.delete(tableName, selection, selectionArgs);
        if (rowsAffected > 0) {
            Uri newUri = buildUri(tableName);
            getContext().getContentResolver().notifyChange(newUri, null);
        }

        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {
        return getTableName(uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        long rowId = database.insert(tableName, null, values);
        // A failed insert gives -1, so null is returned and nothing is notified.
        if (rowId > 0) {
            Uri newUri = buildUri(tableName);
            getContext().getContentResolver().notifyChange(newUri, null);
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper and matchers must exist before any other call. getTableHelpers is called
        // twice here, so it must return the same tables both times.
        dbHelper = new DBOpenHelper(getContext(), dbName, getCursorFactory(), dbVersion, getTableHelpers());
        // The root path gets code 0, and each table gets codes from 1 upward, the same in both
        // matchers; elsewhere only NO_MATCH is tested.
        tableMatcher.addURI(authority, null, 0);
        int matchId = 1;
        for (TableHelper tableHelper : getTableHelpers()) {
            tableMatcher.addURI(authority, tableHelper.getTableName(), matchId);
            idMatcher.addURI(authority, tableHelper.getTableName() + "/#", matchId);
            matchId++;
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        selection = appendIdSelection(uri, selection);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Optional query parameters, e.g. ?limit=10&groupBy=type; absent ones are null and left
        // out of the SQL.
        String limit = uri.getQueryParameter("limit");
        String groupBy = uri.getQueryParameter("groupBy");
        qb.setTables(getTableName(uri));
        Cursor cursor = qb.query(database, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
        // Registers the cursor for change notifications on the request URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        selection = appendIdSelection(uri, selection);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName = getFirstPathSegment(uri);
        int rowsAffected = database.update(tableName, values, selection, selectionArgs);
        if (rowsAffected > 0) {
            Uri newUri = buildUri(tableName);
            getContext().getContentResolver().notifyChange(newUri, null);
        }
        return rowsAffected;
    }
}
