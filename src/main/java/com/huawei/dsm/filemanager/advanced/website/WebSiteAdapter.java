/*
 * Shows a web-disk directory listing as a list or grid, with folders first and files after, and
 * tracks which entries the user has selected. getWebSiteData builds the request parameters and
 * hands them to WebSiteDiskAction. Its DataCallback turns the outcome into a message for mHandler,
 * which stores a successful DiskListResult in mData and forwards every message to the
 * IListviewRefeasher so the screen can redraw. getView draws rows from mData and takes file
 * thumbnails from a weak-reference cache, which the thumbnail loader fills back in through
 * refreshListView. Selection lives in paired ID and object lists that the checkbox listener, the
 * grid click handler and the select-all and remove methods all keep updated together.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadTask;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;
import com.huawei.dsm.filemanager.download.util.ThumbnailImageLoader;
import com.huawei.dsm.filemanager.upload.util.IconLoader;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteDiskAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebSiteAdapter extends BaseAdapter implements ListRefreshCallback{

private IconLoader iconUtils;
private final String TAG = "WebSiteAdapter";
/**
 * 是否区分特殊文件夹
 */
boolean useSpecialIcon;
/**
 * web-site 特殊文件名标识
 */
private String MY_SHARE = "我共享的文件";
/**
 * These names and MY_SHARE are the thirteen folder names that getDrawableId matches by exact
 * string equality. When useSpecialIcon is on, such a folder gets its own icon, is moved to the
 * front of the list, and cannot be selected.
 */
private String MY_RECEIVED_SHARE = "我收到的共享文件";
private String MY_FOLDERS = "我的文件夹";
private String MY_SMS = "我的短信";
private String MY_CONTACTS = "我的通讯录";
private String MY_APP = "我的软件";
private String MY_DOCUMENT = "我的文件";
private String MY_RECORD = "我的录音";
private String MY_WALLPAPER = "我的壁纸";
private String MY_VIDEO = "我的视频";
private String MY_MUSIC = "我的音乐";
private String MY_PICTURE = "我的照片";
private String MY_BOOK = "我的图书";

private boolean mIsShowCheckBox = false;
/**
 * The ID lists drive membership tests and the checked or coloured state of rows. The Rename lists
 * hold the matching item objects. Every add, remove and clear in this class updates both lists of
 * a pair together.
 */
ArrayList<String> mFolderSelectList = new ArrayList<String>();
ArrayList<String> mFileSelectList = new ArrayList<String>();
ArrayList<DiskCatalogInfo> mFolderSelectListRename = new ArrayList<DiskCatalogInfo>();
ArrayList<DiskContentInfo> mFileSelectListRename = new ArrayList<DiskContentInfo>();

/**
 * Indexed by mLayout, so 0 means list and 1 means grid. Only the list branch of getView reads this
 * array; the grid branch inflates its layout directly.
 */
private static final int[] LAYOUT_DEFAULT = new int[] {
		                                                        R.layout.web_site_item, 
		                                                        R.layout.web_site_item_grid };	
	private int mLayout = 0;	
private LayoutInflater mLayoutInflater;
/**
 * Replaced only when a response arrives with errcode "0". A failed request leaves the previous
 * listing in place.
 */
