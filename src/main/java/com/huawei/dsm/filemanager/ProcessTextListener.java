/*
 * Dialog button listener that passes the EditText captured at construction to the activity's
 * applyInput on click, so the activity reads the text itself.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

class ProcessTextListener implements DialogInterface.OnClickListener {
    final SearchActivity activity;

    ProcessTextListener(final SearchActivity activity, final EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.applyInput(this.input);
    }

    private final EditText input;
}
