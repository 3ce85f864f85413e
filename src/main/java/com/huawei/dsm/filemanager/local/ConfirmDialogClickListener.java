/*
 * Handles the confirm button of the delete dialog. It asks the activity to delete the current
 * image and then closes the dialog.
 */
package com.huawei.dsm.filemanager.local;

import android.content.DialogInterface;

class ConfirmDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ImagesViewActivity activity;

    ConfirmDialogClickListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.deleteCurrentImage();
        dialoginterface.dismiss();
    }
}
