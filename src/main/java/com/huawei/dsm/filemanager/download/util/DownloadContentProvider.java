/*
 * Exposes the downloadfiles SQLite table through a content provider, with one URI naming the whole
 * table. Each operation maps a non-null URI to that table and runs on the database opened by
 * DownloadDatabaseHelper. After a write that changed rows, it notifies observers of the URI so
 * they can reload. onCreate must run first, since it builds the helper the other methods use.
 */
package com.huawei.dsm.filemanager.download.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DownloadContentProvider extends ContentProvider
{
  public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.dsm.filemanager.storage.provider1/downloadfiles");
  private static final UriMatcher uriMatcher = new UriMatcher(-1);
  private DownloadDatabaseHelper dbHelper = null;

  static
  {
    uriMatcher.addURI("com.huawei.dsm.filemanager.storage.provider1", "downloadfiles", 1);
  }

  /**
   * Any non-null URI maps to the same table, so a row URI such as one ending in /5 still addresses
   * the whole table; only the selection arguments narrow the rows.
   */
  private static String getTableName(Uri paramUri)
  {
    if (paramUri == null)
      return null;
    return "downloadfiles";
  }

  @Override
  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    String str = getTableName(paramUri);
    if (str == null)
      throw new IllegalArgumentException("Unrecognized URI:" + paramUri);
    // A null selection deletes every row; the returned count is the number of rows removed, and
    // observers are notified only when it is above zero.
    int i = dbHelper.getWritableDatabase().delete(str, paramString, paramArrayOfString);
    if (i > 0)
      getContext().getContentResolver().notifyChange(paramUri, null);
    return i;
  }

  @Override
  public String getType(Uri paramUri)
  {
    return "vnd.android.cursor.dir/vnd.google.download";
  }

  @Override
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    Uri localUri = null;
    // Null or empty values, or a null URI, return null without touching the database.
    if (paramContentValues != null)
    {
      if (paramContentValues.size() == 0)
        return localUri;
      if (paramUri == null)
        return localUri;
      String str = getTableName(paramUri);
      if (str == null)
        throw new IllegalArgumentException("Unrecognized URI:" + paramUri);
      long l = dbHelper.getWritableDatabase().insert(str, null, paramContentValues);
      // SQLite reports a failed insert as -1, which falls through to the SQLException; a new row
      // id such as 5 with CONTENT_URI passed in becomes CONTENT_URI/5.
      if (l > 0L)
      {
        getContext().getContentResolver().notifyChange(paramUri, null);
        localUri = ContentUris.withAppendedId(paramUri, l);
        return localUri;
      }
      throw new SQLException("Failed to insert row into " + paramUri);
    }
    return localUri;
  }

  @Override
  public boolean onCreate()
  {
    // Only the helper is built here; the database file is opened on the first get...Database call,
    // which is when a fresh install creates the table.
    if (dbHelper == null)
      dbHelper = new DownloadDatabaseHelper(getContext());
    if (dbHelper != null)
      return true;
    return false;
  }

  @Override
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    String str1 = getTableName(paramUri);
    if (str1 == null)
      throw new IllegalArgumentException("Unrecognized URI:" + paramUri);
    SQLiteDatabase localSQLiteDatabase = dbHelper.getReadableDatabase();
    String str2 = null;
    String str3 = null;
    String str4 = paramString2;
    // No grouping or having clause is applied; the caller's sort order goes through unchanged.
    return localSQLiteDatabase.query(str1, paramArrayOfString1, paramString1, paramArrayOfString2, str2, str3, str4);
  }

  @Override
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    String str = getTableName(paramUri);
    if (str == null)
      throw new IllegalArgumentException("Unrecognized URI:" + paramUri);
    int i = dbHelper.getWritableDatabase().update(str, paramContentValues, paramString, paramArrayOfString);
    if (i > 0)
      getContext().getContentResolver().notifyChange(paramUri, null);
    return i;
  }
}
