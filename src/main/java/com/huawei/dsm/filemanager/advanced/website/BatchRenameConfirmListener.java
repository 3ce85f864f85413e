/*
 * Confirm button of the batch-rename dialog. It reads the typed base name and asks WebSiteActivity
 * to rename each selected folder and then each selected file, giving each one that base plus a
 * running number.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.EditText;

class BatchRenameConfirmListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;
    private final EditText editText;

    BatchRenameConfirmListener(WebSiteActivity webSiteActivity, EditText editText) {
        this.activity = webSiteActivity;
        this.editText = editText;
    }

    // Renames every selected item to the entered name plus a running number, folders first, then files.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = this.editText.getText().toString();
        for (int i = 0; i < this.activity.getSelectedFolderList().size(); i++) {
            // The suffix is "00" followed by the index. Base "pic" gives "pic000" and "pic001",
            // and from the tenth item on it grows to three digits, so index 10 gives "pic0010".
            StringBuilder append = new StringBuilder(String.valueOf(newName)).append("00");
            this.activity.sendRenameCatalog(append.append(i).toString(), this.activity.getWebSiteCatalogInfo(i));
        }
        for (int j = 0; j < this.activity.getSelectedFileList().size(); j++) {
            StringBuilder append = new StringBuilder(String.valueOf(newName)).append("00");
            // File numbers continue after the folders: with 2 folders, the first file gets index 2
            // and becomes "pic002", so folder and file numbers do not overlap.
            this.activity.sendRenameContent(append.append(this.activity.getSelectedFolderList().size() + j).toString(), this.activity.getWebSiteContentInfo(j));
        }
    }
}