DiskListResult mData;
Context mContext;
Handler mHandler;
IListviewRefeasher mRefeasher;
public WebSiteAdapter(Context context,IListviewRefeasher listen) {
	// The Handler is created without a Looper argument, so it binds to the thread that runs the
	// constructor. Every callback it makes, including the Toasts, therefore runs on that thread.
	mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// While no listener is set, messages are dropped entirely, so even a successful result
			// is not stored in mData.
			if (mRefeasher != null) {
			 switch (msg.what) {
			case HTTP_REQUEST_SUCCESS:
				
				if(msg.obj!=null){
					// A response that parses but carries a non-"0" errcode is rewritten as
					// HTTP_CONNECT_FAILED before the listener sees it.
					if(((DiskListResult)msg.obj).errcode.equals("0")){
						mData = (DiskListResult)msg.obj; 
						mRefeasher.refeash(msg);
						Log.i("evening","in WebSiteAdapter mData.errcode is ====="+mData.errcode);
					}else{
						msg.what=WebSiteAdapter.HTTP_CONNECT_FAILED;
						mRefeasher.refeash(msg);
						Toast.makeText(mContext, R.string.webdisk_request_fail,Toast.LENGTH_LONG).show();
					}
				}else{
						msg.what=WebSiteAdapter.HTTP_CONNECT_FAILED;
						mRefeasher.refeash(msg);
						Toast.makeText(mContext, R.string.webdisk_request_fail,Toast.LENGTH_LONG).show();
				}						
				break;
			case HTTP_CONNECT_FAILED:
			
				mRefeasher.refeash(msg);
				Toast.makeText(mContext, R.string.webdisk_request_fail, Toast.LENGTH_LONG).show();
				break;
			case HTTP_PARSEXML_FALIED:
				mRefeasher.refeash(msg);
				Toast.makeText(mContext, R.string.webdisk_parse_fail, Toast.LENGTH_LONG).show();
				break;
			case HTTP_SEND_REQUEST:
			
				mRefeasher.refeash(msg);
				break;
			case HTTP_REFEASH:
				mRefeasher.refeash(msg);
				break;
			}
			 super.handleMessage(msg);
			}
		}
	};
	// Result ids map to messages as follows: 0 means data (what=1, equal to HTTP_REQUEST_SUCCESS),
	// 1 means connection failure and 2 means parse failure. Other ids are ignored.
	mHttpDataListener = new DataCallback() {
		@Override
		public void setData(int id, Object str) {
			if (id == 0) {// done
				Message msg = new Message();
				msg.obj = str;
				msg.what = 1;
				// The special folders are sorted on the callback's thread before the message is
				// posted, so mData never holds the unsorted order.
				if (useSpecialIcon) {
					Log.i(TAG, "start sort for special catalogs");
					doSortForSpecialCatalog(((DiskListResult) str)
							.catalogList);
				}
				mHandler.sendMessage(msg);
			} else if (1 == id) {
				mHandler.sendEmptyMessage(WebSiteAdapter.HTTP_CONNECT_FAILED);
			} else if (2 == id) {
				mHandler.sendEmptyMessage(WebSiteAdapter.HTTP_PARSEXML_FALIED);
			}
		}
		}
	;
	this.mContext = context;
	// Both loaders receive this adapter as their ListRefreshCallback, so finished images come back
	// through refreshListView.
	mImageGetter = new ThumbnailImageLoader(this);		
	iconUtils = new IconLoader(mContext, this);
	mLayoutInflater =LayoutInflater.from(mContext);		mRefeasher = listen;
};

/**
 * 在需要的情况下将特定的文件夹(最多8个)移到列表前面
 * 
 * @param s
 */
final void doSortForSpecialCatalog(ArrayList<DiskCatalogInfo> s) {
	// A list of exactly 5 or 8 catalogs is left as it is. In any other case, up to 8 special
	// folders are pulled out in scan order. The index does not advance after a removal, because
	// the next element slides into the same slot.
	if (s.size() == 5 || s.size() == 8) {
		return;
	}
	ArrayList<DiskCatalogInfo> extractList = new ArrayList<DiskCatalogInfo>();
	int count = 0;
	int i = 0;
	while (i < s.size() && count != 8) {
		if (getDrawableId(s.get(i).catalogName) != -1) {
			count++;
			extractList.add(s.remove(i));
		} else {
			i++;
		}
	}
	// Inserting each extracted folder at index 0 reverses their relative order. For example, [A,
	// 我的音乐, B, 我的照片] becomes [我的照片, 我的音乐, A, B].
	while (extractList.size() > 0) {
		s.add(0, extractList.remove(0));
	}
}

@Override
public int getCount() {
	// With no data, the count of 1 gives a single placeholder row, which getView draws as a bare
	// ImageView.
	return mData == null ? 1 : (mData.catalogList.size() 
			+ mData.contentList.size());
}

public DiskListResult getData() {
	return mData;
}

public Bitmap getIcon(String fileName) {
	return iconUtils.loadIconForFile(fileName);
}

public boolean getIsShowCheckBoxFlag() {
	return mIsShowCheckBox;
}

@Override
public Object getItem(int arg0) {
	// Positions run over the folders first and then the files. With 3 folders, position 5 maps to
	// contentList index 2.
	if(arg0 < mData.catalogList.size())
		return mData.catalogList.get(arg0);
	else
		return mData.contentList.get(arg0 - mData.catalogList.size());
}

@Override
public long getItemId(int arg0) {
	return arg0;
}

public ArrayList<String> getSelectFileList() {
	return mFileSelectList;
}

public ArrayList<DiskContentInfo> getSelectFileListRename() {
	return mFileSelectListRename;
}

public ArrayList<String> getSelectFolderList() {
	return mFolderSelectList;
}

