package com.huawei.dsm.filemanager.advanced.website;

import android.util.Log;
import android.widget.CompoundButton;

import com.huawei.dsm.filemanager.util.model.ShareCatalog;
import com.huawei.dsm.filemanager.util.model.ShareContent;

class ShareCheckBoxListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ShareAdapter this$0;
  private int position;

  public ShareCheckBoxListener(ShareAdapter paramShareAdapter, int paramInt)
  {
    this.this$0 = paramShareAdapter;
    this.position = paramInt;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramCompoundButton.isShown())
    {
      Object localObject = this.this$0.getItem(this.position);
      if ((localObject instanceof ShareCatalog))
      {
        ShareCatalog localShareCatalog = (ShareCatalog)localObject;
        if (this.this$0.catalogList.contains(localShareCatalog))
        {
          this.this$0.catalogList.remove(localShareCatalog);
          Log.i("remove", "remove");
        }
        else
        {
          this.this$0.catalogList.add(localShareCatalog);
          Log.i("add", "add");
        }
      }
      else
      {
        ShareContent localShareContent = (ShareContent)localObject;
        if (this.this$0.contentList.contains(localShareContent))
        {
          this.this$0.contentList.remove(localShareContent);
          Log.i("remove", "remove");
        }
        else
        {
          this.this$0.contentList.add(localShareContent);
          Log.i("add", "add");
        }
      }
      this.this$0.setSelectAll(false);
    }
  }
}
