/*
 * Browses one account's remote disk as a tree of catalogs, showing the catalogs first and then the
 * files of the current catalog through a single WebSiteAdapter that feeds both a list view and a
 * grid view. Opening a catalog pushes it onto cataloginfoStack, stores its ID in currentcatalogID
 * and asks the adapter to fetch its children; Back pops the stack and reloads the new top.
 * mFolderType is derived from a catalog's name at a fixed stack depth, and it decides what the
 * upload button, the one-key upload and some menu items do. Uploads, copy, move and share each
 * start a sub-activity, and onActivityResult passes the returned data to WebSiteFileAction,
 * UploadHelper or WebDiskShareAction. The static isGridView and isMutiSelected are shared with
 * other classes and are reset in finish.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.DsmFileManager;
import com.huawei.dsm.filemanager.LocalSearchResults;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.util.LoadUploadDataListener;
import com.huawei.dsm.filemanager.advanced.website.util.UploadDataIndexUtil;
import com.huawei.dsm.filemanager.download.DownloadManager;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.webdisk.FileOpenListener;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskShareAction;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteCreateCatalogAction;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteFileAction;
import com.huawei.dsm.filemanager.util.account.ImageUtil;
import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.FriendInfo;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Stack;

/**
 * Listens for clicks on the upload, create and refresh buttons; the scroll callbacks are
 * registered on the list view but have empty bodies.
 */
