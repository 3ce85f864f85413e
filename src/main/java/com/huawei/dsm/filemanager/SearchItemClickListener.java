/*
 * Routes taps in the LocalSearch menu by position: 8 opens ManageUploadsActivity at page 1, 11
 * opens TagsActivity, and any other position reuses the activity's own launch intent to start
 * LocalSearchResults with the position as "type".
 */
package com.huawei.dsm.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.dsm.filemanager.search.ui.TagsActivity;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;

class SearchItemClickListener
        implements
            AdapterView.OnItemClickListener {
    final LocalSearch activity;

    SearchItemClickListener(LocalSearch localSearch) {
        this.activity = localSearch;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
            View view, int i, long j) {
        Intent intent;
        if (i == 8) {
            intent = new Intent(this.activity,
                    ManageUploadsActivity.class);
            intent.putExtra("page", 1);
            this.activity.startActivity(intent);
        } else if (i == 11) {
            intent = new Intent();
            intent.setClass(this.activity, TagsActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent2 = this.activity.getIntent();
            Bundle bundle = intent2.getExtras();
            Bundle bundle2 = new Bundle();
            // Existing extras are kept and "type" is added to them, so the results screen also
            // receives what LocalSearch was started with.
            if (bundle != null) {
                bundle.putInt("type", i);
                intent2.putExtras(bundle);
            } else {
                bundle2.putInt("type", i);
                intent2.putExtras(bundle2);
            }
            intent2.setClass(this.activity,
                    LocalSearchResults.class);
            // The result comes back to LocalSearch under request code 100.
            this.activity.startActivityForResult(intent2,
                    100);
        }
    }
}
