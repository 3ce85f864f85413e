/*
 * Toggles a BigPicDialog on a single tap of a TouchView. A tap while the dialog is showing
 * dismisses it; otherwise a new dialog is built for the gallery's selected item and shown. Nothing
 * happens while the gallery is null.
 */
package com.huawei.dsm.filemanager.local;

import android.util.Log;

import com.huawei.dsm.filemanager.local.util.TouchView;
import com.huawei.dsm.filemanager.local.util.TouchViewListener;
import com.huawei.dsm.filemanager.local.util.dialog.BigPicDialog;

class TouchDialogListener
    implements TouchViewListener
{
    final ImagesViewActivity activity;

    TouchDialogListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void onSingleTap(TouchView touchview)
    {
        Log.i("rbn", "Show dialog...");
        if (activity.gallery != null)
        {
            if (activity.cropDialog != null && activity.cropDialog.isShowing())
            {
                activity.cropDialog.dismiss();
                return;
            }
            // Each new dialog gets the current selection, so tapping after scrolling opens the
            // dialog on the newly selected image.
            int i = activity.gallery.getSelectedItemPosition();
            activity.cropDialog = new BigPicDialog(activity, activity.gallery, i, activity.images, activity.handler, touchview);
            activity.cropDialog.show();
        }
    }
}