public ArrayList<DiskCatalogInfo> getSelectFolderListRename() {
	return mFolderSelectListRename;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	//Notice： convertView 是View的缓存，只需要从xml里加载一次就行
	View view = convertView;
	ListViewHolder listViewHolder = null;
	GridViewHolder gridViewHolder = null;
	String keyUrl = null;
	if(mData == null)
	{
		view = new ImageView(mContext);
	}
	else if(mData.catalogList.size()+mData.contentList.size() >= position)
	{
		// A recycled view is reused only if its tag is the holder type for the current layout.
		// After setLayout switches layouts, old views are inflated afresh instead of being reused.
		int layout = LAYOUT_DEFAULT[mLayout];
		if (mLayout == 0) {
		if (convertView != null
				&& convertView.getTag() != null
				&& convertView.getTag() instanceof ListViewHolder) {
			listViewHolder = (ListViewHolder) convertView.getTag();
		} else {
		  	   view = mLayoutInflater.inflate(layout, null);   		   
		  	    listViewHolder = new ListViewHolder();			
		  	    listViewHolder.name = (TextView)view.findViewById(R.id.contentname);
		  	    listViewHolder.image = (ImageView)view.findViewById(R.id.contentimage);
		  	    listViewHolder.time = (TextView)view.findViewById(R.id.contenttime);
		  	    listViewHolder.size = (TextView)view.findViewById(R.id.contentsize);
		  	    listViewHolder.checkBox = (CheckBox) view
		  	    .findViewById(R.id.item_chkbox);
		  	    view.setTag(listViewHolder);			
			}
		
		if (position < mData.catalogList.size()) {
			listViewHolder.name.setText(mData.catalogList.get(position).catalogName);			
			listViewHolder.size.setVisibility(View.GONE);
			listViewHolder.time.setText(FormatUtil.formatUpdateTime(mData.catalogList.get(position).updateTime));				
			keyUrl = mData.catalogList.get(position).catalogID;
			if (useSpecialIcon) {
				int drawableId = getDrawableId(mData.catalogList.get(position).catalogName);
				if(drawableId != -1){
					listViewHolder.image.setImageResource(drawableId);
					// Special folders have their checkbox disabled, which matches selectAllOrNone
					// skipping them.
					listViewHolder.checkBox.setEnabled(false);
				}else{
					listViewHolder.image.setImageResource(R.drawable.website_folder_default);
					listViewHolder.checkBox.setEnabled(true);
				}
			} else {
				listViewHolder.image.setImageResource(R.drawable.website_folder_default);
				listViewHolder.checkBox.setEnabled(true);
			}
		} else {
			listViewHolder.name.setText(mData.contentList.get(position
					- mData.catalogList.size()).contentName);
			
			listViewHolder.time.setText(FormatUtil.formatUploadTime(mData.contentList.get(position
					- mData.catalogList.size()).updateTime));
			listViewHolder.size.setVisibility(View.VISIBLE);
			listViewHolder.size.setText(FormatUtil.formatFileSize(mData.contentList.get(position
					- mData.catalogList.size()).contentSize));
			listViewHolder.checkBox.setEnabled(true);
			Bitmap photo=null;
			keyUrl = mData.contentList.get(position
					- mData.catalogList.size()).contentID;
			
			// Thumbnails are cached by contentID. A missing entry, or one whose bitmap has been
			// garbage-collected, triggers a reload.
			WeakReference<Bitmap> bitmapReference = bitmaps.get(keyUrl);
			if (bitmapReference == null
					|| (photo = bitmapReference.get()) == null) {
				String url = mData.contentList.get(position
						- mData.catalogList.size()).thumbnailURL;
				if (!url.equals("")) {
					photo = mImageGetter.loadBitmap(listViewHolder.image, keyUrl, url);
				}
					// If the loader yields no bitmap, the file-type icon from IconLoader is shown
					// and cached under the same key. refreshListView can later replace that entry
					// with a bitmap it receives.
					if (photo == null) {
						photo = getIcon(mData.contentList.get(position
								- mData.catalogList.size()).contentName);
					}
					bitmaps.put(keyUrl, new WeakReference<Bitmap>(photo));
			}
			listViewHolder.image.setImageBitmap(photo);

		}
		// The checkbox state is restored from the selection lists before a new listener bound to
		// this row's key and position is attached.
		listViewHolder.setChecked(isItemChecked(keyUrl, position));
		listViewHolder.setCheck(new ListViewCheckListener(keyUrl, position), mIsShowCheckBox);

	} else {
		
		if (convertView != null
				&& convertView.getTag() != null
				&& convertView.getTag() instanceof GridViewHolder) {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		} else {
			view = mLayoutInflater.inflate(R.layout.web_site_item_grid, null);   
		 	gridViewHolder = new GridViewHolder();			
		 	gridViewHolder.name = (TextView)view.findViewById(R.id.contentname);
		 	gridViewHolder.image = (ImageView)view.findViewById(R.id.contentimage);
		 	view.setTag(gridViewHolder);			
		}
		
		if (position < mData.catalogList.size()) {
			gridViewHolder.name.setText(mData.catalogList.get(position).catalogName);

			if (useSpecialIcon) {
				int drawableId = getDrawableId(mData.catalogList.get(position).catalogName);
				if(drawableId != -1){
					gridViewHolder.image.setImageResource(drawableId);
				}else{
					gridViewHolder.image.setImageResource(R.drawable.website_folder_default);
				}
			} else {
				gridViewHolder.image.setImageResource(R.drawable.website_folder_default);
			}
			// In the grid, selection is shown by green (0xff00ff00) versus black (0xff000000) name
			// text rather than by a checkbox.
			gridViewHolder.name
					.setTextColor(mFolderSelectList
							.contains(mData.catalogList.get(position).catalogID) ? 0xff00ff00 : 0xff000000);
		} else {
			gridViewHolder.name.setText(mData.contentList.get(position
					- mData.catalogList.size()).contentName);			
			keyUrl = mData.contentList.get(position
					- mData.catalogList.size()).contentID;
			Bitmap photo=null;
			WeakReference<Bitmap> bitmapReference = bitmaps.get(keyUrl);
			if (bitmapReference == null
					|| (photo = bitmapReference.get()) == null) {
				final String url = mData.contentList.get(position
						- mData.catalogList.size()).thumbnailURL;
				if (!url.equals("")) {
					photo = mImageGetter.loadBitmap(gridViewHolder.image, keyUrl, url);
				}
					if (photo == null) {
						photo = getIcon(mData.contentList.get(position
								- mData.catalogList.size()).contentName);
					}
					bitmaps.put(keyUrl, new WeakReference<Bitmap>(photo));
			}
			gridViewHolder.image.setImageBitmap(photo);
			gridViewHolder.name
					.setTextColor(mFileSelectList
							.contains(mData.contentList.get(position
									- mData.catalogList.size())
									.contentID) ? 0xff00ff00 : 0xff000000);
		}
	}
	}
	return view;
}
/**
 * Returns the dedicated drawable for one of the special folder names, or -1 for any other name.
 * Callers treat -1 as "ordinary folder" when sorting, choosing icons and deciding whether an entry
 * can be selected.
 */
