/*
 * ContentProvider that serves three SQLite tables, choosing the table by the path of a content URI
 * under one authority. Each of delete, insert, query and update first turns the URI into a table
 * name and throws IllegalArgumentException for an unmatched URI. It then runs the call on the
 * database of the FileDatabaseHelper created in onCreate. Writes that change at least one row
 * notify observers of the URI through the context's ContentResolver; query sends no notification.
 */
package com.huawei.dsm.filemanager.util.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

public class FMContentProvider extends ContentProvider {
    /**
     * With -1 as the root code, match returns -1 for any URI not added below, and getTableName
     * turns that into null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("com.huawei.dsm.filemanager.storage.provider", "uploadfiles", 1);
        uriMatcher.addURI("com.huawei.dsm.filemanager.storage.provider", "t_file", 3);
        uriMatcher.addURI("com.huawei.dsm.filemanager.storage.provider", "t_file_bookmark", 2);
    }

    private FileDatabaseHelper dbHelper = null;

    /**
     * Maps match codes 1, 2 and 3 to uploadfiles, t_file_bookmark and t_file; a null or unmatched
     * URI gives null.
     */
    private static String getTableName(Uri uri) {
        String tableName = null;
        if (uri != null) {
            switch (uriMatcher.match(uri)) {
                case 1:
                    tableName = "uploadfiles";
                    break;
                case 2:
                    tableName = "t_file_bookmark";
                    break;
                case 3:
                    tableName = "t_file";
                    break;
            }
        }
        return tableName;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        count = this.dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    public String getType(Uri uri) {
        String str = null;
        // Each known URI reports a directory MIME type, since every path names a whole table; an
        // unmatched URI throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                str = "vnd.android.cursor.dir/vnd.google.uploadfiles";
                break;
            case 2:
                str = "vnd.android.cursor.dir/vnd.google.t_file_bookmark";
                break;
            case 3:
                str = "vnd.android.cursor.dir/vnd.google.t_file";
                break;
            default:
                throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        return str;
    }

    public Uri insert(Uri uri, ContentValues values) {
        Uri newUri = null;
        // A null or empty values set, or a null URI, skips the insert and returns null, which the
        // helper classes turn into an id of 0.
        if (!(values == null || values.size() == 0 || uri == null)) {
            String tableName = getTableName(uri);
            if (tableName == null) {
                throw new IllegalArgumentException("Unrecognized URI:" + uri);
            }
            long rowID = this.dbHelper.getWritableDatabase().insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure, so any non-positive id becomes an
            // SQLException. A new row id of 7 on the t_file URI returns that URI with /7 appended.
            if (rowID > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = ContentUris.withAppendedId(uri, rowID);
            } else {
                throw new SQLException("Failed to insert row into " + uri);
            }
        }
        return newUri;
    }

    public boolean onCreate() {
        if (this.dbHelper == null) {
            this.dbHelper = new FileDatabaseHelper(getContext());
        }
        if (this.dbHelper != null) {
            return true;
        }
        return false;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        // The cursor is returned open; the caller owns it and must close it.
        return this.dbHelper.getWritableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unrecognized URI:" + uri);
        }
        count = this.dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
