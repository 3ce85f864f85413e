/*
 * Static helpers that read and write rows of the bookmark link table through a ContentResolver and
 * bookmarkUri, where each row pairs a file_id with a bookmark_id. The query methods open a cursor,
 * copy one column into a new raw ArrayList of Strings, and close the cursor in a finally block.
 * They return an empty list when the resolver gives no cursor. The delete and insert helpers catch
 * and log exceptions, so callers cannot tell that a write failed.
 */
package com.huawei.dsm.filemanager.util.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class BookMarkDbHelper {
    public static final Uri bookmarkUri = ProviderUris.bookmarkUri;

    public static ArrayList getAllBookmarkIds(ContentResolver contentResolver) {
        ArrayList bookmarkIds = new ArrayList();
        // The distinct keyword makes the query return each bookmark_id once, even when many files
        // share it.
        String[] columns = new String[]{"distinct(bookmark_id)"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(bookmarkUri, columns, null, null, null);
            if (cursor == null) {
                return bookmarkIds;
            }
            int bookmarkIndex = cursor.getColumnIndex("bookmark_id");
            if (cursor.moveToFirst()) {
                do {
                    bookmarkIds.add(cursor.getString(bookmarkIndex));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookmarkIds;
    }

    /**
     * Collects the bookmark_id of every row whose file_id equals id. Duplicates are kept, so a
     * bookmark linked twice to the same file appears twice.
     */
    public static ArrayList getBookmarkIdsByFileId(String id, ContentResolver contentResolver) {
        ArrayList bookmarkIds = new ArrayList();
        String[] columns = new String[]{"bookmark_id"};
        String from = "file_id = ? ";
        String[] selectionArgs = new String[]{id};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(bookmarkUri, null, from, selectionArgs, null);
            if (cursor == null) {
                return bookmarkIds;
            }
            int bookmarkIndex = cursor.getColumnIndex("bookmark_id");
            if (cursor.moveToFirst()) {
                do {
                    bookmarkIds.add(cursor.getString(bookmarkIndex));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bookmarkIds;
    }

    public static void deleteBookmarksByFileId(ContentResolver contentResolver, String fileId) {
        String whereString = "file_id = ?";
        try {
            contentResolver.delete(ProviderUris.bookmarkUri, whereString, new String[]{fileId});
        } catch (Exception e) {
            Log.e("BookMarkDbHelper", e.toString());
        }
    }

    /**
     * Inserts one row per element, each cast to String; a non-String element throws
     * ClassCastException, since the cast sits outside the try. Existing rows are kept, so adding
     * ids that are already linked creates duplicate rows, and an empty list does nothing. A failed
     * insert is logged and the loop moves on to the next id.
     */
    public static void addBookmarks(ContentResolver contentResolver, String fileId, ArrayList bookmarks) {
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            String bookmarkId = (String) it.next();
            ContentValues values = new ContentValues();
            values.put("file_id", fileId);
            values.put("bookmark_id", bookmarkId);
            try {
                contentResolver.insert(ProviderUris.bookmarkUri, values);
            } catch (Exception e) {
                Log.e("BookMarkDbHelper", e.toString());
            }
        }
    }

    public static int countFilesByBookmarkId(ContentResolver contentResolver, String id) {
        int fileCount = 0;
        String[] columns = new String[]{"file_id"};
        // Rows whose file_id equals the second argument are left out of the count.
        String whereString = "bookmark_id = ? AND file_id != ?";
        String[] selectionArgs = new String[]{id, ""};
        try {
            Cursor cursor = contentResolver.query(bookmarkUri, columns, whereString, selectionArgs, null);
            if (cursor != null) {
                // getCount counts matching rows, not distinct files, so a file linked to this
                // bookmark twice counts as 2. A null cursor or any exception leaves the result at
                // 0.
                fileCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("BookMarkDbHelper", e.toString());
        }
        return fileCount;
    }

    public static ArrayList getAllFileIds(ContentResolver contentResolver) {
        ArrayList fileIds = new ArrayList();
        String[] columns = new String[]{"distinct(file_id)"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(bookmarkUri, columns, null, null, null);
            if (cursor != null) {
                int fileIdIndex = cursor.getColumnIndex("file_id");
                // Placing the cursor before the first row lets the while loop visit every row, the
                // first included, and the loop ends at once on an empty cursor.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    fileIds.add(cursor.getString(fileIdIndex));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileIds;
    }
}
