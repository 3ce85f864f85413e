package com.huawei.dsm.filemanager;

import android.view.View;

/**
 * Toolbar button handler that picks the finishing action from the activity's requestMode. Modes 5
 * and 6 call completeSearchCopy, modes 7 and 8 call completeBatchSearch, and every other value, 0
 * included, falls through to pickFileResult.
 */
class ToolbarClickListener implements View.OnClickListener {

    ToolbarClickListener(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.requestMode == 5 || this.activity.requestMode == 6) {
            this.activity.completeSearchCopy();
        } else if (this.activity.requestMode == 7 || this.activity.requestMode == 8) {
            this.activity.completeBatchSearch();
        } else {
            this.activity.pickFileResult();
        }
    }

    final FileManagerActivity activity;
}
