/*
 * Callback for a dialog's confirm and cancel choices; callers cast the confirm argument to an
 * entity.
 */
package com.huawei.dsm.filemanager.advanced;

public interface IDialogCallback {
    public void onConfirm(Object obj);

    public void onCancel();
}
