package com.huawei.dsm.filemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.io.File;

/**
 * Shows statusView while the typed name, plus the optional suffix, matches an existing entry in
 * the current directory.
 */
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
        String str = "" + editable;
        str = str.trim();
        // When a suffix is set, the text is re-read and ".suffix" is appended, so "a " with suffix
        // "zip" becomes "a.zip".
        if (this.suffix != null) {
            str = "" + editable;
            str = str.trim() + "." + this.suffix;
        }
        // An extra "/" follows the separator. The resulting double slash does not change which
        // file File resolves.
        String filePath =  this.activity.currentDirectory.getAbsolutePath() + File.separator + "/" + str;
        File file = new File(filePath);
        if (file.exists()) {
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.statusView.setVisibility(0);
        } else {
            this.statusView.setVisibility(8);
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
