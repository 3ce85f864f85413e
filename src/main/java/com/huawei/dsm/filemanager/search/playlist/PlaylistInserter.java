/*
 * Builds a MediaStore audio playlist from the fixed list of paths given to the constructor.
 * savePlaylist resolves the paths to audio ids with one query, drops unmatched ones, and returns 0
 * if none remain. Otherwise it replaces any playlist of the same name and bulk-inserts the ids as
 * members in path order.
 */
package com.huawei.dsm.filemanager.search.playlist;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class PlaylistInserter
{
  private final ContentResolver resolver;
  private final String[] fileNames;
  
  public PlaylistInserter(ContentResolver resolverbak, String[] paths)
  {
    resolver = resolverbak;
    fileNames = paths;
  }
  
  /**
   * Returns ids in fileNames order with unmatched paths removed. A null cursor gives an empty
   * array, and a SQLiteException leaves unset slots at -1.
   */
  private long[] queryAudioIds()
  {
    long[] ids = new long[fileNames.length];
    for (int i = 0; i < ids.length; i++) {
      // -1 marks "no row found"; filterValidIds keeps only values of 0 or more.
      ids[i] = -1L;
    }
    // Each path is matched both as given and with a "/mnt" prefix.
    StringBuffer selection = new StringBuffer();
    for (int i = 0; i < fileNames.length; i++)
    {
      if (i > 0) {
        selection.append(",");
      }
      // Quotes are doubled so a path stays one SQL literal, e.g. /sdcard/a.mp3 adds
      // '/sdcard/a.mp3','/mnt/sdcard/a.mp3'.
      selection.append("'").append(fileNames[i].replace("'", "''")).append("',");
      selection.append("'/mnt").append(fileNames[i].replace("'", "''")).append("'");
    }
    selection.append(")");
    selection.insert(0, "_data IN (");
    
    String selectionTmp = selection.toString();
    Cursor cursor = null;
    try
    {
      String[] columns = { "_id", "_data" };
      
      cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selectionTmp, null, null);
      if (cursor != null) {
        cursor.moveToFirst();
      } else {
        Log.d("cursor", "null");
        return new long[0];
      }
      while (!cursor.isAfterLast())
      {
        String path = cursor.getString(1);
        for (int i = 0; i < fileNames.length; i++) {
          // endsWith matches both the plain and /mnt forms; the first listed path that is a suffix
          // takes the row's id.
          if (path.endsWith(fileNames[i]))
          {
            ids[i] = cursor.getLong(0);
            break;
          }
        }
        cursor.moveToNext();
      }
    }
    catch (SQLiteException localSQLiteException)
    {
      Log.e("SQL", localSQLiteException.getMessage());
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return filterValidIds(ids);
  }
  
  private Uri createPlaylist(String playlistname)
  {
    ContentValues values = new ContentValues();
    values.put("name", playlistname);
    Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
    return uri;
  }
  
  public int savePlaylist(String playlistname)
  {
    long[] listItems = queryAudioIds();
    if (listItems.length == 0) {
      return 0;
    }
    deletePlaylist(playlistname);
    
    ContentValues[] valuesList = new ContentValues[listItems.length];
    Uri uri = createPlaylist(playlistname);
    for (int i = 0; i < listItems.length; i++)
    {
      valuesList[i] = new ContentValues();
      // play_order is the index in the filtered list, so members keep the given path order from 0.
      valuesList[i].put("play_order", Integer.valueOf(i));
      valuesList[i].put("audio_id", Long.valueOf(listItems[i]));
    }
    // The members URI uses the id parsed from the new playlist's URI; count is what the provider
    // reports inserted.
    int count = resolver.bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(uri)), valuesList);
    Log.d("insert count", String.valueOf(count));
    
    return count;
  }
  
  /**
   * The first pass counts entries to size the result exactly, the second copies them in order:
   * {5,-1,7} gives {5,7}.
   */
  public long[] filterValidIds(long[] items)
  {
    int len = 0;
    for (int i = 0; i < items.length; i++) {
      if (items[i] >= 0L) {
        len++;
      }
    }
    long[] result = new long[len];
    len = 0;
    for (int i = 0; i < items.length; i++) {
      if (items[i] >= 0L)
      {
        result[len] = items[i];
        len++;
      }
    }
    return result;
  }
  
  public void deletePlaylist(String playlistname)
  {
    String selection = "name == '" + playlistname.replace("'", "''") + "'";
    Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" }, selection, null, "name");
    
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      cursor.moveToFirst();
      
      // Only the first matching playlist row is deleted.
      long id = cursor.getLong(0);
      resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id == " + id, null);
    }
    if (cursor != null) {
      cursor.close();
    }
  }
}
