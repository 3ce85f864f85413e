/*
 * Dispatches the image viewer's messages on the activity's handler, mapping each message code to
 * one activity action. Those actions include building the gallery (14), finishing with a result
 * (2), sharing, saving, setting a wallpaper, rotating the selected image and starting a crop.
 * Codes 11 and 16 leave the switch and reach a shared tail that opens a BigPicDialog when the
 * message carries a TouchView. Codes 3, 12 and 13 are ignored, as is any unknown code.
 */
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
            activity.initGallery();
            return;

        case 2:
            activity.finishWithResult();
            activity.finish();
            return;

        case 10:
            activity.shareImage();
            return;

        // obj carries the rotation angle as a Float. The static lastBitmap is replaced by the
        // rotated result, which is also stored into the ImageBean at the gallery's selected
        // position when that position lies inside images.
        case 1:
            if (message.obj != null)
            {
                float f = ((Float)message.obj).floatValue();
                ImagesViewActivity.lastBitmap = BitmapUtil.rotateBitmap(ImagesViewActivity.lastBitmap, f);
                if (activity.images != null && activity.gallery != null)
                {
                    int i = activity.gallery.getSelectedItemPosition();
                    if (i > -1 && activity.images.size() > i)
                    {
                        ImageBean imagebean = (ImageBean)activity.images.get(i);
                        imagebean.bitmap = ImagesViewActivity.lastBitmap;
                        activity.images.set(i, imagebean);
                        return;
                    }
                }
            }
            return;

        case 6:
            activity.showOperateDialog();
            return;

        case 15:
            activity.confirmDelete();
            return;

        // Enables crop on cropDialog, which must already have been created, then opens the
        // contacts picker with request code 5. The pick result therefore comes back to the
        // activity under that code.
        case 5:
            activity.cropDialog.enableCrop();
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, 5);
            return;

        case 7:
            activity.saveImage();
            return;

        case 8:
            activity.setAsWallpaper();
            return;

        // Re-posts as message 5 instead of acting directly, so the contact pick starts on a later
        // pass through the handler's queue.
        case 9:
            activity.handler.sendEmptyMessage(5);
            return;

        // Starts the crop of the Bitmap in obj, with its output under dirPath. If that throws
        // IOException, tempUri keeps its old value and a storage-unavailable toast is shown.
        case 4:
            if (message.obj != null)
            {
                Bitmap bitmap = (Bitmap)message.obj;
                try
                {
                    activity.tempUri = BitmapUtil.cropImage(activity, 4, bitmap, activity.dirPath);
                    return;
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                    activity.showToastText(R.string.sd_Unavailable);
                }
            }
            return;

        case 11:
            break;

        // Here obj is the image list from ImageLoadListener, so the TouchView check below does not
        // match and no dialog opens.
        case 16:
            activity.handleImageList(message);
            activity.initGallery();
            break;
        }
        // Reached only from codes 11 and 16; any other obj, or a null gallery, does nothing. The
        // dialog is built for the gallery's selected position with the shared image list and
        // handler, and it replaces any earlier cropDialog reference.
        if (message.obj != null && (message.obj instanceof TouchView))
        {
            TouchView touchview = (TouchView)message.obj;
            if (activity.gallery != null)
            {
                int j = activity.gallery.getSelectedItemPosition();
                activity.cropDialog = new BigPicDialog(activity, activity.gallery, j, activity.images, activity.handler, touchview);
                activity.cropDialog.show();
                return;
            }
        }
    }
}
