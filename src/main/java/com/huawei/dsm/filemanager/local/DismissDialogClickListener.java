/*
 * Handles a dialog button that only closes the dialog and leaves the activity and its images as
 * they are.
 */
package com.huawei.dsm.filemanager.local;

import android.content.DialogInterface;

class DismissDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ImagesViewActivity activity;

    DismissDialogClickListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
