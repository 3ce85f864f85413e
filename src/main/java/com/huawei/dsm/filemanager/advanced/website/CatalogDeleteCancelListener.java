/*
 * Dismisses the catalog delete dialog on cancel, leaving the adapter and catalogs untouched;
 * onClick never reads the parent reference.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class CatalogDeleteCancelListener implements DialogInterface.OnClickListener {
    final CatalogMenuListener parent;

    CatalogDeleteCancelListener(CatalogMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
