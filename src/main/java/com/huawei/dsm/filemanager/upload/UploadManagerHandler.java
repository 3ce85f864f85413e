/*
 * Turns message codes into UI updates on the upload screen. Code 4 refreshes the in-progress list,
 * 5 switches to the done page, 6 refreshes the done list, and 7 removes a task before refreshing.
 * Other codes are ignored.
 */
package com.huawei.dsm.filemanager.upload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.dsm.filemanager.R;

class UploadManagerHandler extends Handler {
    final ManageUploadsActivity activity;

    UploadManagerHandler(ManageUploadsActivity owner) {
        this.activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                this.activity.ingAdapter.notifyDataSetChanged();
                return;
            case 5:
                // The in-progress adapter is refreshed one last time before its list is hidden.
                this.activity.ingAdapter.notifyDataSetChanged();
                this.activity.ingList.setVisibility(View.GONE);
                this.activity.doneList.setVisibility(View.VISIBLE);
                // Items are cleared before loadItems runs, and a fresh DoneUploadAdapter is then
                // attached over them.
                this.activity.items.clear();
                this.activity.loadItems();
                this.activity.doneTab.setBackgroundResource(R.drawable.upload_tab_select);
                this.activity.ingTab.setBackgroundResource(R.drawable.upload_tab_default);
                this.activity.doneTab.setTextColor(this.activity.context.getResources().getColor(R.color.black));
                this.activity.ingTab.setTextColor(this.activity.context.getResources().getColor(R.color.white));
                this.activity.doneAdapter = new DoneUploadAdapter(this.activity, this.activity.items, this.activity.adapterClickListener);
                this.activity.doneList.setAdapter(this.activity.doneAdapter);
                // Setting pageMode to 1 last makes the row listeners treat taps as done-page
                // actions.
                this.activity.pageMode = 1;
                return;
            case 6:
                // Relies on doneAdapter existing, which case 5 sets up.
                this.activity.doneAdapter.notifyDataSetChanged();
                return;
            case 7:
                UploadTask task = (UploadTask) msg.obj;
                // A null task skips the removal but still refreshes the list.
                if (task != null) {
                    this.activity.uploadManager.getTasks().remove(task);
                }
                this.activity.ingAdapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
