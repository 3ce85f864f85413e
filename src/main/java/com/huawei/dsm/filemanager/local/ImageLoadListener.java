/*
 * Receives the result of an image list load and passes the list to the activity's handler as
 * message 16, whose handling calls handleImageList and then initGallery.
 */
package com.huawei.dsm.filemanager.local;

import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.advanced.website.util.LoadUploadDataListener;

import java.util.ArrayList;

class ImageLoadListener
    implements LoadUploadDataListener
{
    final ImagesViewActivity activity;

    ImageLoadListener(ImagesViewActivity imagesviewactivity)
    {
        activity = imagesviewactivity;
    }

    public void endLoadDataSuccess(ArrayList arraylist)
    {
        Log.i("tmoss", " end load");
        Message message = new Message();
        message.what = 16;
        message.obj = arraylist;
        activity.handler.sendMessage(message);
    }

    /**
     * Only logs; nothing is sent to the handler when loading starts.
     */
    public void startLoadData()
    {
        Log.i("tmoss", " start load");
    }
}
