/*
 * Shows a top-level list of shares and lets the user go down into shared folders. The one list or
 * grid view switches between ShareAdapter for the top level and WebSiteAdapter for folder
 * contents. mAdapter records which of the two is on screen, and most methods branch on it by
 * identity. Opening a folder pushes {id, name, owner} onto mCatalogStack and the back key pops it;
 * when the stack is empty again, the share list is reloaded. Adapter results come back through
 * refeash, which turns them into ShareActivityHandler messages that redraw the list and show or
 * hide the waiting dialog.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.CatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.OwnedShareContent;
import com.huawei.dsm.filemanager.util.model.ShareCatalog;
import com.huawei.dsm.filemanager.util.model.ShareContent;
import com.huawei.dsm.filemanager.util.webdisk.FileOpenListener;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;

import java.util.Stack;

/**
 * 共享文件: lists the files shared to the user (share_flag 1) or by the user (share_flag 2);
 * a shared folder opens in a disk listing, a file is downloaded and opened. The list/grid choice
 * goes back to the caller under grid_flag.
 */
public class ShareActivity extends Activity implements IListviewRefeasher,
		AdapterView.OnItemClickListener {

	/**
	 * Item IDs of the options menu. onPrepareOptionsMenu finds items by position instead, so the
	 * add order must stay sort, grid, refresh, multi-select.
	 */
	private static final int MENU_SORT = 1;
	private static final int MENU_GRID = 2;
	private static final int MENU_REFRESH = 3;
	private static final int MENU_MUTI_SELECT = 4;

	/**
	 * Package-private so that ShareSortListener and ShareToolbarClickListener can read and change
	 * the adapters and flags directly.
	 */
	WebSiteAdapter diskAdapter;
	ShareAdapter shareAdapter;
	boolean isMultiSelect;
	boolean isGrid;
	boolean selectAll;
	/**
	 * Catalog and owner of the folder on screen; both are null while the top-level share list is
	 * shown.
	 */
	String currentCatalogID;
	String ownerID;
	/**
	 * Handles the codes sent by refeash and by the toolbar listener: 1 redraws the list, 8 shows
	 * and 9 hides the waiting dialog.
	 */
	Handler mHandler = new ShareActivityHandler(this);

	/**
	 * Holds whichever of shareAdapter or diskAdapter is on screen; it is compared by identity in
	 * refresh, notifyDataSetChange and onItemClick.
	 */
	private ListAdapter mAdapter;
	private ListView mListView;
	private GridView mGridView;
	private LinearLayout mToolbar;
	private TextView mPath;
	private String mTitle;
	// 打开的共享文件夹
	private Stack<String[]> mCatalogStack = new Stack<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website);
		mListView = (ListView) findViewById(R.id.itemlist);
		mGridView = (GridView) findViewById(R.id.griditem);
		mToolbar = (LinearLayout) findViewById(R.id.website_list_apptoolsbar);
		mPath = (TextView) findViewById(R.id.webdisk_path);
		// The upload and create buttons are hidden; this screen only browses and downloads.
		findViewById(R.id.web_disk_upload).setVisibility(View.GONE);
		findViewById(R.id.web_disk_create).setVisibility(View.GONE);
		findViewById(R.id.web_disk_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		// When no share type is given, the screen shows the files shared to the user.
		int type = getIntent().getIntExtra(WebSiteActivity.FLAG_SHARE_TYPE_KEY, ShareAdapter.SHARE_TO_ME);
		isGrid = getIntent().getBooleanExtra(WebSiteActivity.FLAG_ISGRIDVIEW_KEY, false);
		mTitle = type == ShareAdapter.SHARE_TO_ME ? "我收到的共享文件" : "我共享的文件";
		mPath.setText(mTitle);

		shareAdapter = new ShareAdapter(this, this, type);
		diskAdapter = new WebSiteAdapter(this, this);
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		// Both adapters exist from the start, but at first only the share adapter is shown and
		// loaded.
		showAdapter(shareAdapter);
		shareAdapter.getData();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Pushes the current grid and multi-select flags into both adapters, not only the new one, so
	 * whichever is shown next already matches; the layout code is 1 for grid and 0 for list.
	 */
	private void showAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		shareAdapter.setGridView(isGrid);
		shareAdapter.setMultiSelect(isMultiSelect);
		diskAdapter.setLayout(isGrid ? 1 : 0);
		diskAdapter.setIsMultiSelect(isMultiSelect);
		mListView.setVisibility(isGrid ? View.GONE : View.VISIBLE);
		mGridView.setVisibility(isGrid ? View.VISIBLE : View.GONE);
		((AbsListView) (isGrid ? mGridView : mListView)).setAdapter(adapter);
	}

	/**
	 * 重新加载当前列表
	 */
	public void refresh() {
		if (mAdapter == diskAdapter) {
			// The last argument is the sort index, as ShareSortListener passes it; a refresh
			// always reloads with index 0, so any sort order chosen earlier is dropped.
			diskAdapter.getWebSiteData(WebSiteActivity.getAccountID(), currentCatalogID, "-1", "", "", "0");
		} else {
			shareAdapter.getData();
		}
	}

	public void notifyDataSetChange() {
		if (mAdapter == diskAdapter) {
			diskAdapter.notifyDataSetChanged();
		} else {
			shareAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refeash(Message msg) {
		// Success both redraws the list and hides the dialog; a failure only hides the dialog and
		// leaves the old items on screen.
		switch (msg.what) {
		case WebSiteAdapter.HTTP_REQUEST_SUCCESS:
			mHandler.sendEmptyMessage(1);
			mHandler.sendEmptyMessage(9);
			break;
		case WebSiteAdapter.HTTP_CONNECT_FAILED:
		case WebSiteAdapter.HTTP_PARSEXML_FALIED:
			mHandler.sendEmptyMessage(9);
			break;
		case WebSiteAdapter.HTTP_SEND_REQUEST:
			mHandler.sendEmptyMessage(8);
			break;
		case WebSiteAdapter.HTTP_REFEASH:
			mHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multi-select mode a tap only toggles the row's selection; nothing opens or downloads.
		if (isMultiSelect) {
			if (mAdapter == diskAdapter) {
				diskAdapter.onMultiSelect(view, position);
			} else {
				shareAdapter.onMultiSelect(view, position);
			}
			return;
		}
		Object item = mAdapter.getItem(position);
		// ShareCatalog is tested before DiskCatalogInfo, so a share entry is opened by its key. A
		// share catalog that is not a CatalogInfo belongs to the user, so the user's account ID
		// becomes the owner.
		if (item instanceof ShareCatalog) {
			String owner = item instanceof CatalogInfo ? ((CatalogInfo) item).owner : WebSiteActivity.getAccountID();
			openCatalog(((ShareCatalog) item).getKey(), ((ShareCatalog) item).getName(), owner);
		} else if (item instanceof DiskCatalogInfo) {
			// Folders inside a share use ownerID, which comes from the share that was opened first
			// and is carried down the stack.
			openCatalog(((DiskCatalogInfo) item).catalogID, ((DiskCatalogInfo) item).catalogName, ownerID);
		} else if (item instanceof ShareContent) {
			ShareContent content = (ShareContent) item;
			String owner = content instanceof OwnedShareContent ? ((OwnedShareContent) content).owner : WebSiteActivity.getAccountID();
			// The download is requested under the item's owner, so a file that someone else shares
			// is fetched from that owner's disk.
			new WebDiskDownloadAction(this, content.getName(), content.getUrl(), new FileOpenListener(this, mHandler), mHandler, true)
					.requestDownload(content.getContentId(), owner, null);
		} else if (item instanceof DiskContentInfo) {
			DiskContentInfo content = (DiskContentInfo) item;
			new WebDiskDownloadAction(this, content.contentName, content.contentSize, new FileOpenListener(this, mHandler), mHandler, true)
					.requestDownload(content.contentID, ownerID, null);
		}
	}

	/**
	 * Each call pushes one frame, so the stack depth equals the number of folders opened. For
	 * example, opening share A and then folder B leaves [A, B], and the back key then shows A
	 * again.
	 */
	private void openCatalog(String catalogID, String name, String owner) {
		mCatalogStack.push(new String[] { catalogID, name, owner });
		currentCatalogID = catalogID;
		ownerID = owner;
		mPath.setText(name);
		// Clears selections left over from the previous folder before its items are replaced.
		diskAdapter.selectAllOrNone(false);
		showAdapter(diskAdapter);
		diskAdapter.getWebSiteData(WebSiteActivity.getAccountID(), catalogID, "-1", "", "", "0");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only moves up while a folder is open. With an empty stack it falls through to the
		// default handling, which finishes the activity, and finish returns grid_flag.
		if (keyCode == KeyEvent.KEYCODE_BACK && !mCatalogStack.isEmpty()) {
			mCatalogStack.pop();
			// Popping the last frame returns to the top level: the share adapter is shown again
			// and reloaded.
			if (mCatalogStack.isEmpty()) {
				currentCatalogID = null;
				ownerID = null;
				mPath.setText(mTitle);
				showAdapter(shareAdapter);
				shareAdapter.getData();
			} else {
				// Otherwise the new top of the stack is the parent folder; diskAdapter stays on
				// screen, so only its data is reloaded.
				String[] parent = mCatalogStack.peek();
				currentCatalogID = parent[0];
				ownerID = parent[2];
				mPath.setText(parent[1]);
				diskAdapter.getWebSiteData(WebSiteActivity.getAccountID(), currentCatalogID, "-1", "", "", "0");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The caller reads grid_flag from the result, so one is always set.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra(WebSiteActivity.FLAG_ISGRIDVIEW_KEY, isGrid);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SORT, 0, R.string.menu_sorts).setIcon(R.drawable.sort);
		menu.add(0, MENU_GRID, 1, R.string.menu_website_grid).setIcon(R.drawable.website_menu_list);
		menu.add(0, MENU_REFRESH, 2, R.string.upload_refresh).setIcon(R.drawable.menu_refresh);
		menu.add(0, MENU_MUTI_SELECT, 3, R.string.upload_selectMuti).setIcon(R.drawable.website_menu_muti_select);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Index 1 is the grid item and index 3 the multi-select item, by their add order; each
		// title names the mode that a tap would switch to.
		menu.getItem(1).setTitle(isGrid ? R.string.menu_website_list : R.string.menu_website_grid);
		menu.getItem(3).setTitle(isMultiSelect ? R.string.upload_cancelSelectMuti : R.string.upload_selectMuti);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SORT:
			// The dialog always opens with the first option checked, whatever order was chosen
			// last.
			new AlertDialog.Builder(this).setTitle(R.string.menu_sorts)
					.setSingleChoiceItems(R.array.websitesort, 0, new ShareSortListener(this))
					.create().show();
			return true;
		case MENU_GRID:
			// Setting the same adapter again makes it take the new layout and hides the other
			// view.
			isGrid = !isGrid;
			showAdapter(mAdapter);
			return true;
		case MENU_REFRESH:
			refresh();
			return true;
		case MENU_MUTI_SELECT:
			// Entering or leaving multi-select clears every selection in both adapters and resets
			// the select-all toggle.
			isMultiSelect = !isMultiSelect;
			selectAll = false;
			shareAdapter.selectAll(false);
			diskAdapter.selectAllOrNone(false);
			if (isMultiSelect) {
				GridView toolbar = (GridView) mToolbar.findViewById(R.id.grid);
				// The two entries are in the order ShareToolbarClickListener expects: position 0
				// downloads and position 1 toggles select-all.
				toolbar.setAdapter(new ShareGridItemView(this, this,
						new int[] { R.string.webdisk_download, R.string.menu_toolsbar_selectall },
						new int[] { R.drawable.website_toolbar_download, R.drawable.toolsbar_selectall }));
				toolbar.setOnItemClickListener(new ShareToolbarClickListener(this));
				mToolbar.setVisibility(View.VISIBLE);
			} else {
				mToolbar.setVisibility(View.GONE);
			}
			// Sets the adapter again so the rows pick up the new multi-select flag.
			showAdapter(mAdapter);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
