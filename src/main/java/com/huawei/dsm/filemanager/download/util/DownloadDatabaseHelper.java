/*
 * Creates and versions the local database file holding the downloadfiles table read and written by
 * the download content provider.
 */
package com.huawei.dsm.filemanager.download.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DownloadDatabaseHelper extends SQLiteOpenHelper
{
  DownloadDatabaseHelper(Context paramContext)
  {
    // Raising this version number makes SQLiteOpenHelper call onUpgrade on databases created with
    // a lower one.
    super(paramContext, "filemanager1.db", null, 3);
  }

  public void createTable(SQLiteDatabase paramSQLiteDatabase)
  {
    Log.i("DownloadContentProvider", "createDownloadTable");
    paramSQLiteDatabase.execSQL("CREATE TABLE downloadfiles (_id INTEGER PRIMARY KEY autoincrement ,name TEXT,path TEXT,size TEXT,status INTEGER,imgpath TEXT,versioncode TEXT,time TEXT,data1 TEXT,data2 INTEGER,data3 INTEGER,data4 TEXT,data5 TEXT)");
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    Log.i("DownloadContentProvider", "creating new database");
    createTable(paramSQLiteDatabase);
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    Log.i("DownloadContentProvider", "Upgrading database from version " + paramInt1 + " to " + paramInt2 + ", which will destroy all old data");
    // Upgrades drop the table and recreate it, so every stored download row is lost, whatever the
    // old version was.
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadfiles");
    onCreate(paramSQLiteDatabase);
  }
}
