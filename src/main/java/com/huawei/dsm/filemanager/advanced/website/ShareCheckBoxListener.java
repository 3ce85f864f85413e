/*
 * Adds one ShareAdapter item to, or removes it from, the adapter's selected folder or file list
 * when that row's checkbox changes.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.util.Log;
import android.widget.CompoundButton;

import com.huawei.dsm.filemanager.util.model.ShareCatalog;
import com.huawei.dsm.filemanager.util.model.ShareContent;

class ShareCheckBoxListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ShareAdapter adapter;
  /**
   * The position is fixed at creation, so the listener must be built again when the row shows a
   * different position.
   */
  private int position;

  public ShareCheckBoxListener(ShareAdapter paramShareAdapter, int paramInt)
  {
    this.adapter = paramShareAdapter;
    this.position = paramInt;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Changes made while the box is hidden or detached are ignored, so only toggles the user can
    // see change the selection.
    if (paramCompoundButton.isShown())
    {
      Object localObject = this.adapter.getItem(this.position);
      if ((localObject instanceof ShareCatalog))
      {
        ShareCatalog localShareCatalog = (ShareCatalog)localObject;
        // Checking contains first and then removing or adding keeps each item in a list at most
        // once.
        if (this.adapter.catalogList.contains(localShareCatalog))
        {
          this.adapter.catalogList.remove(localShareCatalog);
          Log.i("remove", "remove");
        }
        else
        {
          this.adapter.catalogList.add(localShareCatalog);
          Log.i("add", "add");
        }
      }
      else
      {
        // Any item that is not a ShareCatalog must be a ShareContent, or this cast fails.
        ShareContent localShareContent = (ShareContent)localObject;
        if (this.adapter.contentList.contains(localShareContent))
        {
          this.adapter.contentList.remove(localShareContent);
          Log.i("remove", "remove");
        }
        else
        {
          this.adapter.contentList.add(localShareContent);
          Log.i("add", "add");
        }
      }
      // A manual toggle always clears the select-all flag.
      this.adapter.setSelectAll(false);
    }
  }
}
