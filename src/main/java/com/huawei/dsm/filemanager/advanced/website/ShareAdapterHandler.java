package com.huawei.dsm.filemanager.advanced.website;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

import java.util.List;

class ShareAdapterHandler extends Handler
{
  final ShareAdapter this$0;

  ShareAdapterHandler(ShareAdapter paramShareAdapter)
  {
    this.this$0 = paramShareAdapter;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      if (paramMessage.obj != null)
      {
        this.this$0.mSharedList = ((List)paramMessage.obj);
        Log.i("msg.obj", "is not null");
      }
      break;
    case 2:
      Toast.makeText(this.this$0.mContext, R.string.webdisk_request_fail, 1).show();
      break;
    case 3:
      Toast.makeText(this.this$0.mContext, R.string.webdisk_parse_fail, 1).show();
      break;
    default:
      break;
    }
    if (this.this$0.refresher != null)
      this.this$0.refresher.refeash(paramMessage);
    super.handleMessage(paramMessage);
  }
}
