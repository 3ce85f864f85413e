/*
 * Shows the upload history in two tabs: an in-progress list backed by the shared UploadManager's
 * tasks, and a done list built from upload records in the database. pageMode records the visible
 * tab (1 for done, otherwise in-progress), and the intent's "page" extra picks the first one.
 * items holds the loaded records and selectedIds holds positions into it; the done adapter,
 * toolbar, menus and dialogs read and change both, and list updates go through handler messages.
 * Sharing checks the selection size, then asks for login, and friend or public sharing finishes in
 * onActivityResult.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.WebSiteDiskGetOutAccessAdapter;
import com.huawei.dsm.filemanager.advanced.website.WebSiteDiskShareToPublicAdapter;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;
import com.huawei.dsm.filemanager.util.database.UploadFileDbHelper;
import com.huawei.dsm.filemanager.util.model.FriendInfo;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskShareAction;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ManageUploadsActivity extends Activity implements View.OnClickListener{
    Context context;
    /**
     * Set only when the launching intent's "reupload" extra equals 1, and cleared again whenever
     * the in-progress page opens at start.
     */
    private boolean reupload = false;
    /**
     * Filled by initMimeTypes in onCreate and read by openFile to choose the viewer type.
     */
    private MimeTypeMap mimeTypes;
   
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Log.i("ManageUpload", "====  on onCreate()");
		setContentView(R.layout.manage_uploads);
		
		context = this;
		// initMimeTypes runs first, so a parse failure aborts creation before any list is built.
		initMimeTypes();
		initViews();
		
		// A missing "page" extra reads as 0, so the in-progress page is the default; only 1
		// selects the done page.
		if (getIntent().getExtras() != null) {
			pageMode = getIntent().getExtras().getInt("page");		
			if (getIntent().getExtras().getInt("reupload") == 1) reupload  = true;
		} else {
			reupload = false;
		}

		// Items are loaded before either adapter is built, because DoneUploadAdapter is given this
		// same items list.
		loadItems();

		//首次打开界面，刷新
		ingList.post(new RefreshRunnable(this));
		Log.i("ManageUploadsActivity", "mFlag is " + pageMode);
		
		if(1 == pageMode){
			ingList.setVisibility(View.GONE);
			doneList.setVisibility(View.VISIBLE);
			doneTab.setBackgroundResource(R.drawable.upload_tab_select);
			ingTab.setBackgroundResource(R.drawable.upload_tab_default);
			doneTab.setTextColor(context.getResources().getColor(R.color.black));
			ingTab.setTextColor(context.getResources().getColor(R.color.white));
			doneAdapter = new DoneUploadAdapter(this, items,
					adapterClickListener);
			doneList.setAdapter(doneAdapter);
		} else {
			ingList.setVisibility(View.VISIBLE);
			doneList.setVisibility(View.GONE);
			ingTab.setBackgroundResource(R.drawable.upload_tab_select_right);
			doneTab.setBackgroundResource(R.drawable.upload_tab_default);
			ingTab.setTextColor(context.getResources().getColor(R.color.black));
			doneTab.setTextColor(context.getResources().getColor(R.color.white));
			reupload = false;
			ingAdapter = new UploadListAdapter(this, itemActionListener);
			// The in-progress adapter is registered with the shared UploadManager as well as set
			// on the list.
			uploadManager.setAdapter(ingAdapter);
			ingList.setAdapter(ingAdapter);
		}
	}
    @Override
    protected void onStop(){
    	Log.i("ManageUpload", "====  on onStop()");
    	super.onStop();
    }
    @Override
    protected void onStart(){
    	Log.i("ManageUpload", "====  on Start()");
    	super.onStart();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_08);
    	Log.i("ManageUpload", "====  on onResume()");
    }
    
    @Override
    protected void onDestroy(){
    	Log.i("ManageUpload", "====  on onDestroy()");
    	items.clear();		
    	super.onDestroy();
    }
    
    @Override
    protected void onRestart(){
    	Log.i("ManageUpload", "====  on onRestart()");
    	super.onRestart();
    }
    
    @Override
    protected void onPause(){
        super.onPause();
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Request codes 12 and 20 both go on to the friend-sharing block below when resultCode is
    	// RESULT_OK; any other request code returns at once.
    	switch (requestCode) {
    	case 12:
    		break;
    	case 20:{
    		// A result code of 200 turns each stored position in selectedIds into its item URL and
    		// passes the URLs to shareToPublic.
    		if(resultCode == 200){
    			ArrayList<String> folderUrls =new  ArrayList<String>();
    			for(Integer i :(ArrayList<Integer>) this.selectedIds){
        			folderUrls.add(((UploadItem) items.get((int) i)).getUrl());
        		}
    			shareToPublic(folderUrls, this.selectedIds);    			
    		}
    		break;
    	}
    	default: {
    		return;
    	}
    	
    	}
    	
    	// Share the selected files with the friends picked
    	if(resultCode == RESULT_OK){
    		WebDiskShareAction wb = new WebDiskShareAction(this);
    		ArrayList<FriendInfo> shareFriendList = new ArrayList<FriendInfo>();
    		ArrayList<String> shareFiles = new ArrayList<String>();
    		String[] friendArray = intent.getStringArrayExtra("shareFriendList");
    		Log.i("WebSiteActivity", "friends:" + friendArray.length);
    		// An empty friend array ends here without sharing anything.
    		if(friendArray.length == 0)
    			return;
    		for(String friend: friendArray){
    			shareFriendList.add(new FriendInfo(friend,"1","1"));
    			Log.i("friend", friend);
    		}
        	
        	// selectedIds holds positions into items, so items must not change between making the
        	// selection and getting this result.
        	for(Integer i :(ArrayList<Integer>) this.selectedIds){
        		shareFiles.add(((UploadItem) items.get((int) i)).getUrl());
        	}
    		wb.addCatalogShare(new ArrayList<String>(), shareFiles, shareFriendList);
    	}
    }
    
	final void shareToPublic(ArrayList<String> folderUrls, ArrayList<Integer> selectedIds2) {
		new WebSiteDiskShareToPublicAdapter(context, folderUrls, new DeleteSelectionCallback(this, folderUrls, selectedIds2));
	}
	
	final void requestOutAccess(ArrayList<String> folderUrls, ArrayList<Integer> selectedIds2) {
		new WebSiteDiskGetOutAccessAdapter(context, folderUrls, new ShareSendCallback(this, selectedIds2));
	}
    
    /**
     * Maps refresh codes 0, 1 and 2 to handler messages 4, 5 and 6; any other code returns without
     * sending anything.
     */
    public void notifyRefresh(int fresh){
    	Message msg = Message.obtain();
    	switch(fresh){
    		case 0:
    			{
    				msg.what = 4;
    				break;
    			}
    		case 1:
    			{
    				msg.what = 5;
    				break;
    			}
    		
    		case 2:
    			{
    				msg.what = 6;
    				break;
    			}
    		default:
    			return;
    			
    	}
    	handler.sendMessage(msg);
    }
    
    /**
     * A missing file shows a toast and returns. If the launching intent carried an "intent" extra
     * with action ACTION_GET_CONTENT, the file goes back as the parent's result and this activity
     * finishes. Otherwise a viewer starts with the type from mimeTypes, with a toast if no app can
     * open it.
     */
    public void openFile(String filePath){
    	
		File file = new File(filePath);
		
		if(!file.exists()){
			Toast.makeText(ManageUploadsActivity.this, R.string.error_file_does_not_exists, 
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ArchiveUtil.toUri(file), mimeTypes.getMimeType(file.getName()));
		Intent returnIntent = null;
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			returnIntent = (Intent) extras.getParcelable("intent");
			
		}
		
		if (returnIntent != null && returnIntent.getAction() != null && returnIntent.getAction().equals(Intent.ACTION_GET_CONTENT)) {
			// Return the picked file to the caller
			returnIntent.setData(Uri.parse("content://org.openintents.filemanager/mimetype/"+ file));
			// The result is set on getParent, so this branch expects the activity to be hosted
			// inside a parent activity.
			getParent().setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			try {
				startActivity(intent);
				
			}catch (ActivityNotFoundException activityNotFound) {
			    Toast.makeText(ManageUploadsActivity.this, R.string.application_not_available, Toast.LENGTH_SHORT).show();
			} 
		}
    }
    @Override
	public void finish(){
    	
		Log.i("ManageUpload", "=====  finish");
		super.finish();
	}
    
    @Override
	protected void onNewIntent(Intent intent){
		Log.i("ManageUpload", "onNewIntent" + intent.getFlags());
		super.onNewIntent(intent);
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	// Menu id 1 refreshes and id 2 toggles multi-select, both only on the done page; id 3
    	// cancels all uploads on the in-progress page. Item 2's title follows the toolbar: the
    	// select option while it is hidden, the cancel option while it is shown.
    	if (pageMode == 1) {
    		Log.i("ManageUploadsActivity", String.valueOf(pageMode) + "menu");
    		menu.clear();
			menu.add(0, 1, 0, getString(R.string.upload_refresh));
			if (toolsBar.getVisibility() == View.GONE) {
				menu.add(0, 2, 0, getString(R.string.upload_selectMuti));
			}
			else {
				menu.add(0, 2, 0, getString(R.string.upload_cancelSelectMuti));
			}
			menu.close();
    	} else {
    		menu.clear();
    		menu.add(0, 3, 0, getString(R.string.upload_cancelAllUploads));
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
    	
    	// Refresh
    	if (menuItem.getItemId() == 1) {
    		// The list is cleared before reloading because loadItems only appends; without this
    		// each refresh would duplicate every record.
    		items.clear();
    		allSelected = false;
    		loadItems();
    		
    		handler.sendEmptyMessage(6);
    	}
    	
    	//点击多选
    	if (menuItem.getItemId() == 2) {
    		// Entering selection mode unchecks every item and shows the toolbar, and leaving hides
    		// it. Either way allSelected is reset, so the next select-all press checks items
    		// rather than unchecking them.
    		if (doneAdapter.isSelectionMode() == false) {
        		selectAllButton.setText(getString(R.string.upload_selectAll));
        		//选择模式
        		doneAdapter.setSelectionMode(true);
        		toolsBar.setVisibility(View.VISIBLE);
                for (int i = 0; i < items.size(); i ++) {
        			((UploadItem) items.get(i)).setChecked(false);
        		}
        	} else {
        		//非选择模式
        		doneAdapter.setSelectionMode(false);
        		toolsBar.setVisibility(View.GONE);
        	}
    		allSelected = false;
    		handler.sendEmptyMessage(6);
    	}
    	
    	// Cancel all uploads
    	if (menuItem.getItemId() == 3){
    		// Message 4 is sent only once the in-progress adapter exists.
    		uploadManager.clearTasks();
    		if (ingAdapter != null) handler.sendEmptyMessage(4);
    	}
    	return super.onOptionsItemSelected(menuItem);
    }
    
    private void initViews(){
    	ingList = (ListView) findViewById(R.id.upload_item_list);
    	doneList = (ListView) findViewById(R.id.upload_item_list_done);
    	ingList.setOnItemClickListener(itemClickListener);
    	ingList.setOnItemLongClickListener(longClickListener);  
    	doneList.setOnItemClickListener(itemClickListener);
    	doneList.setOnItemLongClickListener(longClickListener);
    
    	doneTab = (Button) findViewById(R.id.upload_done);
    	ingTab = (Button) findViewById(R.id.upload_ing);
    	doneTab.setOnClickListener(this);
    	ingTab.setOnClickListener(this);
    	
    	
    	toolsBar = (LinearLayout) findViewById(R.id.list_toolsbar);
    	shareButton = (Button) findViewById(R.id.list_toolsbar_share);
    	deleteButton = (Button) findViewById(R.id.list_toolsbar_delete);
    	selectAllButton = (Button) findViewById(R.id.list_toolsbar_selectAll);
    	
    
    	shareButton.setOnClickListener(this);
    	deleteButton.setOnClickListener(this);
    	selectAllButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.upload_done:
    		// Each switch to the done page builds a fresh DoneUploadAdapter over the same items
    		// list, while the in-progress adapter below is created once and then reused.
    		if (pageMode != 1) {
    			ingList.setVisibility(View.GONE);
    			doneList.setVisibility(View.VISIBLE);
    			doneTab.setBackgroundResource(R.drawable.upload_tab_select);
    			ingTab.setBackgroundResource(R.drawable.upload_tab_default);
    			doneTab.setTextColor(context.getResources().getColor(R.color.black));
    			ingTab.setTextColor(context.getResources().getColor(R.color.white));
    			doneAdapter = new DoneUploadAdapter(this, items, adapterClickListener);
    			doneList.setAdapter(doneAdapter);
    			pageMode = 1;
    		}
    		break;
    	case R.id.upload_ing:
    		if (pageMode != 0) {
    			doneList.setVisibility(View.GONE);
    			ingList.setVisibility(View.VISIBLE);
    			ingTab.setBackgroundResource(R.drawable.upload_tab_select_right);
    			doneTab.setBackgroundResource(R.drawable.upload_tab_default);
    			ingTab.setTextColor(context.getResources().getColor(R.color.black));
    			doneTab.setTextColor(context.getResources().getColor(R.color.white));
    			// Hiding the toolbar keeps the done page's selection controls off the in-progress
    			// page.
    			toolsBar.setVisibility(View.GONE);
    			if (ingAdapter == null) {
    				ingAdapter = new UploadListAdapter(this, itemActionListener);
    				uploadManager.setAdapter(ingAdapter);
    				ingList.setAdapter(ingAdapter);
    			}
    			pageMode = 0;
    		}
    		break;
    	case R.id.list_toolsbar_share: {
    		selectedIds.clear();
    		// selectedIds is replaced by the adapter's current positions, which sendSelectedFiles
    		// and onActivityResult then read.
    		selectedIds = doneAdapter.getSelectedPositions();
    		Log.i("ManageUploadsActivity", selectedIds.size() + "arrayList.size()");
    		sendSelectedFiles();
    		break;
    	}
    	case R.id.list_toolsbar_delete: {
    		ArrayList positions = doneAdapter.getSelectedPositions();
    		// Each removal shifts the following positions down by one
    		for (int i = 0; i < positions.size(); i++) {
    			int position = (Integer) positions.get(i);
    			// deleteRecord reads the record id from items at this index, so it must run before
    			// the item is removed. Example: selected positions 1, 3, 4 delete indexes 1, 2 and
    			// 2, which holds only if positions arrive in ascending order.
    			deleteRecord(position - i);
    			items.remove(position - i);
    		}
    		handler.sendEmptyMessage(6);
    		break;
    	}
    	case R.id.list_toolsbar_selectAll: {
    		// allSelected works as a toggle, so a second press unchecks every item.
    		if (allSelected) {
    			allSelected = false;
    			for (int i = 0; i < items.size(); i++) {
    				((UploadItem) items.get(i)).setChecked(false);
    			}
    		} else {
    			allSelected = true;
    			for (int i = 0; i < items.size(); i++) {
    				// Files missing on the device are left unchecked
    				if (!((UploadItem) items.get(i)).getSizeText().equals(context.getResources().getString(R.string.upload_local_not_exist))) {
    					((UploadItem) items.get(i)).setChecked(true);
    				}
    			}
    		}
    		handler.sendEmptyMessage(6);
    		break;
    	}
    	default:
    		break;
    	}
    }
    
    /**
     * Reads the MIME map from the bundled mimetypes XML. Parse or read errors are logged and
     * rethrown as RuntimeException, and the parser is closed in every case.
     */
    private void initMimeTypes(){
		MimeTypeParser mtp = new MimeTypeParser();
		XmlResourceParser in = getResources().getXml(R.xml.mimetypes);
		try {
			mimeTypes = mtp.parse(in);
		} catch (XmlPullParserException e) {
			Log.e("ManageUploadsActivity","PreselectedChannelsActivity: XmlPullParserException", e);
			throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
		} catch (IOException e) {
			Log.e("ManageUploadsActivity","PreselectedChannelsActivity: IOException", e);
			throw new RuntimeException("PreselectedChannelsActivity: IOException");
		} finally {
			in.close();
		}
	}
    
    /**
     * Appends one UploadItem per stored upload record, in the order the database helper returns
     * them; it never clears items itself.
     */
    final void loadItems(){
		ArrayList<ContentValues> uris = UploadFileDbHelper.getAllUploadFiles(getContentResolver());
		for(ContentValues values : uris){
			UploadItem item = new UploadItem(values, context);
			items.add(item);
		}
	}
    
    /**
     * Removes only the database record for the item at position; the caller must remove the item
     * from the list afterwards.
     */
    final void deleteRecord(int position){
		int recordId = ((UploadItem) items.get(position)).getRecordId();
		Log.i("ManageUploadsActivity", "delete File Id is" + recordId);
		UploadFileDbHelper.deleteUploadFile(recordId, getContentResolver());
	}
    
    // 上传失败和等待action
    private View.OnClickListener itemActionListener = new ItemClickDebounceListener(this);
	
	// 上传成功列表的点击事件
	View.OnClickListener adapterClickListener = new ItemSelectClickListener(this);
	/*
	 * 点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/*
	 * 长按item，给添加一个删除选项
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);
	/**
	 * The task list of this shared manager is what showItemMenu indexes into.
	 */
	UploadManager uploadManager = UploadManager.getInstance();
    
    final void showItemMenu(int position){
		// Positions outside the manager's current task list are ignored.
		if(position < 0 || position >= uploadManager.getTasks().size())
			return;
		final UploadTask task  = (UploadTask) uploadManager.getTasks().get(position);
		
		// Failed tasks offer three actions (open, reupload and cancel); a task in any other state
		// offers only open and cancel.
		if(task.getState() == UploadState.FAILED){
			CharSequence[] items = { getString(R.string.upload_open), getString(R.string.upload_reupload), getString(R.string.upload_cancel_upload)};
			new AlertDialog.Builder(context)
			.setInverseBackgroundForced(true)
			.setTitle(getString(R.string.upload_operate))
			.setItems(items, new TaskMenuClickListener(this, task))			
			.create()
			.show();
		} else {
			CharSequence[] strings = {getString(R.string.upload_open), getString(R.string.upload_cancel_upload)};
			new AlertDialog.Builder(context)
			.setInverseBackgroundForced(true)
			.setTitle(getString(R.string.upload_operate))
			.setItems(strings, new TaskPauseClickListener(this, position, task))			
			.create()
			.show();
		}
		
	}
    /**
     * The four actions for a finished upload are open, share, pick friends and delete, and
     * ItemMenuClickListener handles them for this position.
     */
    final void showOperateDialog(final int position){
		CharSequence[] items = { getString(R.string.upload_open), getString(R.string.upload_share), getString(R.string.friend_pick_title), getString(R.string.upload_delete)};
		new AlertDialog.Builder(context)
		.setInverseBackgroundForced(true)
		.setTitle(getString(R.string.upload_operate))
		.setItems(items, new ItemMenuClickListener(this, position))			
		.create()
		.show();
	}
    
	/**
	 * Shares the selected files once the user is logged in
	 */
	final void shareSelectedFiles(){
		// With no selection nothing happens; with more than 30 selected files an error toast shows
		// instead of the login check.
		if(selectedIds.size() > 0){
			if(selectedIds.size() > 30){
				Toast.makeText(ManageUploadsActivity.this,
						R.string.error_send_file,
						Toast.LENGTH_SHORT).show();
				return;
			}
			UploadHelper.ensureLoggedIn(context, new ShareSelectionCallback(this));
		}
	}
  	
	
    /**
     * Sends the selected files once the user is logged in
     */
    final void sendSelectedFiles(){
    	
		// Works like shareSelectedFiles but allows up to 50 files: with 51 selected the toast
		// shows and no login check runs.
		if(selectedIds.size() > 0){
			if(selectedIds.size() > 50){
				Toast.makeText(ManageUploadsActivity.this,
						R.string.error_send_file,
						Toast.LENGTH_SHORT).show();
				return;
			}
			UploadHelper.ensureLoggedIn(context, new ShareFriendsCallback(this));
		}
	}
    
    
    /** 保存所有的上传成功文件的信息 */
	ArrayList items = new ArrayList();
	DoneUploadAdapter doneAdapter;
	UploadListAdapter ingAdapter;

	//上传列表的Button
    Button doneTab;
    Button ingTab;
    
    //选择是多选还是取消多选
    private boolean allSelected = false;
   
    private LinearLayout toolsBar;
    private Button shareButton;
    private Button deleteButton;
    private Button selectAllButton;
    
    ListView ingList;
    ListView doneList;
    
    //用来判断是处于UploadListAdapter还是DoneUploadAdapter
    int pageMode; 
	long timestamp = 0;
	 /** 多选选中的项 */
    ArrayList selectedIds = new ArrayList();
    
    /**
     * notifyRefresh and the menu and toolbar actions post their refresh codes 4, 5 and 6 to this
     * handler.
     */
    Handler handler = new UploadManagerHandler(this);

}
