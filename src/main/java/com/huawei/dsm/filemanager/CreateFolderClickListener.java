/*
 * When a dialog button is pressed, reads the name typed into the foldername field and hands it
 * straight to SearchActivity.createFolder.
 */
package com.huawei.dsm.filemanager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class CreateFolderClickListener implements DialogInterface.OnClickListener
{
    private final SearchActivity activity;
    private final View dialogView;

    CreateFolderClickListener(SearchActivity searchActivity, View view) {
        activity = searchActivity;
        dialogView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The field is looked up in the view given at construction, so that view must be the
        // dialog layout holding foldername; the text is passed on even when empty.
        EditText filename = dialogView.findViewById(R.id.foldername);

        activity.createFolder(filename.getText().toString());
    }
}
