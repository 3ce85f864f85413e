/*
 * Dialog OK handler that saves every current search result as a playlist. It reads the name typed
 * in the dialog's edtext field, falls back to a default name when the field is empty, and records
 * the name on the search condition. It then builds full paths for all results, passes them to
 * PlaylistInserter, and shows a toast with the number of entries inserted.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.playlist.PlaylistInserter;

class CreatePlaylistListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    CreatePlaylistListener(final SearchActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        String string = ((EditText) this.view.findViewById(R.id.edtext)).getText().toString();
        String stringEX = string;
        if (string == null) {
            stringEX = this.activity.getString(R.string.dialog_playlist_default);
        }
        // An empty entry such as "" is replaced by the dialog_playlist_default string.
        if (stringEX.length() == 0) {
            stringEX = this.activity.getString(R.string.dialog_playlist_default);
        }
        this.activity.searchCondition.setPlaylistName(stringEX);
        String[] strings = new String[this.activity.results.size()];
        for (int j = 0; j < strings.length; j++) {
            SearchItem searchItem = (SearchItem) this.activity.results.get(j);
            // Each path is directory + "/" + name, so directory /sdcard/Music and name a.mp3 give
            // /sdcard/Music/a.mp3.
            strings[j] = (searchItem.getDirectory() + "/" + searchItem.getName());
        }
        // savePlaylist returns the count that the toast shows together with the playlist name.
        int insertedCount = new PlaylistInserter(this.activity.getContentResolver(), strings).savePlaylist(stringEX);
        Toast.makeText(this.activity, this.activity.getString(R.string.dialog_playlist_inserted_format, Integer.valueOf(insertedCount), stringEX), Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog content view that contains the edtext name field.
     */
    private final View view;
}
