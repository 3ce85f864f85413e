/*
 * Creates and upgrades the SQLite file filemanager.db at schema version 3, which holds three
 * tables: uploadfiles, t_file and t_file_bookmark. A fresh install builds all three in onCreate.
 * An older database gets only the tables its version lacks in onUpgrade, each added in its own
 * transaction.
 */
package com.huawei.dsm.filemanager.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class FileDatabaseHelper extends SQLiteOpenHelper
{
  FileDatabaseHelper(Context context)
  {
    super(context, "filemanager.db", null, 3);
  }

  private void createFileBookmarkTableOnUpgrade(SQLiteDatabase db)
  {
    createFileBookmarkTable(db);
  }

  private void createFileTableOnUpgrade(SQLiteDatabase db)
  {
    createFileTable(db);
  }

  public void createUploadFilesTable(SQLiteDatabase db)
  {
	Log.i("FMContentProvider", "createUploadFilesTable");
    db.execSQL("CREATE TABLE uploadfiles (_id INTEGER PRIMARY KEY autoincrement ,path TEXT,time TEXT,url TEXT)");
  }
  
  public void createFileTable(SQLiteDatabase db)
  {
    Log.i("FMContentProvider", "createFileTable");
    db.execSQL("CREATE TABLE t_file (_id INTEGER PRIMARY KEY autoincrement ,name TEXT,createtime TEXT,favourite INTEGER,size INTEGER,data1 TEXT,data2 TEXT)");
  }

  public void createFileBookmarkTable(SQLiteDatabase db)
  {
    Log.i("FMContentProvider", "createFileBookmarkTable");
    db.execSQL("CREATE TABLE t_file_bookmark (_id INTEGER PRIMARY KEY autoincrement ,file_id TEXT,data1 TEXT,data2 TEXT,bookmark_id TEXT)");
  }

  public void onCreate(SQLiteDatabase db)
  {
    Log.i("FMContentProvider", "creating new database");
    createUploadFilesTable(db);
    createFileTable(db);
    createFileBookmarkTable(db);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Log.i("FMContentProvider", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    // From version 1, t_file and then t_file_bookmark are created; from version 2, only
    // t_file_bookmark is. Any other old version changes nothing, so an upgrade from 1 to 3 runs
    // both cases in order.
    switch (oldVersion)
    {
    case 1:
      if (newVersion <= 1)
        break;
      db.beginTransaction();
      try
      {
    	createFileTableOnUpgrade(db);
        db.setTransactionSuccessful();
      } catch (Throwable ex) {
        Log.e("FMContentProvider", ex.getMessage(), ex);
        // On failure the t_file step is rolled back, and this break also skips the bookmark step.
        break;
      } finally {
          db.endTransaction();
          Log.d("sqlitedatabase.endTransaction : oldVersion 1", "complete");
      }
      // on success, falls through to also create the bookmark table
    case 2:
      // This step runs in its own transaction, so a failure here rolls back only the bookmark
      // table and is logged rather than rethrown.
      db.beginTransaction();
      try
      {
        createFileBookmarkTableOnUpgrade(db);
        db.setTransactionSuccessful();
      } catch (Throwable ex) {
        Log.e("FMContentProvider", ex.getMessage(), ex);
      } finally {
        db.endTransaction();
        Log.d("sqlitedatabase.endTransaction : oldVersion 2", "complete");
      }
    }
  }
}