private int getDrawableId(String name) {
	if (name.equals(this.MY_FOLDERS)) {
		return R.drawable.website_folder_my_folder;
	} else if (name.equals(this.MY_APP)) {
		return R.drawable.website_folder_my_app;
	} else if (name.equals(this.MY_BOOK)) {
		return R.drawable.website_folder_my_book;
	} else if (name.equals(this.MY_CONTACTS)) {
		return R.drawable.website_folder_my_contact;
	} else if (name.equals(this.MY_DOCUMENT)) {
		return R.drawable.website_folder_my_file;
	} else if (name.equals(this.MY_MUSIC)) {
		return R.drawable.website_folder_my_music;
	} else if (name.equals(this.MY_PICTURE)) {
		return R.drawable.website_folder_my_photo;
	} else if (name.equals(this.MY_RECEIVED_SHARE)) {
		return R.drawable.website_folder_share_to_me;
	} else if (name.equals(this.MY_RECORD)) {
		return R.drawable.website_folder_my_recording;
	} else if (name.equals(this.MY_SHARE)) {
		return R.drawable.website_folder_my_share;
	} else if (name.equals(this.MY_SMS)) {
		return R.drawable.website_folder_my_sms;
	} else if (name.equals(this.MY_VIDEO)) {
		return R.drawable.website_folder_my_video;
	} else if (name.equals(this.MY_WALLPAPER)) {
		return R.drawable.website_folder_my_wrapper;
	}
	return -1;
}
class GridViewHolder {
	public ImageView image;
	public TextView name;
}

