/*
 * Applies the sort option picked in ShareActivity's dialog to whichever adapter is on screen.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.DialogInterface;

class ShareSortListener
  implements DialogInterface.OnClickListener
{
  final ShareActivity activity;

  ShareSortListener(ShareActivity paramShareActivity)
  {
    this.activity = paramShareActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Folder contents are reloaded from the server with the option's index as the sort argument,
    // after the layout and multi-select flags are applied again.
    if ((this.activity.getAdapter() instanceof WebSiteAdapter))
    {
      this.activity.diskAdapter.setIsMultiSelect(this.activity.isMultiSelect);
      this.activity.diskAdapter.setLayout(this.activity.isGrid ? 1 : 0);
      this.activity.diskAdapter.getWebSiteData(WebSiteActivity.getAccountID(), this.activity.currentCatalogID, "-1", "", "", String.valueOf(paramInt));
      return;
    }
    // The top-level share list is sorted by the adapter itself.
    if ((this.activity.getAdapter() instanceof ShareAdapter))
      ((ShareAdapter)this.activity.getAdapter()).doSort(String.valueOf(paramInt));
  }
}
