/*
 * Adapter that fills a grid or list with shared folders (ShareCatalog) and files (ShareContent),
 * showing either items shared to the user or items the user shared to others, depending on
 * currentType. getData builds name/value parameters, turns them into an XML request with
 * RequestBuilder, and starts an HttpRequestThread whose parser callback later calls setData.
 * setData turns each outcome into a message for mHandler, so the result is handled through that
 * Handler rather than inside the request thread's callback. Row rendering reads the selection sets
 * catalogList and contentList inherited from the base class, and selectAll and
 * gridViewMultiSelectClick are the methods here that change them. The thumbnail and icon loaders
 * are given this adapter and can call refreshListView, which posts message 1 to the same handler.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.download.util.ThumbnailImageLoader;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.util.webdisk.ParsedXmlCallback;
import com.huawei.dsm.filemanager.util.webdisk.ParsedXmlAltCallback;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.ShareCatalog;
import com.huawei.dsm.filemanager.util.model.ShareContent;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.ListResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.RequestBuilder;
import com.huawei.dsm.filemanager.upload.util.IconLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareAdapter extends WebDiskBaseAdapter
  implements ListRefreshCallback, DataCallback
{
  /**
   * Values for currentType; getData switches on the literals 1 and 2, so these constants must keep
   * those values.
   */
  public static final int SHARE_TO_ME = 1;
  public static final int SHARE_TO_OTHER = 2;
  public int currentType;
  private IconLoader iconUtils;
  private ThumbnailImageLoader mImageGetter;
  /**
   * Mixed list of ShareCatalog and ShareContent objects; every method that walks it treats
   * anything that is not ShareContent as a ShareCatalog.
   */
  protected List mSharedList;
  Context mContext;
  /**
   * Handler that receives every message this adapter posts, from getData, setData and
   * refreshListView.
   */
  private Handler mHandler = new ShareAdapterHandler(this);
  private LayoutInflater mLayoutInflater;
  IListviewRefeasher refresher;

  /**
   * The type decides which request getData sends: 1 selects shares to me, 2 selects shares to
   * others, and any other value makes getData return without a request.
   */
  public ShareAdapter(Context paramContext, IListviewRefeasher paramIListviewRefeasher, int paramInt)
  {
    this.currentType = paramInt;
    this.mContext = paramContext;
    this.mLayoutInflater = LayoutInflater.from(paramContext);
    this.refresher = paramIListviewRefeasher;
    // Both loaders receive this adapter so that they can report back through the
    // ListRefreshCallback methods.
    this.mImageGetter = new ThumbnailImageLoader(this);
    this.iconUtils = new IconLoader(paramContext, this);
  }

  /**
   * Reuses paramView only if its tag is a grid holder, because a list-row view carries a different
   * holder type and layout after switching modes.
   */
  private View getGridView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ShareGridViewHolder localViewHolderForGrid;
    if ((paramView != null) && (paramView.getTag() != null) && ((paramView.getTag() instanceof ShareGridViewHolder)))
    {
      localViewHolderForGrid = (ShareGridViewHolder)paramView.getTag();
    }
    else
    {
      paramView = this.mLayoutInflater.inflate(R.layout.web_site_item_grid, null);
      localViewHolderForGrid = new ShareGridViewHolder(this);
      localViewHolderForGrid.name = ((TextView)paramView.findViewById(R.id.contentname));
      localViewHolderForGrid.image = ((ImageView)paramView.findViewById(R.id.contentimage));
      paramView.setTag(localViewHolderForGrid);
    }
    // selected items are drawn in green, the others in black
    Object localObject = this.mSharedList.get(paramInt);
    // Folders always get the fixed folder drawable; only files can get a thumbnail.
    if ((localObject instanceof ShareCatalog))
    {
      ShareCatalog localShareCatalog = (ShareCatalog)localObject;
      localViewHolderForGrid.name.setText(localShareCatalog.getName());
      localViewHolderForGrid.image.setImageResource(R.drawable.website_folder_default);
      // Both branches fall back to checking catalogList membership, so outside multi-select mode a
      // folder still shows green if it remains in the selection set.
      if (isMultiSelect())
      {
        if (isSelectAll())
          localViewHolderForGrid.name.setTextColor(-16711936);
        else
          localViewHolderForGrid.name.setTextColor(this.catalogList.contains(localShareCatalog) ? -16711936 : -16777216);
      }
      else
      {
        localViewHolderForGrid.name.setTextColor(this.catalogList.contains(localShareCatalog) ? -16711936 : -16777216);
      }
    }
    else if ((localObject instanceof ShareContent))
    {
      ShareContent localShareContent = (ShareContent)localObject;
      localViewHolderForGrid.name.setText(localShareContent.getName());
      String str = localShareContent.getUrl();
      // An empty URL means no thumbnail source, so the icon chosen from the file name is shown
      // directly.
      if (!str.equals(""))
      {
        // When the loader returns null, the file-name icon fills the view; the loader was handed
        // the ImageView, presumably to fill it later.
        Bitmap localBitmap = this.mImageGetter.loadBitmap(localViewHolderForGrid.image, localShareContent.getContentId(), str);
        if (localBitmap != null)
          localViewHolderForGrid.image.setImageBitmap(localBitmap);
        else
          localViewHolderForGrid.image.setImageDrawable(getIcon(localShareContent.getName()));
      }
      else
      {
        localViewHolderForGrid.image.setImageDrawable(getIcon(localShareContent.getName()));
      }
      if (isMultiSelect())
      {
        if (isSelectAll())
          localViewHolderForGrid.name.setTextColor(-16711936);
        else
          localViewHolderForGrid.name.setTextColor(this.contentList.contains(localShareContent) ? -16711936 : -16777216);
      }
      else
      {
        localViewHolderForGrid.name.setTextColor(this.contentList.contains(localShareContent) ? -16711936 : -16777216);
      }
    }
    return paramView;
  }

  /**
   * Builds or recycles a list row, the list counterpart of getGridView; only this layout has time,
   * size and checkbox views.
   */
  private View getListView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ShareListViewHolder localViewHolderForList;
    if ((paramView != null) && (paramView.getTag() != null) && ((paramView.getTag() instanceof ShareListViewHolder)))
    {
      localViewHolderForList = (ShareListViewHolder)paramView.getTag();
    }
    else
    {
      paramView = this.mLayoutInflater.inflate(R.layout.web_site_item, null);
      localViewHolderForList = new ShareListViewHolder(this);
      localViewHolderForList.name = ((TextView)paramView.findViewById(R.id.contentname));
      localViewHolderForList.image = ((ImageView)paramView.findViewById(R.id.contentimage));
      localViewHolderForList.time = ((TextView)paramView.findViewById(R.id.contenttime));
      localViewHolderForList.size = ((TextView)paramView.findViewById(R.id.contentsize));
      localViewHolderForList.checkBox = ((CheckBox)paramView.findViewById(R.id.item_chkbox));
      paramView.setTag(localViewHolderForList);
    }
    Object localObject = this.mSharedList.get(paramInt);
    if ((localObject instanceof ShareCatalog))
    {
      ShareCatalog localShareCatalog = (ShareCatalog)localObject;
      localViewHolderForList.name.setText(localShareCatalog.getName());
      localViewHolderForList.time.setText(FormatUtil.formatUpdateTime(localShareCatalog.getUpdateTime()));
      // Folders have no size, so the field is hidden; the ShareContent branch sets it visible
      // again because rows are recycled between both kinds.
      localViewHolderForList.size.setVisibility(View.GONE);
      localViewHolderForList.image.setImageResource(R.drawable.website_folder_default);
      if (isMultiSelect())
      {
        if (isSelectAll())
          localViewHolderForList.checkBox.setChecked(true);
        else
          localViewHolderForList.checkBox.setChecked(this.catalogList.contains(localShareCatalog));
      }
    }
    else if ((localObject instanceof ShareContent))
    {
      ShareContent localShareContent = (ShareContent)localObject;
      localViewHolderForList.name.setText(localShareContent.getName());
      // Files and folders format their time with different FormatUtil methods.
      localViewHolderForList.time.setText(FormatUtil.formatUpdateTimeWithoutTimeFixed(localShareContent.getUpdateTime()));
      localViewHolderForList.size.setText(FormatUtil.formatFileSize(localShareContent.getSize()));
      localViewHolderForList.size.setVisibility(View.VISIBLE);
      String str = localShareContent.getUrl();
      if (!str.equals(""))
      {
        Bitmap localBitmap = this.mImageGetter.loadBitmap(localViewHolderForList.image, localShareContent.getContentId(), str);
        if (localBitmap != null)
          localViewHolderForList.image.setImageBitmap(localBitmap);
        else
          localViewHolderForList.image.setImageDrawable(getIcon(localShareContent.getName()));
      }
      else
      {
        localViewHolderForList.image.setImageDrawable(getIcon(localShareContent.getName()));
      }
      if (isMultiSelect())
      {
        if (isSelectAll())
          localViewHolderForList.checkBox.setChecked(true);
        else
          localViewHolderForList.checkBox.setChecked(this.contentList.contains(localShareContent));
      }
    }
    // The listener is rebuilt on each bind with the current position and cleared outside
    // multi-select mode, so a recycled checkbox never reports a toggle for the position it held
    // before.
    if (isMultiSelect())
    {
      localViewHolderForList.checkBox.setVisibility(View.VISIBLE);
      localViewHolderForList.checkBox.setOnCheckedChangeListener(new ShareCheckBoxListener(this, paramInt));
    }
    else
    {
      localViewHolderForList.checkBox.setVisibility(View.GONE);
      localViewHolderForList.checkBox.setOnCheckedChangeListener(null);
    }
    return paramView;
  }

  /**
   * Sorting is done by the server: the sort key is sent again as both catalogSortType and
   * contentSortType.
   */
  public void doSort(String paramString)
  {
    getData(paramString);
  }

  public List getAllList()
  {
    return this.mSharedList;
  }

  @Override
  public int getCount()
  {
    // Reports zero rows until data has arrived and mSharedList is set.
    if (this.mSharedList == null)
      return 0;
    return this.mSharedList.size();
  }

  /**
   * Loads with sort key "0".
   */
  public void getData()
  {
    getData("0");
  }

  /**
   * Sends one asynchronous request and returns right away; the parsed reply arrives later through
   * setData. Type 1 uses ParsedXmlCallback and the ownerMSISDN parameter, while type 2 uses
   * ParsedXmlAltCallback and MSISDN.
   */
  public void getData(String paramString)
  {
    switch (this.currentType)
    {
    // Any type other than 1 or 2 sends nothing.
    default:
      return;
    case 1:
      ArrayList localArrayList1 = new ArrayList();
      localArrayList1.add(new NameValuePair("ownerMSISDN", WebSiteActivity.getAccountID()));
      Log.i("ShareAdapter", WebSiteActivity.getAccountID());
      localArrayList1.add(new NameValuePair("catalogSortType", paramString));
      localArrayList1.add(new NameValuePair("contentSortType", paramString));
      localArrayList1.add(new NameValuePair("sortDirection", "0"));
      localArrayList1.add(new NameValuePair("startNumber", "-1"));
      localArrayList1.add(new NameValuePair("endNumber", "0"));
      localArrayList1.add(new NameValuePair("time", "20110101"));
      localArrayList1.add(new NameValuePair("type", "0"));
      localArrayList1.add(new NameValuePair("suffix", ""));
      localArrayList1.add(new NameValuePair("isUnread", "0"));
      ParsedXmlCallback localParsedXmlCallback = new ParsedXmlCallback(this);
      String str3 = RequestBuilder.buildXml("getShareToMeByTime", localArrayList1);
      HttpRequestThread localHttpRequestThread = new HttpRequestThread(NotepadServerConstants.URL_WEBSITE_SHARE, localParsedXmlCallback, str3);
      // Message 4 is queued before the thread starts, so the handler sees it before any result
      // message the request can produce.
      this.mHandler.sendEmptyMessage(4);
      localHttpRequestThread.start();
      return;
    // Case 2 is empty and leaves the switch, so the share-to-other request below runs only for
    // type 2.
    case 2:
    }
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new NameValuePair("MSISDN", WebSiteActivity.getAccountID()));
    localArrayList.add(new NameValuePair("catalogSortType", paramString));
    localArrayList.add(new NameValuePair("contentSortType", paramString));
    localArrayList.add(new NameValuePair("sortDirection", "0"));
    localArrayList.add(new NameValuePair("startNumber", "-1"));
    localArrayList.add(new NameValuePair("endNumber", "0"));
    localArrayList.add(new NameValuePair("onlyCtnOrCtlg", "0"));
    ParsedXmlAltCallback localParsedXmlAltCallback = new ParsedXmlAltCallback(this);
    String str1 = RequestBuilder.buildXml("getShareToOther", localArrayList);
    String str2 = NotepadServerConstants.URL_WEBSITE_SHARE;
    HttpRequestThread localHttpRequestThread = new HttpRequestThread(str2, localParsedXmlAltCallback, str1);
    this.mHandler.sendEmptyMessage(4);
    localHttpRequestThread.start();
  }

  /**
   * Wraps the loader's bitmap for the file name in a new drawable on each call.
   */
  public Drawable getIcon(String paramString)
  {
    return new BitmapDrawable(this.iconUtils.loadIconForFile(paramString));
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.mSharedList.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The position itself serves as the id, so ids are not stable across reloads or re-sorts.
    return paramInt;
  }

  public int getType()
  {
    return this.currentType;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Uses the grid or list layout according to the inherited grid-mode flag.
    if (this.mSharedList.size() >= paramInt)
    {
      if (isGridView())
        return getGridView(paramInt, paramView, paramViewGroup);
      return getListView(paramInt, paramView, paramViewGroup);
    }
    return paramView;
  }

  /**
   * Toggles one item in the matching selection set and recolors its name at once, without
   * redrawing the whole grid. Items that are not ShareCatalog are cast to ShareContent.
   */
  public void gridViewMultiSelectClick(View paramView, int paramInt)
  {
    TextView localTextView = (TextView)paramView.findViewById(R.id.contentname);
    Object localObject = getItem(paramInt);
    if ((localObject instanceof ShareCatalog))
    {
      ShareCatalog localShareCatalog = (ShareCatalog)localObject;
      if (this.catalogList.contains(localShareCatalog))
      {
        this.catalogList.remove(localShareCatalog);
        Log.i("remove", "remove");
        localTextView.setTextColor(-16777216);
      }
      else
      {
        this.catalogList.add(localShareCatalog);
        Log.i("add", "add");
        localTextView.setTextColor(-16711936);
      }
    }
    else
    {
      ShareContent localShareContent = (ShareContent)localObject;
      if (this.contentList.contains(localShareContent))
      {
        this.contentList.remove(localShareContent);
        Log.i("remove", "remove");
        localTextView.setTextColor(-16777216);
      }
      else
      {
        this.contentList.add(localShareContent);
        Log.i("add", "add");
        localTextView.setTextColor(-16711936);
      }
    }
    // A single manual toggle ends select-all mode, so getGridView then colors each item by set
    // membership.
    setSelectAll(false);
  }

  /**
   * Handles only grid mode here; list rows change selection through the checkbox listener attached
   * in getListView.
   */
  public void onMultiSelect(View paramView, int paramInt)
  {
    if (isGridView())
    {
      gridViewMultiSelectClick(paramView, paramInt);
      return;
    }
  }

  @Override
  public void refreshListView()
  {
    // Posts message 1 without an obj payload, unlike the message that setData sends for loaded
    // data.
    this.mHandler.sendEmptyMessage(1);
  }

  /**
   * These callback variants are left empty.
   */
  @Override
  public void refreshListView(int paramInt)
  {
  }

  @Override
  public void refreshListView(String paramString, Bitmap paramBitmap, ImageView paramImageView)
  {
  }

  @Override
  public void remove(DownloadTask paramDownloadTask)
  {
  }

  /**
   * Rebuilds the selection sets from scratch. With true, every item is sorted into contentList or
   * catalogList; with false, or before any data has loaded, both sets end up empty.
   */
  public void selectAll(boolean paramBoolean)
  {
    setSelectAll(paramBoolean);
    this.contentList.clear();
    this.catalogList.clear();
    if ((paramBoolean) && (this.mSharedList != null))
    {
      Iterator localIterator = this.mSharedList.iterator();
      while (localIterator.hasNext())
      {
        Object localObject = localIterator.next();
        if ((localObject instanceof ShareContent))
          this.contentList.add((ShareContent)localObject);
        else
          this.catalogList.add((ShareCatalog)localObject);
      }
    }
  }

  /**
   * Callback from the XML parsers. Code 0 carries a ListResult whose items are passed on as
   * message 1; codes 1 and 2 become empty messages 2 and 3; any other code is ignored.
   */
  @Override
  public void setData(int paramInt, Object paramObject)
  {
    if (paramInt == 0)
    {
      Message localMessage = this.mHandler.obtainMessage();
      // Assumes paramObject is a ListResult whenever the code is 0; any other type fails the cast.
      localMessage.obj = ((ListResult)paramObject).items;
      localMessage.what = 1;
      this.mHandler.sendMessage(localMessage);
      return;
    }
    if (1 == paramInt)
    {
      this.mHandler.sendEmptyMessage(2);
      return;
    }
    if (2 == paramInt)
    {
      this.mHandler.sendEmptyMessage(3);
      return;
    }
  }

  /**
   * Changes only the type; getData must be called again to load the list for the new type.
   */
  public void setType(int paramInt)
  {
    this.currentType = paramInt;
  }
}