public class WebSiteActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	String TAG = "WebSiteActivity";
	public static final int REQUEST_CODE_LOGIN = 20;

	/**
	 * Folder type codes stored in mFolderType by setFolderType; MY_BOOK_AND_DOCS stands for both
	 * the book and the docs folders, and any code other than MY_FOLDER reaches LocalSearchResults
	 * as its "type" extra.
	 */
	public static final int MY_WALLPAPER = 0;
	public static final int MY_MUSIC = 2;
	public static final int MY_APP = 3;
	public static final int MY_BOOK_AND_DOCS = 4;
	public static final int MY_FILE = 9;
	public static final int MY_PHOTE = 11;
	public static final int MY_VEDIO = 12;
	public static final int MY_RECORD = 13;
	public static final int MY_FOLDER = 10;

	/**
	 * Item IDs passed to menu.add and matched in onOptionsItemSelected; onPrepareOptionsMenu
	 * addresses items by position instead, so MENU_GRID (7) is item 6.
	 */
	public static final int MENU_WEBSITE_INFO = 5;
	public static final int MENU_SORT = 4;
	private static final int MENU_NEE_FOLDER = 1;
	public static final int MENU_ONEKEY_UPLOAD = 6;
	public static final int MENU_UOLOAD_MANAGER = 3;
	private static final int MENU_UOLOAD_ACTION = 2;
	public static final int MENU_GRID = 7;
	public static final int MENU_LIST = 8;
	public static final int MENU_REFRESH = 9;
	public static final int MENU_MUTI_SELECT = 10;
	public static final int MENU_MUTI_SELECT_CANCEL = 11;

	public static final int SHOW_TOAST = 20;
	public static final int SHOW_PROGRESS = 2;

	/**
	 * Request codes for startActivityForResult, all resolved in the single switch in
	 * onActivityResult, so no two of them (RESULT_CAPTURE_RECORDER_SOUND included) may share a
	 * value.
	 */
	private static final int REQUEST_CODE_CAPTURE_IMAGE = 0;
	public static final int REQUEST_CODE_MOVE_CONTENT = 3;
	public static final int REQUEST_CODE_COPY_CONTENT = 4;
	public static final int REQUEST_CODE_COPY_CATALOG = 6;
	private static final int REQUEST_CODE_TAKE_VIDEO = 7;
	public static final int REQUEST_CODE_MOVE_CATALOG = 5;
	private static final int REQUEST_CODE_LOCAL_IMAGE = 2;
	private final int REQUEST_SHARE_VIEW = 14;

	private static final int REQUEST_MUTI_MOVE = 11;
	private static final int REQUEST_MUTI_COPY = 10;
	public static final int REQUEST_PICK_FRIENDS_FOR_SHARE = 13;
	public static final int REQUEST_PICK_FRIENDS_FOR_MULTI_SHARE = 12;
	private static final int REQUEST_SEARCH_PAGE = 9;
	/**
	 * Extra keys sent to ShareActivity; the grid flag is read back under REQUEST_SHARE_VIEW to
	 * restore the layout.
	 */
	public static final String FLAG_ISGRIDVIEW_KEY = "grid_flag";
	public static final String FLAG_SHARE_TYPE_KEY = "share_flag";
	/**
	 * Static so that other classes can read it. getMenuList toggles it, it is cleared on Back to
	 * root and in finish, and onPrepareOptionsMenu uses it to pick the multi-select menu item to
	 * show.
	 */
	public static boolean isMutiSelected = false;

	LinearLayout mApptoolsbar;
	private File mCaptureImageFile;
	private ImageView mCreate;
	/**
	 * Handed to the WebSiteAdapter built in setData.
	 */
	private IListviewRefeasher mRefeasher = new WebSiteListRefresher(this);
	private ImageView mRefresh;
	private TextView mPath;
	private ImageView mUpload;
	private GridView mWebSiteGridView;
	private ListView mWebSiteListView;
	/**
	 * Filled by setGridView with seven drawables and seven strings in matching order for the
	 * multi-select toolbar.
	 */
	int[] icons;
	int[] titles;
	RelativeLayout mCapacityLayout;
	private LinearLayout mSearchBar;
	/**
	 * itemId values understood by doActionAfterDialog: 0 creates a catalog, 1 renames a file, 2
	 * renames a catalog.
	 */
	private static final int DIALOG_FLAG_CREATECATALOG = 0;
	private static final int DIALOG_FLAG_RNAME_CONTENT = 1;
	private static final int DIALOG_FLAG_RNAME_CATALOG = 2;
	/**
	 * Path label shown at the top level, and the name of the root entry pushed by initView.
	 */
	private String currentName = "网盘";
	/**
	 * Capacity figures set by setDiskRestInfo and printed with an "M" suffix.
	 */
	private int mDiskRestCapacity = 0;
	private int mDiskTotalCapacity = 0;
	/**
	 * "root" is the ID of the top level; comparing against it switches root-only behaviour for
	 * menus, long-press items and the upload and create buttons.
	 */
	String currentcatalogID = "root";
	/**
	 * Starts as MY_FOLDER (10) and stays at that value until setFolderType matches a special name.
	 */
	private int mFolderType = 10;

	private String MY_FOLDER_ID;

	/**
	 * 消息模型
	 */
	private static final int MSG_REQUEST_SUCCESS = 0;
	/**
	 * Message codes for mHandler; this class posts MSG_REQUEST_SUCCESS from the refresh button and
	 * menu, and MSG_LISTVIEW_REFREASH after layout, selection or result changes.
	 */
	private static final int MSG_UPLOAD_FAIL = 1;
	private static final int MSG_LISTVIEW_REFREASH = 3;
	private static final int MSG_ONE_KEY_UPLOAD_TOAST = 4;
	private static final int MSG_ONE_KEY_UPLOAD_DIALOG = 5;
	private static final int MSG_DELETE_FAILED = 6;
	private static final int MSG_CREATE_FOLDER_MUTINAME = 10;
	private static final int MSG_CREATE_FOLDER_FAILED = 11;

	/**
	 * Used as the request code for the system sound recorder, and resolved in onActivityResult
	 * like the other request codes.
	 */
	private static final int RESULT_CAPTURE_RECORDER_SOUND = 8;

	/**
	 * Static display mode flag: updateLayout toggles it, the ShareActivity result restores it, and
	 * finish resets it to list mode.
	 */
	public static boolean isGridView = false;
	WebSiteAdapter mWebSiteAdapter;

	/**
	 * Extra key carrying the target catalog ID chosen in WebSiteCopyMoveActivity; when it is
	 * missing or empty, the copy or move result does nothing.
	 */
	public static final String COPY_MOVE_CATALOG_ID_KEY = "COPY_MOVE_CATALOG_ID_KEY";
	/**
	 * 返回事件监视--堆栈
	 */
	private Stack cataloginfoStack = new Stack();
	/**
	 * File last chosen by long press (set in doLongClickForContent); the single-file move and copy
	 * results read it.
	 */
	private DiskContentInfo content;
	/**
	 * Catalog last chosen by long press; the single-catalog move and copy results read it.
	 */
	private DiskCatalogInfo mOptionCatalog;

	/**
	 * Created lazily by getGeneralAciton and reused for every rename, move and copy.
	 */
	private WebSiteFileAction mGeneralAction;

	/**
	 * 是否全选标志位
	 */
	boolean isSelectAll = false;

	/**
	 * Set once showDiskCapacity has filled the capacity text; while it is true, later calls leave
	 * the text as it is.
	 */
	private boolean isShowCapacity = false;

	/**
	 * Package-private lists that REQUEST_PICK_FRIENDS_FOR_SHARE passes to addCatalogShare as the
	 * catalogs and files to share.
	 */
	ArrayList catalogList = new ArrayList();
	ArrayList contentList = new ArrayList();

	/**
	 * Static account shared by every instance and by static callers; read by every request this
	 * class sends.
	 */
	public static String accountID = "";

	/**
	 * Label for the file kind being one-key uploaded; oneKeyUpload sets it and
	 * alertDiologOneKeyUpload inserts it into the confirmation text.
	 */
	private String mCurrentOneKeyUploadType = "";

	/**
	 * 网盘返回消息判断
	 */
	Handler mHandler = new WebSiteHandler(this);

	/**
	 * Progress listener passed to every UploadHelper.uploadInBatches call.
	 */
	ProgressListener uploadlistener = new WebSiteUploadProgressListener(this);

	/**
	 * Receives the index loaded by UploadDataIndexUtil in oneKeyUpload.
	 */
	private LoadUploadDataListener mUploadOneKeyListener = new OneKeyUploadDataListener(this);

	/**
	 * 网盘特殊文件夹名
	 */
	private static final String MY_MUSIC_STR = "我的音乐";
	/**
	 * Special folder names; setFolderType and isSpecialCatalog compare against them only when the
	 * stack depth is exactly 2.
	 */
	private static final String MY_DOCS_STR = "我的文档";
	private static final String MY_APP_STR = "我的软件";
	private static final String MY_BOOK_STR = "我的图书";
	private static final String MY_WALLPAPER_STR = "我的壁纸";
	private static final String MY_FILE_STR = "我的文件";
	private static final String MY_PHOTE_STR = "我的照片";
	private static final String MY_VEDIO_STR = "我的视频";
	private static final String MY_RECORD_STR = "我的录音";
	private static final String MY_FOLDER_STR = "我的文件夹";

	/**
	 * 供监听类调用私有的onClick(int)
	 */
	static void clickItem(WebSiteActivity activity, int position) {
		// onClick(int) is private, so the item click listeners in this package reach it through
		// this static bridge.
		activity.onClick(position);
	}

	/**
	 * Clears the static flags so that the next instance opens in list mode without multi-select.
	 */
	@Override
	public void finish() {
		isGridView=false;
		isMutiSelected=false;
		super.finish();
	}

	/**
	 * 执行重命名
	 * 
	 * @param newFileName
	 * @param contentInfo
	 */
	final void sendRenameContent(String newFileName, DiskContentInfo contentInfo) {
		// Sends a one-element list holding a fixed marker string, together with the file ID, the
		// new name and the file's current description.
		ArrayList contentIDList = new ArrayList();
		contentIDList.add("modify to");
		getGeneralAciton().renameContent(getAccountID(), contentInfo.contentID,
				newFileName, contentInfo.contentDesc, contentIDList);

	}
	
	/**
	 * Index into the adapter's rename selection of files; the cast assumes the adapter holds only
	 * DiskContentInfo there.
	 */
	protected DiskContentInfo getWebSiteContentInfo(int index) {
		return (DiskContentInfo)mWebSiteAdapter.getSelectFileListRename().get(index);

	}

	/**
	 * Index into the adapter's rename selection of catalogs, cast to DiskCatalogInfo.
	 */
	protected DiskCatalogInfo getWebSiteCatalogInfo(int index) {
		return (DiskCatalogInfo)mWebSiteAdapter.getSelectFolderListRename().get(index);

	}

	/**
	 * The stack top is the catalog on screen: initView pushes the root first, so depth 1 is the
	 * top level and depth 2 is inside a top-level catalog.
	 */
	private void addCurrentCatalogToStack(DiskCatalogInfo catalog) {
		if (cataloginfoStack != null) {
			cataloginfoStack.add(catalog);
			Log.i("WebDiskTrace", " push stack");
		}
	}

	/**
	 * 重命名文件夹
	 * 
	 * @param newFolderName
	 * @param catalogInfo
	 */
	final void sendRenameCatalog(String newFolderName, DiskCatalogInfo catalogInfo) {
		ArrayList catalogIDList = new ArrayList();
		catalogIDList.add(catalogInfo.catalogID);
		// Catalog renames send only the catalog ID and the new name.
		getGeneralAciton().renameCatalog(getAccountID(), catalogInfo.catalogID,
				newFolderName);

	}

	/**
	 * 执行创建文件夹
	 * 
	 * @param folderName
	 */
	final void sentCreateCatalogRequest(final String folderName) {
		// New catalogs are created under the catalog now shown, with catalogType "0"; the outcome
		// goes to CreateCatalogCallback.
		ArrayList extra = new ArrayList();
		extra.add(new NameValuePair("parentcatalogID", getCurrentcatalogID()));
		extra.add(new NameValuePair("newcatalogName", folderName));
		extra.add(new NameValuePair("ownerMSISDN", getAccountID()));
		extra.add(new NameValuePair("catalogType", "0"));
		new WebSiteCreateCatalogAction(new CreateCatalogCallback(this))
				.createCatalog("creatCatalog", extra);
	}

	/**
	 * 刷新listview
	 */
	final void refeashListView() {
		// May run before setData has built the adapter; the one shared adapter refreshes both the
		// list and the grid.
		if (mWebSiteAdapter != null) {
			Log.i(TAG, "mWebSiteAdapter");
			mWebSiteListView.invalidate();
			mWebSiteAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Toggles between the two views that share one adapter: setLayout(1) means grid and
	 * setLayout(0) means list; the view being shown is looked up again if its field is null.
	 */
	private void updateLayout() {
		if (isGridView == false) {
			isGridView = true;
			if (mWebSiteGridView == null) {
				mWebSiteGridView = (GridView) this.findViewById(R.id.griditem);
			}
			mWebSiteListView.setVisibility(View.GONE);
			mWebSiteGridView.setVisibility(View.VISIBLE);

			mWebSiteAdapter.setLayout(1);
			mWebSiteAdapter.notifyDataSetChanged();

		} else {
			isGridView = false;
			if (mWebSiteListView == null) {
				mWebSiteListView = (ListView) this.findViewById(R.id.itemlist);
			}
			mWebSiteListView.setVisibility(View.VISIBLE);
			mWebSiteGridView.setVisibility(View.GONE);

			mWebSiteAdapter.setLayout(0);
			mWebSiteAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * onClick 回调
	 */
	@Override
	public void onClick(View view) {
		// Refresh reuses the MSG_REQUEST_SUCCESS path; create opens the name dialog with flag 0.
		switch (view.getId()) {
		case R.id.web_disk_upload:
			Log.i("WebDiskTrace", "getFolderType() is ==============="+getFolderType());
			showAccDialog();
			break;
		case R.id.web_disk_create:
			doActionAfterDialog(0, null, null);
			break;
		case R.id.web_disk_refresh:
			mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
			break;
		}
	}

	/**
	 * 上传方式选择
	 */
	private void showAccDialog() {
		// Photo, video and record folders get a two-item dialog (capture new or pick existing)
		// with a matching listener.
		CharSequence[] items = { "", "" };
		DialogInterface.OnClickListener listener;
		switch (getFolderType()) {
		case MY_PHOTE:
			items[0] = getResources().getString(R.string.webdisk_take_phote);
			items[1] = getResources().getString(R.string.webdisk_my_phote);
			listener = new ImageSourceListener(this);
			break;

		case MY_VEDIO:

			items[0] = getResources().getString(R.string.webdisk_take_vedio);
			items[1] = getResources().getString(R.string.webdisk_my_vedio);
			listener = new VideoSourceListener(this);
			break;

		case MY_RECORD:
			items[0] = getResources().getString(R.string.webdisk_take_record);
			items[1] = getResources().getString(R.string.webdisk_my_record);
			listener = new AudioSourceListener(this);
			break;

		// Every other type skips the dialog: MY_FOLDER opens DsmFileManager, and any other code,
		// for example MY_APP (3), opens LocalSearchResults with type 3.
		default:
			switchToSearchPageByIndex(getFolderType());
			return;
		}
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.website_upload_select)
				.setTitle(R.string.select_country).setInverseBackgroundForced(
						true).setItems(items, listener).create().show();
	}

	/**
	 * 启动系统录音
	 */
	final void startSoundRecorder() {
		// The recorder result comes back under this code and is resolved through the "_data"
		// column of the returned Uri.
		Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		startActivityForResult(intent, RESULT_CAPTURE_RECORDER_SOUND);
	}

	// 启动系统拍照
	final void startCapture() {
		// The photo file is named after the current time in milliseconds and kept in
		// mCaptureImageFile, so uploadFile can find it when REQUEST_CODE_CAPTURE_IMAGE returns
		// RESULT_OK.
		mCaptureImageFile = new File(NotepadServerConstants.CAPTURE_IMAGE_VIDEO_PATH +  Calendar.getInstance().getTimeInMillis() + ".jpg");
		ImageUtil.startCapture(this, mCaptureImageFile,
				REQUEST_CODE_CAPTURE_IMAGE);
	}

	// 启动系统拍视频
	final void startVideo() {
		// The returned video Uri is resolved to a file path in onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
	}

	/**
	 * 从本地取
	 * 
	 * @param action
	 */
	final void getLocalFile(String action) {
		Intent intent = new Intent();
		String type = "image/*";
		if (action.equals(getString(R.string.status_pick_image))) {
			type = "image/*";
		} else if (action.equals(getString(R.string.status_pick_audio))) {
			type = "audio/*";
		} else {
			type = "video/*";
		}
		intent.setType(type);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, action),
				REQUEST_CODE_LOCAL_IMAGE);
	}

	/**
	 * 选择搜索页面
	 * 
	 * @param index
	 */
	private void switchToSearchPageByIndex(int index) {
		// -1 means there is no page to open; the chosen file returns under REQUEST_SEARCH_PAGE and
		// is uploaded by receiveUriAndUpload.
		if (index != -1) {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			if (index == MY_FOLDER) {
				intent.setClass(this, DsmFileManager.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", index);
				intent.setClass(this, LocalSearchResults.class);
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, REQUEST_SEARCH_PAGE);
		}
	}

	/**
	 * 返回支持上传文件的类型
	 * 
	 * @return
	 */
	final int switchUploadType() {
		// Maps the folder type to the upload type code: photo 1, app 2, video 3, record 4, and -1
		// for every other type.
		int type = -1;
		if (getFolderType() == MY_PHOTE) {
			type = 1;
		} else if (getFolderType() == MY_VEDIO) {
			type = 3;
		} else if (getFolderType() == MY_RECORD) {
			type = 4;
		} else if (getFolderType() == MY_APP) {
			type = 2;
		}
			return type;
	}

	/**
	 * 上传文件
	 */
	private void uploadFile() {
		// Uploads the single pending file into the current catalog, then clears the field, so a
		// later call with no new file does nothing.
		if (mCaptureImageFile != null && mCaptureImageFile.exists()) {
			ArrayList fileNameList = new ArrayList();
			Log.i(TAG, Uri.fromFile(mCaptureImageFile) + "");
			fileNameList.add(mCaptureImageFile.getPath());

			UploadHelper.uploadInBatches(this, getAccountID(), fileNameList,
					getCurrentcatalogID(), uploadlistener);
			mCaptureImageFile = null;
		}

	}

	/**
	 * 接受回调Uri
	 */
	private void receiveUriAndUpload(final Intent intent) {
		// A null intent is ignored. A file-scheme Uri gives its path directly, any other scheme
		// goes through ImageUtil, and an IllegalArgumentException stops the upload.
		if (null != intent) {
			String filePath;
			try {
				Uri uri = intent.getData();
				Log.i(TAG, uri.toString());
				String scheme = uri.getScheme();
				if (scheme.equals("file")) {
					filePath = uri.getPath();
				} else {
					filePath = ImageUtil.getPathFromUri(
							WebSiteActivity.this, uri);
				}
			} catch (IllegalArgumentException e) {
				Log.e(TAG, e.toString());
				return;
			}
			mCaptureImageFile = new File(filePath);
			uploadFile();
		}
	}

	/**
	 * 执行一键上传内容查询
	 */
	private void oneKeyUpload() {
		// The menu item is visible only for types 1 to 4; for -1 no label is set and the else
		// branch below is taken.
		int type = switchUploadType();

		switch (type) {
		case 1:
			mCurrentOneKeyUploadType = getString(R.string.website_one_key_upload_image);
			break;
		case 2:
			mCurrentOneKeyUploadType = getString(R.string.website_one_key_upload_apk);
			break;
		case 3:
			mCurrentOneKeyUploadType = getString(R.string.website_one_key_upload_vedio);
			break;
		case 4:
			mCurrentOneKeyUploadType = getString(R.string.website_one_key_upload_music);
			break;
		}

		// Apps (2) and audio (4) use the three-argument index loader; images (1) and video (3)
		// pass an extra 1.
		if (type == 2 || type == 4) {
			new UploadDataIndexUtil(WebSiteActivity.this, type,
					mUploadOneKeyListener).loadDataIndex();
		} else {
			new UploadDataIndexUtil(WebSiteActivity.this, type,
					mUploadOneKeyListener, 1).loadDataIndex();
		}

	}

	/**
	 * Positions cover the catalogs first and then the files: with 3 catalogs, position 4 is file
	 * index 1. Nothing happens while the network is unavailable.
	 */
	private void onClick(int position) {
		if (!NetworkUtil.isNetworkAvailable(WebSiteActivity.this)) {
			(Toast.makeText(WebSiteActivity.this,
					R.string.network_is_unavailable, Toast.LENGTH_SHORT))
					.show();
			return;
		} else {

			DiskListResult ds = mWebSiteAdapter.getData();
			if (position < ds.catalogList.size()) {
				
				// Clears the selection and hides the capacity panel before leaving the current
				// listing.
				mWebSiteAdapter.selectAllOrNone(false);
				if (mCapacityLayout.getVisibility() == View.VISIBLE) {
					mCapacityLayout.setVisibility(View.GONE);
				}
				DiskCatalogInfo ci = (DiskCatalogInfo) ds.catalogList.get(position);
				String id = ci.catalogID;
				String mtext = ci.catalogName;

				// An entry with an empty ID is ignored.
				if (TextUtils.isEmpty(id)) {

					return;
				} else {
					Log.i("md", " currentcatalogID is " + id);
					Log.d("md", "index------------->>" + position);
					// At the top level, four fixed catalog names open their own activities instead
					// of this listing; the two share views return under REQUEST_SHARE_VIEW with
					// the grid flag.
					if (currentcatalogID.equals("root")) {
						if (mtext.equals("我的通讯录")) {
							Intent intent = new Intent();
							intent.setClass(WebSiteActivity.this,
									ContactActivity.class);
							intent.putExtra("catalogID", id);
							startActivity(intent);
							return;
						}
						if (mtext.equals("我的短信")) {
							Intent intent = new Intent();
							intent.setClass(WebSiteActivity.this,
									SmsActivity.class);
							intent.putExtra("catalogID", id);
							startActivity(intent);
							return;
						}
						if (mtext.equals("我收到的共享文件")) {
							Intent intent = new Intent();
							intent.setClass(WebSiteActivity.this,
									ShareActivity.class);
							intent.putExtra(FLAG_SHARE_TYPE_KEY, 1);
							intent.putExtra(FLAG_ISGRIDVIEW_KEY,isGridView);
							startActivityForResult(intent, REQUEST_SHARE_VIEW);
							return;
						}
						
						if (mtext.equals("我共享的文件")) {
							Intent intent = new Intent();
							intent.setClass(WebSiteActivity.this,
									ShareActivity.class);
							intent.putExtra(FLAG_SHARE_TYPE_KEY, 2);
							intent.putExtra(FLAG_ISGRIDVIEW_KEY,isGridView);
							startActivityForResult(intent, REQUEST_SHARE_VIEW);
							return;
						}

					}

					// Inside any catalog the create and upload buttons are shown; initView and
					// Back to root hide them again.
					mCreate.setVisibility(View.VISIBLE);
					mUpload.setVisibility(View.VISIBLE);

					// setFolderType runs before the push below, so the depth it checks is that of
					// the catalog being left.
					setCurrentcatalogID(id);

					setFolderType(mtext);

					// After the push, depth 2 (inside a top-level catalog) still uses the special
					// icons, and deeper levels do not.
					addCurrentCatalogToStack(ci);
					// 列表中除了根目录的系统文件夹都是特殊文件夹。
					if(cataloginfoStack.size()<=2){
						mWebSiteAdapter.setUseSpecialIcon(true);	
					}
					else{
						mWebSiteAdapter.setUseSpecialIcon(false);
					}
					mPath.setText(mtext);
					// Uses the same fixed paging and sort arguments as setData and Back.
					mWebSiteAdapter.getWebSiteData(getAccountID(),
							getCurrentcatalogID(), "-1", "", "", "0");
					return;
				}
			} else {
				// Files are offset by the catalog count; the download is handed a FileOpenListener
				// and mHandler.
				DiskContentInfo ci = (DiskContentInfo) mWebSiteAdapter.getData().contentList
						.get(position - mWebSiteAdapter.getData().catalogList.size());
				new WebDiskDownloadAction(WebSiteActivity.this, ci.contentName,
						ci.contentSize, new FileOpenListener(this, mHandler), mHandler, true)
						.requestDownload(ci.contentID, null);
			}

		}
	}
	
	/**
	 * 根据文件夹name名设置type值
	 * 
	 * @param name
	 *            网盘的文件夹名
	 */
	private void setFolderType(String name) {
        // Changes mFolderType only at stack depth exactly 2; at any other depth the previous type
        // stays.
        Log.i(TAG, "catalogName:" + name);//根据不同的名字设置type
        // Both the book and the docs names map to MY_BOOK_AND_DOCS; MY_FOLDER_STR and unmatched
        // names give MY_FOLDER.
        if(cataloginfoStack.size()==2){
        	if (MY_PHOTE_STR.equals(name)) {
                mFolderType = MY_PHOTE;
        } else if (MY_VEDIO_STR.equals(name)) {
                mFolderType = MY_VEDIO;
        } else if (MY_RECORD_STR.equals(name)) {
                mFolderType = MY_RECORD;
        } else if (MY_APP_STR.equals(name)) {
                mFolderType = MY_APP;
        } else if (MY_WALLPAPER_STR.equals(name)) {
                mFolderType = MY_WALLPAPER;
        } else if (MY_MUSIC_STR.equals(name)) {
                mFolderType = MY_MUSIC;
        } else if (MY_BOOK_STR.equals(name)) {
                mFolderType = MY_BOOK_AND_DOCS;
        } else if (MY_DOCS_STR.equals(name)) {
                mFolderType = MY_BOOK_AND_DOCS;
        } else if (MY_FILE_STR.equals(name)) {
                mFolderType = MY_FILE;
        }else if(MY_FOLDER_STR.equals(name)){
        	Log.i(TAG, name+"====123");
        	mFolderType = MY_FOLDER;
        } else {
        	mFolderType = MY_FOLDER;
        }
        }
}

	/**
	 * Initial load of the root for the given account; the adapter is created before it is attached
	 * to either view.
	 */
	private void setData(String id) {//最开始直接调用
		
		mWebSiteAdapter = new WebSiteAdapter(this, mRefeasher);
		mWebSiteAdapter.setUseSpecialIcon(true);
		mWebSiteAdapter.getWebSiteData(id, "root", "-1", "", "", "0");
		mWebSiteAdapter.setUseSpecialIcon(true);

		mWebSiteListView.setAdapter(mWebSiteAdapter);
		mWebSiteGridView.setAdapter(mWebSiteAdapter);

		// Fetches the capacity without showing it (false); MENU_WEBSITE_INFO passes true.
		getDiskRestInfo(false);

		// The same listener instances go on both views, so switching layout keeps the click
		// behaviour.
		websiteContentLongClickListener longListener = new websiteContentLongClickListener(this);
		websiteContentShortClickListener shortListener = new websiteContentShortClickListener(this);

		mWebSiteListView.setOnItemLongClickListener(longListener);
		mWebSiteListView.setOnItemClickListener(shortListener);

		mWebSiteGridView.setOnItemLongClickListener(longListener);
		mWebSiteGridView.setOnItemClickListener(shortListener);
	}

	/**
	 * catalog菜单实现
	 * 
	 * @param info
	 * @param menuId
	 */
	final void doLongClickForCatalog(DiskCatalogInfo info, int menuId) {
		// Three item sets; CatalogMenuListener receives menuId and the catalog and acts on the
		// index picked from the set shown.
		CharSequence[] itemsGrandpa = {
				getText(R.string.webdisk_open)
				};
		CharSequence[] itemsMenu = { 
				getText(R.string.webdisk_open)
			};
		CharSequence[] items = { 
				getText(R.string.webdisk_open),
				getText(R.string.webdisk_diskshare), 
				getText(R.string.webdisk_move),
				getText(R.string.webdisk_copy), 
				getText(R.string.webdisk_rename),
				getText(R.string.webdisk_delete) };
		// At the top level and for special catalogs, only "open" is offered; otherwise all six
		// actions are offered.
		if (getCurrentcatalogID().equals("root")) {
			items = itemsGrandpa;
			} else if (isSpecialCatalog(info.catalogName)) {
				items = itemsMenu;
			}
	    // Stored before the dialog appears because the move and copy results read getOptionCatalog
	    // later.
	    setOptionCatalog(info);
		new AlertDialog.Builder(this).setIcon(R.drawable.adv_back_btn)
				.setInverseBackgroundForced(true).setItems(items,
						new CatalogMenuListener(this, menuId, info))
				.create().show();
	}

	/**
	 * 判断特殊文件夹
	 * 
	 * @return
	 */
	final boolean isSpecialCatalog(String name) {
		// True only at depth 2 and only for the nine special names; MY_FOLDER_STR is not among
		// them, so such a catalog gets the full menu.
		boolean ret = false;
		if(cataloginfoStack.size()==2){
		
        if (name.equals(MY_MUSIC_STR)) {
                ret = true;
        } else if (name.equals(MY_RECORD_STR)) {
                ret = true;
        } else if (name.equals(MY_VEDIO_STR)) {
                ret = true;
        } else if (name.equals(MY_PHOTE_STR)) {
                ret = true;
        } else if (name.equals(MY_WALLPAPER_STR)) {
                ret = true;
        } else if (name.equals(MY_DOCS_STR)) {
                ret = true;
        } else if (name.equals(MY_FILE_STR)) {
                ret = true;
        } else if (name.equals(MY_APP_STR)) {
                ret = true;
        } else if (name.equals(MY_BOOK_STR)) {
                ret = true;
        }
        }
		return ret;

	}

	/**
	 * 获取content接口
	 * 
	 * @return
	 */
	public DiskContentInfo getContent() {
		return content;
	}

	/**
	 * id获取—封装
	 * 
	 * @return
	 */
	public String getCurrentcatalogID() {
		return currentcatalogID;
	}

	/**
	 * 长按选中的文件夹
	 * 
	 * @return
	 */
	public DiskCatalogInfo getOptionCatalog() {
		return mOptionCatalog;
	}

	/**
	 * content的长按实现
	 * 
	 * @param info 内容
	 */
	final void doLongClickForContent(DiskContentInfo info) {
		// Eight file actions in a fixed order that ContentMenuListener interprets by index.
		CharSequence[] items = { 
				getText(R.string.webdisk_open),
				getText(R.string.webdisk_download),
				getText(R.string.webdisk_diskshare), 
				getText(R.string.webdisk_urlshare),
				getText(R.string.webdisk_move),
				getText(R.string.webdisk_copy), 
				getText(R.string.webdisk_rename),
				getText(R.string.webdisk_delete) };
		// Stored first so that the single-file move and copy results can read getContent.
		setContent(info);
		new AlertDialog.Builder(this).setIcon(R.drawable.adv_back_btn)
				.setInverseBackgroundForced(true).setItems(items,
						new ContentMenuListener(this, info)).create()
				.show();
	}

	/**
	 * 排序方式选择
	 */
	private void doSort() {
		// Starts with index 0 of R.array.websitesort checked; WebSiteSortListener handles the
		// choice.
		new AlertDialog.Builder(this).setTitle(R.string.menu_sorts)
				.setIcon(R.drawable.ic_launcher_folder)
				.setSingleChoiceItems(R.array.websitesort, 0,
						new WebSiteSortListener(this)).create().show();
	}

	/**
	 * 一键上传确认对话框
	 */
	protected void alertDiologOneKeyUpload(final ArrayList list) {
		// Message is prefix + count + type label + suffix; with 5 images it reads prefix, "5", the
		// image label, suffix.
		String showString = getResources().getString(
				R.string.website_one_key_upload_info)
				+ list.size()
				+ mCurrentOneKeyUploadType
				+ getResources().getString(
						R.string.website_one_key_upload_info_end);

		AlertDialog ad = new AlertDialog.Builder(WebSiteActivity.this)
				.setTitle(R.string.webdisk_one_key_upload)
				.setMessage(showString)
				.setPositiveButton(R.string.btn_ok,
						new OneKeyUploadConfirmListener(this, list)).setNegativeButton(
						getResources().getString(R.string.btn_cancel),
						new OneKeyUploadCancelListener(this)).create();

		ad.show();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first: it finds the views setData uses and pushes the root, so the
		// stack is at depth 1 before the first load.
		setContentView(R.layout.website);
		
		initView();

		setData(getAccountID());

		// Creates the DownloadManager instance from the application context.
		DownloadManager.createInstance(this.getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		// Looks up every view and wires the click handlers; both views share the one adapter set
		// later in setData.
		mWebSiteListView = (ListView) findViewById(R.id.itemlist);
		mWebSiteGridView = (GridView) findViewById(R.id.griditem);

		mPath = (TextView) findViewById(R.id.webdisk_path);
		mUpload = (ImageView) findViewById(R.id.web_disk_upload);
		mCreate = (ImageView) findViewById(R.id.web_disk_create);
		mRefresh = (ImageView) findViewById(R.id.web_disk_refresh);
		// Hidden at the top level; onClick(int) shows them when a catalog is entered.
		mUpload.setVisibility(View.GONE);
		mCreate.setVisibility(View.GONE);

		mApptoolsbar = (LinearLayout) findViewById(R.id.website_list_apptoolsbar);
		mCapacityLayout = (RelativeLayout) findViewById(R.id.show_capacity);
		mSearchBar = (LinearLayout) findViewById(R.id.webdisk_searchbar);
		mUpload.setOnClickListener(this);
		mCreate.setOnClickListener(this);
		mRefresh.setOnClickListener(this);
		mPath.setText(currentName);
		DiskCatalogInfo cataloInfo = new DiskCatalogInfo();
		cataloInfo.catalogName = currentName;
		cataloInfo.catalogID = currentcatalogID;
		// The root entry sits at the bottom of the stack; popping it is how Back leaves this
		// screen.
		addCurrentCatalogToStack(cataloInfo);

		mWebSiteListView.setOnScrollListener(this);

		// Attached to both the list view and the grid view.
		new CatalogBackFlingListener(this, this, mWebSiteListView, mWebSiteGridView)
				.startFling();

	}

	/**
	 * 设置账号ID
	 * 
	 * @param accountName
	 */
	public static void setAccountID(String accountName) {
		// Static, so it must be set before onCreate loads data under this account.
		accountID = accountName;
	}

	/**
	 * id获取
	 * 
	 * @return
	 */
	public static String getAccountID() {
		return  accountID;
	}

	private ArrayList getCatalogList() {
		return catalogList;
	}

	private ArrayList getContentList() {
		return contentList;
	}

	/**
	 * Toggles multi-select: clears any selection, then shows or hides the checkboxes and toolbar;
	 * only the list branch brings the toolbar to the front.
	 */
	final void getMenuList() {
		mWebSiteAdapter.selectAllOrNone(false);
		if (isGridView) {
			if (isMutiSelected == true) {
				isMutiSelected = false;
				mWebSiteAdapter.setIsShowCheckBoxFlag(false);
				mApptoolsbar.setVisibility(View.GONE);
			} else {
				isMutiSelected = true;
				mWebSiteAdapter.setIsShowCheckBoxFlag(true);
				mApptoolsbar.setVisibility(View.VISIBLE);
				setGridView(mApptoolsbar);
			}
		} else {
			if (isMutiSelected) {
				isMutiSelected = false;
				mWebSiteAdapter.setIsShowCheckBoxFlag(false);
				mApptoolsbar.setVisibility(View.GONE);
			} else {
				isMutiSelected = true;
				mWebSiteAdapter.setIsShowCheckBoxFlag(true);
				mApptoolsbar.setVisibility(View.VISIBLE);
				mApptoolsbar.bringToFront();
				setGridView(mApptoolsbar);
			}
		}
		mHandler.sendEmptyMessage(MSG_LISTVIEW_REFREASH);

	}

	private void setGridView(View view) {
		// Builds the toolbar grid inside the given view; GridItemView receives this activity.
		GridView gd = (GridView) view.findViewById(R.id.grid);
		icons = new int[] { R.drawable.delete, R.drawable.website_toolbar_sharetome,
				R.drawable.toolsbar_send,
				R.drawable.website_toolbar_download, R.drawable.toolsbar_move,
				R.drawable.toolsbar_copy, R.drawable.toolsbar_selectall };
		titles = new int[] { R.string.menu_toolsbar_delete,
				R.string.webdisk_diskshare, R.string.webdisk_urlshare,
				R.string.webdisk_download, R.string.menu_toolsbar_move,
				R.string.menu_toolsbar_copy, R.string.menu_toolsbar_selectall };
		gd.setOnItemClickListener(new WebSiteToolbarClickListener(this));

		gd.setAdapter(new GridItemView(this, this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 返回按钮
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops the current catalog and reloads its parent, consuming the key; e.g. stack
		// [root, A, B] pops B, shows A and, now at depth 2, uses special icons.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DiskCatalogInfo info = getLastCatalog();
			if (info != null) {
				setCurrentcatalogID(info.catalogID);
				if (getCurrentcatalogID().equals("root")) {
					mUpload.setVisibility(View.GONE);
					mCreate.setVisibility(View.GONE);
					isMutiSelected = false;
					mWebSiteAdapter.setIsShowCheckBoxFlag(false);
					mWebSiteAdapter.setIsMultiSelect(false);
					mApptoolsbar.setVisibility(View.GONE);

				}
				
				Log.i("WebDiskTrace", " pop stack ===============> id "+info.catalogID+" name "+info.catalogName);
				
				// Icon choice by depth, matching onClick(int).
				if(cataloginfoStack.size()<=2){
					mWebSiteAdapter.setUseSpecialIcon(true);	
				}
				else{
					mWebSiteAdapter.setUseSpecialIcon(false);
				}
				
				mWebSiteAdapter.getWebSiteData(getAccountID(), info.catalogID, "-1", "",
						"", "0");
				setFolderType(info.catalogName);
				mPath.setText(info.catalogName);
				mWebSiteAdapter.selectAllOrNone(false);
				isSelectAll = false;
				return true;

			} else {

				// Only the root was left and it has been popped, so the stack is empty; the key
				// then goes to super.
				mWebSiteAdapter.setListener(null);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 堆栈
	 * 
	 * @return
	 */
	private DiskCatalogInfo getLastCatalog() {

		// Pops the top and returns the new top, or null when nothing remains; the pop happens even
		// when null is returned.
		DiskCatalogInfo ret = null;

		if ((cataloginfoStack != null) && cataloginfoStack.size() > 0) {
			// Removes the catalog currently shown.
			cataloginfoStack.pop();

			if (cataloginfoStack.size() > 0) {
				ret = (DiskCatalogInfo) cataloginfoStack.peek();
			}

		}
		return ret;
	}

	/**
	 * 菜单事件处理
	 * 
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order argument (0 to 10) fixes each item's position, which onPrepareOptionsMenu
		// relies on: 0 new folder, 1 upload, 2 manager, 3 sort, 4 info, 5 one-key, 6 grid, 7 list,
		// 8 refresh, 9 multi, 10 cancel multi.
		super.onCreateOptionsMenu(menu);
		menu
				.add(0, MENU_NEE_FOLDER, 0, R.string.menu_new_folder)
				.setIcon(R.drawable.new_file).setShortcut('0', 'f');
		menu.add(
				0,
				MENU_UOLOAD_ACTION,
				1,
				R.string.menu_toolsbar_updatedoc).setIcon(R.drawable.website_menu_upload)
				.setShortcut('0', 'a');
		menu.add(0, MENU_UOLOAD_MANAGER, 2, R.string.menu_upload_manager)
				.setIcon(android.R.drawable.ic_menu_manage).setShortcut('9',
						's');
		menu.add(0, MENU_SORT, 3, R.string.menu_sorts).setIcon(R.drawable.sort)
				.setShortcut('9', 's');
		menu.add(0, MENU_WEBSITE_INFO, 4, R.string.menu_website_info).setIcon(
				R.drawable.menu_about).setShortcut('9', 's');
		menu.add(0, MENU_ONEKEY_UPLOAD, 5, R.string.menu_website_one_key_upload)
				.setIcon(R.drawable.website_menu_onekey_upload).setShortcut('9', 's');
		menu.add(0, MENU_GRID, 6, R.string.menu_website_grid).setIcon(
				R.drawable.website_menu_list).setShortcut('9', 's');
		menu.add(0, MENU_LIST, 7, R.string.menu_website_list).setIcon(
				R.drawable.website_menu_grid).setShortcut('9', 's');
		menu.add(0, MENU_REFRESH, 8, R.string.upload_refresh).setIcon(
				R.drawable.menu_refresh).setShortcut('9', 's');
		
		menu.add(0, MENU_MUTI_SELECT, 9, R.string.upload_selectMuti).setIcon(
				R.drawable.website_menu_muti_select).setShortcut('9', 's');
		menu.add(0, MENU_MUTI_SELECT_CANCEL, 10,
				R.string.upload_cancelSelectMuti).setIcon(
				R.drawable.website_menu_cancel_muti_select).setShortcut('9', 's');
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the switch to the other layout is offered.
		if (isGridView) {
			menu.getItem(6).setVisible(false);
			menu.getItem(7).setVisible(true);
		} else {
			menu.getItem(6).setVisible(true);
			menu.getItem(7).setVisible(false);
		}

		// Shows either "multi-select" or "cancel" according to the current mode.
		if (isMutiSelected) {
			menu.getItem(9).setVisible(false);
			menu.getItem(10).setVisible(true);
		} else {
			menu.getItem(9).setVisible(true);
			menu.getItem(10).setVisible(false);
		}

		// Runs after the multi-select block, so at the top level both multi-select items stay
		// hidden whatever the mode.
		if (getCurrentcatalogID().equals("root")) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(3).setVisible(false);
			menu.getItem(4).setVisible(true);
			menu.getItem(9).setVisible(false);
			menu.getItem(10).setVisible(false);
		} else {
			menu.getItem(0).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(3).setVisible(true);
			menu.getItem(4).setVisible(false);
		}

		// One-key upload only for the four types that switchUploadType maps to a code.
		int type = getFolderType();
		if (type == MY_PHOTE || type == MY_VEDIO || type == MY_RECORD
				|| type == MY_APP) {
			menu.getItem(5).setVisible(true);
		} else {
			menu.getItem(5).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item handled here.
		boolean ret = true;
		switch (item.getItemId()) {
		case MENU_NEE_FOLDER:
			doActionAfterDialog(0, null, null);
			break;

		case MENU_SORT:
			doSort();
			break;

		case MENU_UOLOAD_ACTION:
			Log.i("WebDiskTrace", "getFolderType() is ==============="+getFolderType());
			showAccDialog();
			break;

		case MENU_UOLOAD_MANAGER:
			Intent intent = new Intent();
			intent.setClass(this, ManageUploadsActivity.class);
			intent.putExtra("page", 1);
			startActivity(intent);
			break;
		case MENU_WEBSITE_INFO:

			getDiskRestInfo(true);

			break;

		case MENU_ONEKEY_UPLOAD:
			oneKeyUpload();
			break;

		// Grid and list both call the same toggle; onPrepareOptionsMenu shows only the one that
		// fits.
		case MENU_GRID:
			updateLayout();

			break;

		case MENU_LIST:

			updateLayout();
			break;
		case MENU_REFRESH:
			mHandler.sendEmptyMessage(MSG_REQUEST_SUCCESS);
			break;
		// Both multi-select items call the same toggle in getMenuList.
		case MENU_MUTI_SELECT:
			getMenuList();
			break;
		case MENU_MUTI_SELECT_CANCEL:
			getMenuList();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	protected void onResume() {
		// Refreshes on every resume so that changes made in other activities show up.
		mHandler.sendEmptyMessage(MSG_LISTVIEW_REFREASH);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Each case checks its own result; copy and move also need a non-empty target ID.
		Log.i(TAG, "resultCode ========= " + resultCode);
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_IMAGE:
			if (resultCode == RESULT_OK) {
				uploadFile();
			}
			break;
		case REQUEST_CODE_LOCAL_IMAGE:
			if (resultCode == RESULT_OK) {
				receiveUriAndUpload(intent);
			}
			break;
		// A moved file is removed from the adapter at once; a copy keeps the original, so nothing
		// is removed there.
		case REQUEST_CODE_MOVE_CONTENT:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				ArrayList contentIDList = new ArrayList();
				contentIDList.add(getContent().contentID);
				getGeneralAciton().moveContent(getAccountID(), contentIDList, null, targetID);
				// Uses the content stored by doLongClickForContent.
				mWebSiteAdapter.removeFromList(getContent(), getContent().contentID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		// The source stays in place after a copy, so the list is left unchanged.
		case REQUEST_CODE_COPY_CONTENT:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				ArrayList contentIDList = new ArrayList();
				contentIDList.add(getContent().contentID);
				getGeneralAciton().copyContent(getAccountID(), contentIDList, null, targetID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		case REQUEST_CODE_MOVE_CATALOG:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				ArrayList catalogIDList = new ArrayList();
				// Uses the catalog stored by doLongClickForCatalog; moveContent takes the file
				// list and the catalog list in separate arguments.
				catalogIDList.add(getOptionCatalog().catalogID);
				getGeneralAciton().moveContent(getAccountID(), null, catalogIDList, targetID);
				mWebSiteAdapter.removeFromList(getOptionCatalog(), getOptionCatalog().catalogID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		case REQUEST_CODE_COPY_CATALOG:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				ArrayList catalogIDList = new ArrayList();
				catalogIDList.add(getOptionCatalog().catalogID);
				getGeneralAciton().copyContent(getAccountID(), null, catalogIDList, targetID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		case REQUEST_CODE_TAKE_VIDEO:
			if (resultCode == RESULT_OK) {
				// The video and recorder cases resolve the file through the "_data" column of the
				// first cursor row, then close the cursor.
				Uri uri = intent.getData();
				Log.i(TAG, uri.toString());
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex("_data"));
					mCaptureImageFile = new File(path);
					uploadFile();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			break;
		case RESULT_CAPTURE_RECORDER_SOUND:
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getData();
				Log.i(TAG, uri.toString());
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex("_data"));
					mCaptureImageFile = new File(path);
					uploadFile();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			break;
		// The local picker result is uploaded the same way as a chosen gallery item.
		case REQUEST_SEARCH_PAGE:
			if (resultCode == RESULT_OK) {
				receiveUriAndUpload(intent);
			}
			break;
		// The multi-select copy and move use the adapter's current selections, then clear them.
		case REQUEST_MUTI_COPY:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				getGeneralAciton().copyContent(getAccountID(), getSelectedFileList(),
						getSelectedFolderList(), targetID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		case REQUEST_MUTI_MOVE:
			if (resultCode == RESULT_OK && intent != null
					&& !TextUtils.isEmpty(intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY))) {
				String targetID = intent.getStringExtra(COPY_MOVE_CATALOG_ID_KEY);
				getGeneralAciton().moveContent(getAccountID(), getSelectedFileList(),
						getSelectedFolderList(), targetID);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		// With no friends chosen the method returns early, which also skips the final refresh post
		// and the super call.
		case REQUEST_PICK_FRIENDS_FOR_MULTI_SHARE:
			if (resultCode == RESULT_OK) {
				WebDiskShareAction shareAction = new WebDiskShareAction(this);
				ArrayList friendList = new ArrayList();
				String[] friends = intent.getStringArrayExtra("shareFriendList");
				Log.i("WebSiteActivity", "friends:" + friends.length);
				// Every friend becomes a FriendInfo with the fixed values "1" and "1".
				if (friends.length == 0) {
					return;
				}
				for (String friend : friends) {
					friendList.add(new FriendInfo(friend, "1", "1"));
					Log.i("friend", friend);
				}
				shareAction.addCatalogShare(getSelectedFolderList(), getSelectedFileList(), friendList);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		// Single-item share, handled like the multi share but with the catalogList and contentList
		// fields.
		case REQUEST_PICK_FRIENDS_FOR_SHARE:
			if (resultCode == RESULT_OK) {
				WebDiskShareAction shareAction = new WebDiskShareAction(this);
				ArrayList friendList = new ArrayList();
				String[] friends = intent.getStringArrayExtra("shareFriendList");
				Log.i("WebSiteActivity", "friends:" + friends.length);
				if (friends.length == 0) {
					return;
				}
				for (String friend : friends) {
					friendList.add(new FriendInfo(friend, "1", "1"));
					Log.i("friend", friend);
				}
				// Shares the catalogList and contentList fields rather than the adapter selection.
				shareAction.addCatalogShare(getCatalogList(), getContentList(), friendList);
				isSelectAll = false;
				mWebSiteAdapter.selectAllOrNone(false);
			}
			break;
		// Restores the layout mode chosen in ShareActivity, whatever the result code.
		case REQUEST_SHARE_VIEW:
			isGridView = intent.getBooleanExtra(FLAG_ISGRIDVIEW_KEY, false);
			mWebSiteAdapter.setLayout(isGridView ? 1 : 0);
			mWebSiteGridView.setVisibility(isGridView ? View.VISIBLE : View.GONE);
			mWebSiteListView.setVisibility(isGridView ? View.GONE : View.VISIBLE);
			mHandler.sendEmptyMessage(MSG_LISTVIEW_REFREASH);
			break;
		default:
			break;
		}
		// Reached by every case except the early return for an empty friend list.
		mHandler.sendEmptyMessage(MSG_LISTVIEW_REFREASH);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Writes a line of the form label:total TM,rest RM; with total 1024 and rest 200, the two
	 * figures appear as "1024M," and "200M".
	 */
	private void showDiskCapacity() {
		if (isShowCapacity == false) {
			TextView capacity = (TextView) mCapacityLayout
					.findViewById(R.id.capacity_tv);
			ImageButton closeButton = (ImageButton) mCapacityLayout
					.findViewById(R.id.capacity_im);
			capacity
					.setText(getResources().getString(
							R.string.menu_website_info)
							+ ":"
							+ getResources()
									.getString(R.string.webdisk_info_total)
							+ mDiskTotalCapacity
							+ "M,"
							+ getResources().getString(
									R.string.webdisk_info_rest)
							+ mDiskRestCapacity + "M");
			isShowCapacity = true;
			closeButton.setOnClickListener(new CapacityCloseListener(this));
		}
	}

	/**
	 * Stores both figures, then tries to show them (once, because of isShowCapacity).
	 */
	public void setDiskRestInfo(int rest, int total) {
		Log.i(TAG, "rest" + rest + "total" + total);
		mDiskRestCapacity = rest;
		mDiskTotalCapacity = total;
		showDiskCapacity();

	}

	/**
	 * The adapter is built for its side effect; the flag controls whether the capacity is
	 * refreshed for display.
	 */
	private void getDiskRestInfo(boolean isNeedToRefeash) {
		new com.huawei.dsm.filemanager.advanced.website.WebSiteDiskRestInfoAdapter(this,
				getAccountID(), isNeedToRefeash);
	}

	final void doActionAfterDialog(int itemId,
			DiskContentInfo content, DiskCatalogInfo info) {
		// itemId 1 needs a non-null content and itemId 2 a non-null info to prefill the name; any
		// other itemId leaves title 0. NameInputConfirmListener acts on the entered text.
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.dialog_new_folder,
				null);
		EditText mEntry = (EditText) textEntryView
				.findViewById(R.id.foldername);
		int layoutTitle = 0;
		if (itemId == DIALOG_FLAG_CREATECATALOG) {
			layoutTitle = R.string.create_new_folder;
		} else if (itemId == DIALOG_FLAG_RNAME_CONTENT) {
			mEntry.setText(content.contentName);
			layoutTitle = R.string.file_renamed;
		} else if (itemId == DIALOG_FLAG_RNAME_CATALOG) {
			mEntry.setText(info.catalogName);
			layoutTitle = R.string.file_renamed;
		}
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(layoutTitle)
				.setView(textEntryView)
				.setPositiveButton(android.R.string.ok,
						new NameInputConfirmListener(this, mEntry, itemId, content, info))
				.setNegativeButton(android.R.string.cancel, new NameInputCancelListener(this))
				.create()
				.show();
	}

	/**
	 * 批量重命名
	 */
	private void mutiRename() {
		// Starts with an empty field; BatchRenameConfirmListener reads it when OK is pressed.
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_new_folder,
				null);
		EditText mEntry = (EditText) textEntryView
				.findViewById(R.id.foldername);
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.menu_rename)
				.setView(textEntryView)
				.setPositiveButton(android.R.string.ok, new BatchRenameConfirmListener(this, mEntry))
				.setNegativeButton(android.R.string.cancel, new BatchRenameCancelListener(this))
				.create()
				.show();
	}
	
	public void setContent(DiskContentInfo content) {
		this.content = content;
	}
	
	 /**
	  * The request code decides which onActivityResult case applies the target ID returned by
	  * WebSiteCopyMoveActivity.
	  */
	 final void jumpToCopyMoveActivity(int requestCode) {
		    Intent intent = new Intent();
		    intent.setClass(WebSiteActivity.this, WebSiteCopyMoveActivity.class);
		    WebSiteActivity.this.startActivityForResult(intent, requestCode);
		  }

	  /**
	   * Both getters hand out the adapter's current selections for the multi-select copy, move and
	   * share.
	   */
	  ArrayList getSelectedFolderList()
	  {
		  return mWebSiteAdapter.getSelectFolderList();
	  }
	  
	  ArrayList getSelectedFileList()
	  {
		  return mWebSiteAdapter.getSelectFileList();
	  }

	private int getFolderType() {
		return mFolderType;
	}

	public void setCurrentcatalogID(String currentcatalogID) {
		this.currentcatalogID = currentcatalogID;
	}

	public void setOptionCatalog(DiskCatalogInfo optionCatalog) {
		this.mOptionCatalog = optionCatalog;
	}

	/**
	 * Creates one shared action on first use; all rename, move and copy outcomes go to its
	 * FileActionCallback.
	 */
	final WebSiteFileAction getGeneralAciton() {
		if (mGeneralAction == null) {
			mGeneralAction = new WebSiteFileAction(new FileActionCallback(this));
		}
		return mGeneralAction;
	}

}
