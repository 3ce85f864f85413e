/*
 * Watches a file-name EditText and shows or hides a status view depending on whether that name
 * already exists. The status view is shown when a matching entry exists in the activity's
 * currentDirectory and hidden otherwise. The check repeats after every edit.
 */
package com.huawei.dsm.filemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.io.File;

class FileNameWatcher implements TextWatcher {
    private final String suffix;
    private final TextView statusView;

    FileNameWatcher(FileManagerActivity activity, String str, TextView textView) {
        this.activity = activity;
        this.suffix = str;
        this.statusView = textView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The typed text is trimmed, so leading or trailing spaces never affect the check.
        String str = "" + editable;
        str = str.trim();
        // With a suffix, the trimmed name gets a dot and the suffix appended. For example, "
        // report " with suffix "zip" is checked as "report.zip", and with a null suffix it is
        // checked as "report".
        if (this.suffix != null) {
            str = "" + editable;
            str = str.trim() + "." + this.suffix;
        }
        String filePath =  this.activity.currentDirectory.getAbsolutePath() + File.separator + "/" + str;
        File file = new File(filePath);
        // File.exists is true for folders as well as files, so either kind makes the status view
        // visible.
        if (file.exists()) {
            this.statusView.setVisibility(View.VISIBLE);
        } else {
            this.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    final FileManagerActivity activity;
}
