/*
 * Created on the activity's thread. It applies message 1 from FilterTagsTask by replacing only the
 * adapter's shown list, leaving allTags intact, and then redraws.
 */
package com.huawei.dsm.filemanager.search.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TagsHandler extends Handler {

    final TagsActivity activity;

    TagsHandler(TagsActivity mainActivity) {
        this.activity = mainActivity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.tagAdapter.filteredTags = (ArrayList) msg.obj;
                activity.tagAdapter.notifyDataSetChanged();
                break;
        default:
            break;
        }
    }
}
