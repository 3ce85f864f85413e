package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

class NameInputConfirmListener implements DialogInterface.OnClickListener {
    final /* synthetic */ WebSiteActivity this$0;
    private final /* synthetic */ EditText val$editText;
    private final /* synthetic */ int val$flag;
    private final /* synthetic */ DiskContentInfo val$optionContent;
    private final /* synthetic */ DiskCatalogInfo val$optionCatalog;

    NameInputConfirmListener(WebSiteActivity webSiteActivity, EditText editText, int i, DiskContentInfo contentInfo, DiskCatalogInfo catalogInfo) {
        this.this$0 = webSiteActivity;
        this.val$editText = editText;
        this.val$flag = i;
        this.val$optionContent = contentInfo;
        this.val$optionCatalog = catalogInfo;
    }

    // flag: 0 creates a catalog, 1 renames a content, 2 renames a catalog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String filepath = this.val$editText.getText().toString();
        if (filepath == null || filepath.trim().length() == 0 || ArchiveUtil.hasInvalidChars(filepath)) {
            Toast.makeText(this.this$0, R.string.webdisk_invalid_name, 0).show();
        } else if (this.this$0.isSpecialCatalog(filepath)) {
            Toast.makeText(this.this$0, R.string.same_name_catalog_exist, 0).show();
        } else if (this.val$flag == 0) {
            this.this$0.sentCreateCatalogRequest(filepath);
        } else if (this.val$flag == 1) {
            this.this$0.sendRenameContent(filepath, this.val$optionContent);
        } else if (this.val$flag == 2) {
            this.this$0.sendRenameCatalog(filepath, this.val$optionCatalog);
        }
    }
}
