/*
 * Static helpers over the uploadfiles table through uploadFilesUri: they add a row, delete one by
 * _id and list all rows as ContentValues copies.
 */
package com.huawei.dsm.filemanager.util.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class UploadFileDbHelper {
    public static final Uri uploadFilesUri = ProviderUris.uploadFilesUri;

    /**
     * The int id becomes a string selection argument. The result is the number of rows deleted,
     * which is 0 when no row has that _id.
     */
    public static int deleteUploadFile(int id, ContentResolver contentResolver) {
        Log.i("UploadFileDbHelper", "deleteNoteBook");
        return contentResolver.delete(uploadFilesUri, "_id = ?", new String[]{String.valueOf(id)});
    }

    public static int addUploadFile(ContentValues values, ContentResolver contentResolver) {
        Log.i("UploadFileDbHelper", "addNoteBook");
        Uri uri = contentResolver.insert(uploadFilesUri, values);
        if (uri != null) {
            // Returns the new row id parsed from the returned URI and cast to int, or 0 when the
            // provider returned no URI.
            return (int) ContentUris.parseId(uri);
        }
        return 0;
    }

    /**
     * Copies the current row's _id, path, time and url, so the cursor must include these columns.
     */
    private static ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        values.put("_id", Integer.valueOf(id));
        values.put("path", path);
        values.put("time", time);
        values.put("url", url);
        return values;
    }

    public static ArrayList getAllUploadFiles(ContentResolver contentResolver) {
        ArrayList uploadFileList = new ArrayList();
        Cursor cursor = null;
        try {
            // The newest uploads come first, and each row becomes its own ContentValues, so the
            // list stays valid after the cursor closes.
            cursor = contentResolver.query(uploadFilesUri, null, null, null, "_id DESC");
            if (cursor == null) {
                return uploadFileList;
            }
            if (cursor.moveToFirst()) {
                do {
                    uploadFileList.add(cursorToValues(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadFileList;
    }
}