class ListViewHolder {
	public TextView name;
	public TextView size;
	public ImageView image;
	public TextView time;
	public CheckBox checkBox;
	/**
	 * Shows or hides the checkbox according to the multi-select flag. Hidden checkboxes fail
	 * isShown, which makes ListViewCheckListener ignore them.
	 */
	public void setCheck(CompoundButton.OnCheckedChangeListener checkListener,
			boolean isShowCheckBoxFlag) {
		checkBox.setOnCheckedChangeListener(checkListener);
		if (isShowCheckBoxFlag)
			checkBox.setVisibility(CheckBox.VISIBLE);
		else
			checkBox.setVisibility(CheckBox.GONE);
	}
	public void setChecked(boolean b) {
		checkBox.setChecked(b);
	}
}

/**
 * The clicked view's name text decides whether the entry is a special folder. Selection toggles by
 * membership in the ID list, and the text colour is updated directly on the clicked view rather
 * than through a redraw.
 */
private void gridViewMultiSelectClick(View arg0, int position) {
	TextView textView = ((TextView) arg0.findViewById(R.id.contentname));
	if (useSpecialIcon
			&& this.getDrawableId(textView.getText().toString()) != -1) {
		Toast.makeText(mContext, R.string.webdisk_cant_select, Toast.LENGTH_SHORT)
				.show();
	} else {

		Object o = getItem(position);
		if (o instanceof DiskCatalogInfo) {
			DiskCatalogInfo item = (DiskCatalogInfo) o;
			String path = item.catalogID;
			if (mFolderSelectList.contains(path)) {
				mFolderSelectList.remove(path);
				mFolderSelectListRename.remove(item);
				Log.i("remove", "remove");
				textView.setTextColor(0xff000000);
			} else {
				mFolderSelectList.add(path);
				mFolderSelectListRename.add(item);
				Log.i("add", "add");
				textView.setTextColor(0xff00ff00);
			}
		} else {
			DiskContentInfo item = (DiskContentInfo) o;
			String path = item.contentID;
			if (mFileSelectList.contains(path)) {
				mFileSelectList.remove(path);
				mFileSelectListRename.remove(item);
				Log.i("remove", "remove");
				textView.setTextColor(0xff000000);
			} else {
				mFileSelectList.add(path);
				mFileSelectListRename.add(item);
				Log.i("add", "add");
				textView.setTextColor(0xff00ff00);
			}
		}
	}
	}

/**
 * Any object that is not a DiskCatalogInfo is treated as a file.
 */
public void removeFromList(Object object, String path) {
	if (object instanceof DiskCatalogInfo) {
		mFolderSelectList.remove(path);
		mFolderSelectListRename.remove(object);
	} else {
		mFileSelectList.remove(path);
		mFileSelectListRename.remove(object);
	}
}

/**
 * Select-all rebuilds both list pairs from mData and skips special folders when useSpecialIcon is
 * on. Only the lists change; no views are refreshed here. Nothing happens while mData is null.
 */
public void selectAllOrNone(boolean selectAll) {
	if (mData != null) {
		if (selectAll) {
			mFolderSelectList.clear();
			mFolderSelectListRename.clear();
			for (DiskCatalogInfo item : mData.catalogList) {
				if (useSpecialIcon
						&& this.getDrawableId(item.catalogName) != -1) {
					continue;
				}
				String id = item.catalogID;
				mFolderSelectList.add(id);
				mFolderSelectListRename.add(item);
			}
			mFileSelectList.clear();
			mFileSelectListRename.clear();
			for (DiskContentInfo item : mData.contentList) {
				String id = item.contentID;
				mFileSelectList.add(id);
				mFileSelectListRename.add(item);
			}
		} else {
			mFolderSelectListRename.clear();
			mFileSelectListRename.clear();
			mFolderSelectList.clear();
			mFileSelectList.clear();
		}
	}
}
/**
 * The result does not come back from this method; it arrives later through mHttpDataListener and
 * mHandler.
 */
public void getWebSiteData(String mobile,String catalogid, 
		String startnumber,String  endnumber,String  entryShareCatalog,String catalogSortType){
	ArrayList<NameValuePair> parmList = new ArrayList<NameValuePair>();
	parmList.add(new NameValuePair("MSISDN", mobile));
	parmList.add(new NameValuePair("catalogID", catalogid));
	parmList.add(new NameValuePair("entryShareCatalogID", ""));
	parmList.add(new NameValuePair("filterType", "0"));
	parmList.add(new NameValuePair("catalogSortType", "0"));
	parmList.add(new NameValuePair("contentType", "0"));
	parmList.add(new NameValuePair("contentSortType", catalogSortType));
	parmList.add(new NameValuePair("sortDirection", "0"));
	parmList.add(new NameValuePair("startNumber", startnumber));
	parmList.add(new NameValuePair("endNumber", null));
	
	WebSiteDiskAction action = new WebSiteDiskAction(mHttpDataListener);
	// HTTP_SEND_REQUEST is queued before the fetch starts, so the listener receives it ahead of
	// the result if the result is posted after this call.
	mHandler.sendEmptyMessage(HTTP_SEND_REQUEST);
	action.fetchDisk("getDisk", parmList);
}

