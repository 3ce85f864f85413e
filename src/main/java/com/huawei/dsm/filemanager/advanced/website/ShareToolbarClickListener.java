/*
 * Handles ShareActivity's multi-select toolbar: position 0 downloads the selected files and
 * position 1 toggles select-all. Each branch works on whichever adapter is on screen, then resets
 * the selection state and sends message 1 so that ShareActivityHandler redraws the list. Other
 * positions do nothing.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.model.ShareContent;
import com.huawei.dsm.filemanager.util.model.OwnedShareContent;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShareToolbarClickListener
  implements AdapterView.OnItemClickListener
{
  final ShareActivity activity;

  ShareToolbarClickListener(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
      if ((this.activity.getAdapter() instanceof WebSiteAdapter))
      {
        // When nothing is selected, a toast is shown and the selection is left as it was.
        if ((this.activity.diskAdapter.getSelectFolderList().size() == 0) && (this.activity.diskAdapter.getSelectFileList().size() == 0))
        {
          Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
          return;
        }
        ArrayList localArrayList = this.activity.diskAdapter.getSelectFileListRename();
        // Folders cannot be downloaded; when any are selected, a notice is shown, but the selected
        // files are still fetched.
        if (this.activity.diskAdapter.getSelectFolderListRename().size() > 0)
          Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_catalog_download_not_supported, Toast.LENGTH_SHORT).show();
        Iterator localIterator2 = localArrayList.iterator();
        while (localIterator2.hasNext())
        {
          DiskContentInfo localDiskContentInfo = (DiskContentInfo)localIterator2.next();
          // Each file is requested under the activity's ownerID, the owner of the share being
          // browsed.
          new WebDiskDownloadAction(this.activity, localDiskContentInfo.contentName, localDiskContentInfo.thumbnailURL, null).requestDownload(localDiskContentInfo.contentID, this.activity.ownerID, null);
        }
        this.activity.diskAdapter.selectAllOrNone(false);
      }
      else
      {
        // On the top-level list, the share adapter's content and catalog lists hold the selection.
        if ((this.activity.shareAdapter.getContentList().size() == 0) && (this.activity.shareAdapter.getCatalogList().size() == 0))
        {
          Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_nothing_selected, Toast.LENGTH_SHORT).show();
          return;
        }
        List localList = this.activity.shareAdapter.getContentList();
        if (this.activity.shareAdapter.getCatalogList().size() > 0)
          Toast.makeText(this.activity.getBaseContext(), R.string.webdisk_catalog_download_not_supported, Toast.LENGTH_SHORT).show();
        Iterator localIterator1 = localList.iterator();
        while (localIterator1.hasNext())
        {
          ShareContent localShareContent = (ShareContent)localIterator1.next();
          WebDiskDownloadAction localWebDiskDownloadAction = new WebDiskDownloadAction(this.activity, localShareContent.getName(), localShareContent.getUrl(), null);
          // Shares owned by someone else are fetched with that owner; the user's own shares use
          // the request without an owner.
          if ((localShareContent instanceof OwnedShareContent))
            localWebDiskDownloadAction.requestDownload(localShareContent.getContentId(), ((OwnedShareContent)localShareContent).owner, null);
          else
            localWebDiskDownloadAction.requestDownload(localShareContent.getContentId(), null);
        }
        // Only the adapter on screen is cleared here; the flag below resets the toggle for both
        // adapters.
        this.activity.shareAdapter.selectAll(false);
      }
      this.activity.selectAll = false;
      this.activity.mHandler.sendEmptyMessage(1);
      return;
    case 1:
    }
    // A second tap removes the selection: the flag flips and both adapters are told, so the choice
    // holds after switching between them.
    this.activity.selectAll = (!this.activity.selectAll);
    this.activity.shareAdapter.selectAll(this.activity.selectAll);
    this.activity.shareAdapter.setSelectAll(false);
    this.activity.diskAdapter.selectAllOrNone(this.activity.selectAll);
    // Code 1 makes the handler call notifyDataSetChange so that the checkboxes redraw.
    this.activity.mHandler.sendEmptyMessage(1);
  }
}
