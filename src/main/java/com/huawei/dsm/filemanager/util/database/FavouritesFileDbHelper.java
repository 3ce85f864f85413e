/*
 * Static helpers over the favourites file table, reached through fileUri: they add a row, delete
 * rows by name, list all names and read one row by name. Reads copy what they need out of the
 * cursor before closing it in a finally block, so no cursor is handed to the caller.
 */
package com.huawei.dsm.filemanager.util.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class FavouritesFileDbHelper {
    public static final Uri fileUri = ProviderUris.fileUri;

    /**
     * Returns the new row id, parsed from the URI the provider hands back and cast to int. A
     * result of 0 means the provider returned no URI, as it does for empty values.
     */
    public static int addFavourite(ContentValues values, ContentResolver contentResolver) {
        Log.i("FavouritesFileDbHelper", "addNoteBook");
        Uri uri = contentResolver.insert(fileUri, values);
        if (uri != null) {
            return (int) ContentUris.parseId(uri);
        }
        return 0;
    }

    public static int deleteFavouriteByName(String name, ContentResolver contentResolver) {
        Log.i("FavouritesFileDbHelper", "deleteNoteBookByName");
        // Every row with exactly this name is deleted, and the number of rows removed is returned.
        return contentResolver.delete(fileUri, "name = ?", new String[]{name});
    }

    /**
     * Copies the row at the cursor's current position, so the cursor must hold all seven columns,
     * as a null projection gives. size and favourite are read as strings whatever their stored
     * type.
     */
    private static ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String size = cursor.getString(cursor.getColumnIndex("size"));
        String favourite = cursor.getString(cursor.getColumnIndex("favourite"));
        String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
        String data1 = cursor.getString(cursor.getColumnIndex("data1"));
        String data2 = cursor.getString(cursor.getColumnIndex("data2"));
        values.put("_id", Integer.valueOf(id));
        values.put("name", name);
        values.put("size", size);
        values.put("favourite", favourite);
        values.put("createtime", createTime);
        values.put("data1", data1);
        values.put("data2", data2);
        return values;
    }

    public static ArrayList getAllFavouriteNames(ContentResolver contentResolver) {
        ArrayList noteBookNames = new ArrayList();
        Cursor cursor = null;
        try {
            // Sorting by _id DESC lists the names with the newest row first.
            cursor = contentResolver.query(fileUri, null, null, null, "_id DESC");
            if (cursor == null) {
                return noteBookNames;
            }
            int noteBookNameIndex = cursor.getColumnIndex("name");
            if (cursor.moveToFirst()) {
                do {
                    noteBookNames.add(cursor.getString(noteBookNameIndex));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return noteBookNames;
    }

    public static ContentValues getFavouriteByName(String name, ContentResolver contentResolver) {
        Cursor cursor = null;
        String whereClause = "name = ? ";
        String[] selectionArgs = new String[]{name};
        try {
            cursor = contentResolver.query(fileUri, null, whereClause, selectionArgs, null);
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                // Only the first matching row is returned, and its values are copied out before
                // the finally block closes the cursor. With no match, or no cursor, the result is
                // null.
                return cursorToValues(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
