/*
 * Fetches the friend list for the account id in FusionField on a FriendHttpRequest thread and
 * reports the result through a DataCallback. getFriendList builds the request URL and starts the
 * thread. The HttpCallback methods then run on that thread and parse the XML body with one handler
 * kept for the life of this object. setData receives 0 with the parsed FriendListInfo, 1 when the
 * request failed, or 2 when parsing failed.
 */
package com.huawei.dsm.filemanager.advanced.website.friend;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.FusionField;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.util.ArrayList;

public class FriendListActoin implements HttpCallback {
    public static final String TAG = "FriendListActoin";
    private DataCallback dataListener;
    /**
     * Holds only the most recent request, so cancelResultConnect stops the last one started.
     */
    private FriendHttpRequest resultThread;
    private FriendListHandler mFriendListHandler;

    /**
     * 构造器
     * 
     * @param dataListener
     */
    public FriendListActoin(final DataCallback dataListener) {
        this.dataListener = dataListener;
        mFriendListHandler = new FriendListHandler();
    }

    public void cancelResultConnect() {
        if (resultThread != null) {
            resultThread.cancel();
        }
    }

    /**
     * 获取好友列表
     */
    public void getFriendList(final String self, final ArrayList idList, final String queryType) {
        String postUrl = NotepadServerConstants.GET_FRIEND_LIST_URL;
        // uid and viewerID are both the current dsmId, appended to GET_FRIEND_LIST_URL with no
        // separator added.
        postUrl += "uid=" + FusionField.dsmId;
        postUrl += ("&viewerID=" + FusionField.dsmId);

        Log.d("evening", "postUrl------>>" + postUrl + "=====" + queryType);
        // Null data makes this a GET.
        resultThread = new FriendHttpRequest(postUrl, this, null);
        resultThread.start();
    }

    @Override
    public void onError(final int code, final String msg) {
        // Reached for a failed, non-200 or rejected response; the listener gets code 1 and no
        // data.
        dataListener.setData(1, null);
    }

    @Override
    public void onFinish(final byte[] data) {
        try {
            final FriendListInfo info = (FriendListInfo)XmlParserHelper.parse(data,
                    mFriendListHandler);
            dataListener.setData(0, info);

        } catch (final Exception e) {
            Log.e(TAG, e.toString());
            dataListener.setData(2, null);
        }

    }

    @Override
    public void onProgress(final int p) {
    }

    @Override
    public void onSetSize(final int len) {
    }
}
