package com.huawei.dsm.filemanager.local;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.local.util.BitmapUtil;
import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.local.util.TouchView;
import com.huawei.dsm.filemanager.local.util.dialog.BigPicDialog;

import java.io.IOException;

/**
 * Dispatches the activity's UI messages on the thread that owns this handler. Codes 3, 12, 13 and
 * unknown codes are ignored.
 */
class ImagesViewMessageHandler extends Handler
{
    final ImagesViewActivity activity;

    ImagesViewMessageHandler(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 3:
        case 12:
        case 13:
        default:
            return;

        case 14:
            activity.showImages();
            return;

        case 2:
            activity.releaseResources();
            activity.finish();
            return;

        case 10:
            activity.refreshImage();
            return;

        // Rotates the shown bitmap by the Float angle in obj. The result is written back into the
        // selected gallery entry only when that position lies inside imageList.
        case 1:
            if (message.obj != null)
            {
                float f = ((Float)message.obj).floatValue();
                ImagesViewActivity.currentBitmap = BitmapUtil.rotateBitmap(ImagesViewActivity.currentBitmap, f);
                if (activity.imageList != null && activity.gallery != null)
                {
                    int i = activity.gallery.getSelectedItemPosition();
                    if (i > -1 && activity.imageList.size() > i)
                    {
                        ImageBean imagebean = (ImageBean)activity.imageList.get(i);
                        imagebean.bitmap = ImagesViewActivity.currentBitmap;
                        activity.imageList.set(i, imagebean);
                        return;
                    }
                }
            }
            return;

        case 6:
            activity.showOptionsDialog();
            return;

        case 15:
            activity.showConfirmDialog();
            return;

        // Turns on cropping in the big picture dialog, then opens the contacts picker. Its result
        // returns with request code 5.
        case 5:
            activity.bigPicDialog.enableCrop();
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, 5);
            return;

        case 7:
            activity.applyFirstOption();
            return;

        case 8:
            activity.applySecondOption();
            return;

        // Reposts as code 5, so the third option runs the same path as the crop and contact pick.
        case 9:
            activity.handler.sendEmptyMessage(5);
            return;

        // Saves the Bitmap in obj to folderPath. If the write throws IOException, savedImage keeps
        // its old value and a storage-unavailable toast is shown.
        case 4:
            if (message.obj != null)
            {
                Bitmap bitmap = (Bitmap)message.obj;
                try
                {
                    activity.savedImage = BitmapUtil.saveBitmap(activity, 4, bitmap, activity.folderPath);
                    return;
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                    activity.showToast(R.string.sd_Unavailable);
                }
            }
            return;

        case 11:
            break;

        // Stores the loaded list and redraws, then falls through to the TouchView check below.
        // That check does nothing unless obj is a TouchView.
        case 16:
            activity.updateImageList(message);
            activity.showImages();
            break;
        }
        // Only codes 11 and 16 reach this point. A TouchView in obj opens a new big picture dialog
        // at the current gallery position.
        if (message.obj != null && (message.obj instanceof TouchView))
        {
            TouchView touchview = (TouchView)message.obj;
            if (activity.gallery != null)
            {
                int j = activity.gallery.getSelectedItemPosition();
                activity.bigPicDialog = new BigPicDialog(activity, activity.gallery, j, activity.imageList, activity.handler, touchview);
                activity.bigPicDialog.show();
                return;
            }
        }
    }
}
