/*
 * Confirm button of the name-input dialog. It checks the typed name and shows a toast without
 * sending anything if the name is blank, holds characters ArchiveUtil rejects, or is a name
 * isSpecialCatalog reserves. Otherwise it sends the create or rename request chosen by flag with
 * the entered text.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

class NameInputConfirmListener implements DialogInterface.OnClickListener {
    final WebSiteActivity activity;
    private final EditText editText;
    private final int flag;
    /**
     * Flag 1 reads optionContent and flag 2 reads optionCatalog, so the other one may be null, as
     * the catalog menu passes a null content.
     */
    private final DiskContentInfo optionContent;
    private final DiskCatalogInfo optionCatalog;

    NameInputConfirmListener(WebSiteActivity webSiteActivity, EditText editText, int i, DiskContentInfo contentInfo, DiskCatalogInfo catalogInfo) {
        this.activity = webSiteActivity;
        this.editText = editText;
        this.flag = i;
        this.optionContent = contentInfo;
        this.optionCatalog = catalogInfo;
    }

    // flag: 0 creates a catalog, 1 renames a content, 2 renames a catalog.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String filepath = this.editText.getText().toString();
        // Emptiness is tested on the trimmed text, but the untrimmed text is what gets sent, so
        // leading and trailing spaces stay in the name.
        if (filepath == null || filepath.trim().length() == 0 || ArchiveUtil.hasInvalidChars(filepath)) {
            Toast.makeText(this.activity, R.string.webdisk_invalid_name, Toast.LENGTH_SHORT).show();
        } else if (this.activity.isSpecialCatalog(filepath)) {
            Toast.makeText(this.activity, R.string.same_name_catalog_exist, Toast.LENGTH_SHORT).show();
        } else if (this.flag == 0) {
            this.activity.sentCreateCatalogRequest(filepath);
        } else if (this.flag == 1) {
            this.activity.sendRenameContent(filepath, this.optionContent);
        } else if (this.flag == 2) {
            // A flag other than 0, 1 or 2 passes the checks but sends nothing.
            this.activity.sendRenameCatalog(filepath, this.optionCatalog);
        }
    }
}