/**
 * Only the grid (mLayout 1) handles taps as selection; the list layout selects through its
 * checkboxes.
 */
public void onMultiSelect(View arg0, int position) {
	if (mLayout == 1)
		gridViewMultiSelectClick(arg0, position);
}

@Override
public void refreshListView() {
	
}

@Override
public void refreshListView(final int position) {
	
}
/**
 * Bitmaps received here are cached under the given url key. HTTP_REFEASH is posted so the listener
 * is notified on mHandler's thread, whichever thread called this method.
 */
@Override
public void refreshListView(String url, Bitmap bitmap, ImageView imageView) {
	if (url != null && bitmap != null) {
		bitmaps.put(url, new WeakReference<Bitmap>(bitmap));
	}
	mHandler.sendEmptyMessage(HTTP_REFEASH);
}
@Override
public void remove(DownloadTask dt) {
	
}

/**
 * Captures the row's key and position at bind time. When the checkbox is shown, a change toggles
 * the selection by list membership rather than by the checked value it reports.
 */
class ListViewCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

private String cString = "";
private int position = 0;

public ListViewCheckListener(String cString, int position) {
	super();
	this.cString = cString;
	this.position = position;
}

@Override
public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
	if (arg0.isShown()) {
		if (position < mData.catalogList.size()) {
			if (!mFolderSelectList.contains(cString)) {
				Log.d("md", "folder isChecked---->>"+position);
				mFolderSelectList.add(cString);
				mFolderSelectListRename.add((DiskCatalogInfo) getItem(position));
			} else {
				mFolderSelectList.remove(cString);
				mFolderSelectListRename.remove((DiskCatalogInfo) getItem(position));
				Log.d("md", "folder isChecked-not--->>"+position);
			}
		} else {
			if (!mFileSelectList.contains(cString)) {
				Log.d("md", "isChecked---->>");
				mFileSelectList.add(cString);
				mFileSelectListRename.add((DiskContentInfo) getItem(position));
			} else {
				mFileSelectList.remove(cString);
				mFileSelectListRename.remove((DiskContentInfo) getItem(position));
				Log.d("md", "isChecked-not--->>");
			}
		}
	}
}
}
/**
 * The position decides whether the key is checked against the folder IDs or the file IDs, which
 * keeps folders and files with the same ID apart.
 */
private boolean isItemChecked(String url,int position) {
	boolean b=false;
	if(position < mData.catalogList.size()){
		if(mFolderSelectList.contains(url)){
			b=true;
		}
	}else{
		if (mFileSelectList.contains(url)) {
			b=true;
		}
	}
	
	return b;
}

private ThumbnailImageLoader mImageGetter;
/**
 * Message codes shared by the DataCallback and mHandler. The success case is posted by value as 1.
 */
public static final int HTTP_REQUEST_SUCCESS =1;
public static final int HTTP_CONNECT_FAILED = 2;
public static final int HTTP_PARSEXML_FALIED = 3;
public static final int HTTP_SEND_REQUEST = 4;
public static final int HTTP_REFEASH=5;
/**
 * Weak references let cached thumbnails be garbage-collected. getView reloads any entry whose
 * referent has been cleared.
 */
private Map<String, WeakReference<Bitmap>> bitmaps = new HashMap<String, WeakReference<Bitmap>>();
private DataCallback mHttpDataListener;
public void setIsShowCheckBoxFlag(boolean b) {
	mIsShowCheckBox=b;
}
/**
 * 0 selects the list branch of getView and any other value selects the grid branch, but only 1
 * enables tap selection in onMultiSelect.
 */
public void setLayout(int layout) {
	mLayout = layout;
}
public void setListener(IListviewRefeasher listen) {
	mRefeasher = listen;
}
/**
 * Sets the same flag as setIsShowCheckBoxFlag.
 */
public void setIsMultiSelect(boolean b) {
	this.mIsShowCheckBox=b;
}

public void setUseSpecialIcon(boolean s) {
	useSpecialIcon = s;
}

}
