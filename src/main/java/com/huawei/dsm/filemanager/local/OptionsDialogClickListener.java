/*
 * Maps the options dialog's item positions to handler messages: 0 sends 7 (save), 1 sends 8
 * (wallpaper) and 2 sends 9, which the handler turns into 5 to pick a contact. Any other position
 * is only logged as an error.
 */
package com.huawei.dsm.filemanager.local;

import android.content.DialogInterface;
import android.util.Log;

class OptionsDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ImagesViewActivity activity;

    OptionsDialogClickListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        default:
            Log.e("ImagesViewActivity", (new StringBuilder("error click:")).append(i).toString());
            return;

        case 0:
            activity.handler.sendEmptyMessage(7);
            return;

        case 1:
            activity.handler.sendEmptyMessage(8);
            return;

        case 2:
            activity.handler.sendEmptyMessage(9);
            break;
        }
    }
}
