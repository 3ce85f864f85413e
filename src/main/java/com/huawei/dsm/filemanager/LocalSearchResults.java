/*
 * Configures the shared SearchDirector from the integer "type" extra after the inherited search
 * screen is set up. Some types set a fixed search path, and others pick a search type and its
 * matching icon.
 */
package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class LocalSearchResults extends SearchActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.menu_result));
        int i = 0;
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // The launching intent must carry extras; a missing "type" reads as 0 and falls into the
        // last branch, which gives search type 1.
        i = bd.getInt("type");

        Log.i("WebSiteActivity", "LocalSearchResults " + i);

        // Types 6 and 7 only set a path and a toast, leaving the search type and icon as the
        // inherited setup left them.
        if (i == 6) {
            SearchDirector.setSearchPath("/bluetooth");
            Toast.makeText(this, R.string.search_bluetooth, Toast.LENGTH_LONG).show();
        } else if (i == 7) {
            SearchDirector.setSearchPath("/download");
            Toast.makeText(this, R.string.search_downloaddoc, Toast.LENGTH_LONG).show();
        } else if (i == 9) {
            SearchDirector.setSearchType(0);
            typeIcon.setImageResource(LocalSearchResults.imageIds[0]);

        } else if (i == 10) {
            SearchDirector.setSearchPath("/favourites");
            // Types 10 and 11 use the type value itself as both the search type and the icon
            // index, plus a fixed path.
            SearchDirector.setSearchType(i);
            typeIcon.setImageResource(LocalSearchResults.imageIds[i]);
        } else if (i == 11) {
            SearchDirector.setSearchPath("/tags");
            SearchDirector.setSearchType(i);
            SearchDirector.setTagName(intent.getStringExtra("tag_name"));
            typeIcon.setImageResource(LocalSearchResults.imageIds[i]);
        } else {
            // Other types shift up by one: type 3 selects search type 4 and imageIds[4], so
            // imageIds needs an entry at i + 1.
            SearchDirector.setSearchType(i + 1);
            typeIcon.setImageResource(LocalSearchResults.imageIds[i + 1]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
