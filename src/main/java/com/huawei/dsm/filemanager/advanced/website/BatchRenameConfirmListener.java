package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.EditText;

class BatchRenameConfirmListener implements DialogInterface.OnClickListener {
    final /* synthetic */ WebSiteActivity this$0;
    private final /* synthetic */ EditText val$editText;

    BatchRenameConfirmListener(WebSiteActivity webSiteActivity, EditText editText) {
        this.this$0 = webSiteActivity;
        this.val$editText = editText;
    }

    // Renames every selected item to the entered name plus a running number, folders first, then files.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newName = this.val$editText.getText().toString();
        for (int i = 0; i < this.this$0.getSelectedFolderList().size(); i++) {
            StringBuilder append = new StringBuilder(String.valueOf(newName)).append("00");
            WebSiteActivity webSiteActivity = this.this$0;
            webSiteActivity.sendRenameCatalog(append.append(i).toString(), this.this$0.getWebSiteCatalogInfo(i));
        }
        for (int j = 0; j < this.this$0.getSelectedFileList().size(); j++) {
            WebSiteActivity webSiteActivity = this.this$0;
            StringBuilder append = new StringBuilder(String.valueOf(newName)).append("00");
            webSiteActivity.sendRenameContent(append.append(this.this$0.getSelectedFolderList().size() + j).toString(), this.this$0.getWebSiteContentInfo(j));
        }
    }
}
