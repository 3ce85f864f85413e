/*
 * Receives load results for ShareAdapter. It stores a new share list or shows a toast for a
 * failure, then forwards every message to the adapter's refresher.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

import java.util.List;

class ShareAdapterHandler extends Handler
{
  final ShareAdapter adapter;

  ShareAdapterHandler(ShareAdapter paramShareAdapter)
  {
    this.adapter = paramShareAdapter;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      // A null obj keeps the previous list.
      if (paramMessage.obj != null)
      {
        this.adapter.mSharedList = ((List)paramMessage.obj);
        Log.i("msg.obj", "is not null");
      }
      break;
    case 2:
      Toast.makeText(this.adapter.mContext, R.string.webdisk_request_fail, Toast.LENGTH_LONG).show();
      break;
    case 3:
      Toast.makeText(this.adapter.mContext, R.string.webdisk_parse_fail, Toast.LENGTH_LONG).show();
      break;
    default:
      break;
    }
    // The message is forwarded only after the list is stored, so the refresher's redraw already
    // sees the new data.
    if (this.adapter.refresher != null)
      this.adapter.refresher.refeash(paramMessage);
    super.handleMessage(paramMessage);
  }
}
