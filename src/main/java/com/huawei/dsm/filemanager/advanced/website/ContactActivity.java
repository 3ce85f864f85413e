/*
 * Shows the vCard contact backups stored in one web-disk catalog and lets the user back up,
 * recover or delete them. A backup exports the phone's contacts to a local vCard through
 * ExportVCard, uploads it with UploadHelper and then deletes the local copy. A recovery downloads
 * one stored file and imports it through ImportVCard, and a deletion sends one server request per
 * selected ID. Every network and export callback posts a numbered message to mHandler, which
 * closes the dialogs and starts the next step on the UI thread. The fields mCurrentSelectItem,
 * counter, mExportVCard and the shared mServerProgressDialog carry state between those steps.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.util.DownloadCallback;
import com.huawei.dsm.filemanager.upload.util.ProgressListener;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.StorageUtil;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteFileAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IContactAndSmsOperator, IStaticData {
	
    BaseListAdapter mAdapter;
	private LinearLayout mDefaultButtonLayout;
	private LinearLayout mMultButtonLayout;
    private LinearLayout mBacktoParentLayout;
    private TextView mContactPromptStr;

	private Button mBackupButton;
	private Button mDeleteButton;
	private Button mRecoverButton;
	private Button mMultiSelect;
	private ListView mContactList;
	private ImageButton mBacktoParentButton;

	/**
	 * Name given to an item recovered through multi-select, where only its content ID is known;
	 * recover() appends ".vcf" when a name lacks it.
	 */
	private String mDefaultContactFileName = "Contact.vcf";
	private boolean isSelectAll = false;
	/**
	 * One spinner instance shared by the list-load, download, delete and upload steps;
	 * createNewDialog retitles it each time instead of creating a new one.
	 */
	private ProgressDialog mServerProgressDialog;
	/**
	 * Horizontal export progress dialog, created by dialog id 1 and updated by handler messages 2
	 * and 3.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * Delete requests still waiting for a successful callback. Each success decrements it, and
	 * only the one that brings it to zero posts message 8. For example, with three items selected
	 * it starts at 3 and the list reloads once, after the third success.
	 */
	int counter = 0;
	ExportVCard mExportVCard;

	/**
	 * Filled from the "catalogID" intent extra in onCreate before initView runs, so the adapter
	 * receives the real ID rather than the empty default.
	 */
	public String fileCatalogID = ""; // 文件或文件夹节点ID

	/**
	 * 多选按钮标识
	 */
	public static final int CONTACTS_BACKUP = 0;

	public static final int CONTACTS_MULTISELECT = 1;

	public static final int CONTACTS_MULTISELECT_CANCEL = 2;

	/**
	 * Set by a list click, or built from the single selected ID by the Recover button; recover()
	 * and the delete confirmation both read it.
	 */
	DiskContentInfo mCurrentSelectItem;
	
	/**
	 * Set in onDestroy so that late server callbacks do not reload the list and show a dialog on a
	 * finished activity.
	 */
	private boolean isDestory = false;

	/**
	 * Checks each dialog for null and for being shown, so every handler case can call it whichever
	 * dialog is currently up.
	 */
	final void dismissDialog() {
		if (mServerProgressDialog != null && mServerProgressDialog.isShowing()) {
			mServerProgressDialog.dismiss();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

    private void initView() {
        this.mBacktoParentButton = ((ImageButton) findViewById(R.id.contact_back_button));
        this.mBackupButton = ((Button) findViewById(R.id.button_defalut_oprt));
        this.mDeleteButton = ((Button) findViewById(R.id.button_contact_del));
        this.mRecoverButton = ((Button) findViewById(R.id.button_contact_recover));
        this.mMultiSelect = ((Button) findViewById(R.id.button_contact_selall));
        this.mContactList = ((ListView) findViewById(R.id.contact_list));
        this.mDefaultButtonLayout = ((LinearLayout) findViewById(R.id.layout_defalut_oprt));
        this.mMultButtonLayout = ((LinearLayout) findViewById(R.id.layout_contact_oprt));
        this.mContactPromptStr = ((TextView) findViewById(R.id.prompt_textview));
        this.mBacktoParentLayout = ((LinearLayout) findViewById(R.id.layot_back_to_parent_contact));

        // The adapter receives mHandler and the catalog ID, so initView must run after
        // fileCatalogID is assigned.
        this.mAdapter = new BaseListAdapter(this, this.mHandler, this.fileCatalogID, 1);
        this.mContactList.setAdapter(this.mAdapter);

        this.mBacktoParentLayout.setOnClickListener(this);
        this.mBacktoParentButton.setOnClickListener(this);
        this.mBackupButton.setOnClickListener(this);
        this.mDeleteButton.setOnClickListener(this);
        this.mRecoverButton.setOnClickListener(this);
        this.mMultiSelect.setOnClickListener(this);

        this.mContactList.setOnItemClickListener(this);
        this.mContactList.setOnItemLongClickListener(this);
    }

    /**
     * 8 is View.GONE. Entering multi-select swaps the bottom button bars. Leaving it also clears
     * the adapter's selection, so no stale IDs reach Delete or Recover later.
     */
    private void showMultiSelectButton()
    {
      if (this.mMultButtonLayout.getVisibility() == 8)
      {
        this.mDefaultButtonLayout.setVisibility(View.GONE);
        this.mMultButtonLayout.setVisibility(View.VISIBLE);
        this.mAdapter.setIsMultiSelect(true);
      }
      else
      {
        this.mAdapter.getSelectContentList().clear();
        this.mDefaultButtonLayout.setVisibility(View.VISIBLE);
        this.mMultButtonLayout.setVisibility(View.GONE);
        this.mAdapter.setIsMultiSelect(false);
      }
    }

	public void alertMsgDialog(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The position is the item index from showLongClikDialog: 0 opens the recover confirmation (id
	 * 3) and 1 opens the delete confirmation (id 4).
	 */
	public void comfirmeOperator(int position) {
		if (position == 0) {
			showDialog(3);
		} else if (position == 1) {
			showDialog(4);
		}
	}

	/**
	 * Always returns the same ProgressDialog, reconfigured with the given title, message, style
	 * and cancel listener. Only one server dialog can therefore exist at a time.
	 */
	public Dialog createNewDialog(String title, String message, int style,
			DialogInterface.OnCancelListener listener) {
		Log.d("createNewDialog", "createNewDialog------->>" + toString());
		if (mServerProgressDialog == null)
			mServerProgressDialog = new ProgressDialog(this);
		mServerProgressDialog.setTitle(title);
		mServerProgressDialog.setMessage(message);
		mServerProgressDialog.setProgressStyle(style);
		mServerProgressDialog.setOnCancelListener(listener);
		Log.d("createNewDialog", "mServerProgressDialog------->>"
				+ mServerProgressDialog);
		return mServerProgressDialog;
	}

	/**
	 * Sends a separate delete request for one content ID. A nonzero capacity in the callback is
	 * treated as failure and posts message 9. A zero capacity counts down the shared counter.
	 */
	public void deleteSelectFile(String contentID) {
		DataCallback callback = new DataCallback() {

			@Override
			public void setData(int capacity, Object result) {
				if (capacity != 0) {
					mHandler.sendEmptyMessage(9);
				} else if(--counter <= 0){
					mHandler.sendEmptyMessage(8);
				}
			}
		};
		WebSiteFileAction webAction = new WebSiteFileAction(callback);
		if (webAction != null) {
			ArrayList<String> contentIDList = new ArrayList<String>();
			contentIDList.add(contentID);
			webAction.deleteContent(WebSiteActivity.getAccountID(), null,contentIDList);

		}
	}

	public void delete() {

	}

	/**
	 * Shows the spinner (id 6) and then requests the file. A finished download posts message 7
	 * with the local path so the file gets imported. A failure posts 9, and an already-existing
	 * task posts 10, which only closes the dialog.
	 */
	public void downloadFile(String downloadPath, String saveName) {
		showDialog(6);
		WebDiskDownloadAction downAction = new WebDiskDownloadAction(saveName,
				new DownloadCallback() {

					private static final long serialVersionUID = 1L;

					@Override
					public void onDownloadFinish(String path) {
						Message msg = new Message();
						msg.what = 7;
						msg.obj = path;
						mHandler.sendMessage(msg);
					}

					public void onDownloadPause() {

					}

					public void onDownloadResume() {

					}

					@Override
					public void onDownloadStart() {

					}

					public void onDownloadFail() {
						mHandler.sendEmptyMessage(9);
					}

					public void onDownloadTaskExisted() {
						mHandler.sendEmptyMessage(10);
					}
				});
		downAction.requestDownload(downloadPath, null);

	}

	/**
	 * Any exception from reading or importing the file ends in a toast, not a crash.
	 */
	public void importOneVCard(String path) {
		try{
			File filePath = new File(path);
			ImportVCard mImportVcard = new ImportVCard(this);
			mImportVcard.importOneVCard(filePath);
		}catch(Exception e){
			alertMsgDialog(getString(R.string.contact_import_error_info));
		}
	}

	/**
	 * Created on the UI thread, so callbacks from download, upload, delete and export threads
	 * reach the views through these message codes. Codes 1 to 5 drive the export progress and the
	 * upload that follows it; this handler is passed to ExportVCard in startExportVCard.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showDialog(1);
				break;
			case 2:
				// obj carries the progress text and arg1 the total count; each message 3 then adds
				// one step.
				mProgressDialog.setMessage(msg.obj.toString());
				mProgressDialog.setMax(msg.arg1);
				mProgressDialog.setProgress(0);
				break;
			case 3:
				mProgressDialog.incrementProgressBy(1);
				break;
			case 4:
				// Export failed: stop the exporter before closing its progress dialog.
				mExportVCard.cancle();
				dismissDialog();
				Toast.makeText(ContactActivity.this, R.string.contact_export_error_info, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				dismissDialog();
				// Export finished, so the local vCard now exists and can be uploaded.
				upload();
				break;
			case 6:
				dismissDialog();
				mAdapter.notifyDataSetChanged();
				updateBackupTime();
				break;
			case 7:
				dismissDialog();
				importOneVCard(msg.obj.toString());
				break;
			case 8:
				dismissDialog();
				// Reached only when every delete request has succeeded, so the list reloads once
				// per batch.
				refleshContactsList();
				alertMsgDialog(getString(R.string.delete_file_success));
				break;
			// 连接服务器失败
			case 9:
				dismissDialog();
				// A failure whose arg1 equals 204009424 closes the dialog without a toast.
				if (msg.arg1 != 204009424) {
					alertMsgDialog(getString(R.string.connect_service_error));
				}
				break;
			case 10:
				dismissDialog();
				break;
			case 11:
				dismissDialog();
				alertMsgDialog(getString(R.string.upload_file_success));
				String path = String.valueOf(msg.obj);
				// Upload succeeded: the exported local vCard is removed because the server now
				// holds the copy.
				File file = new File(path);
				file.delete();
				refleshContactsList();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the loading spinner and asks the adapter to fetch the catalog's content;
	 * notifyDataSetChanged later closes the spinner.
	 */
	public void loadList() {
		createNewDialog(getString(R.string.load_list_title), getString(R.string.load_list_from_service),
				ProgressDialog.STYLE_SPINNER, null).show();
		mAdapter.setData(fileCatalogID);
	}

	public void notifyDataSetChanged() {
		mServerProgressDialog.dismiss();
		// The refresh and the backup-time text are done through message 6 instead of being updated
		// here directly.
		mHandler.sendEmptyMessage(6);
	}

	public void onClick(View v) {
		if(v == this.mBacktoParentButton || v == this.mBacktoParentLayout){
			finish();
		}else if ( v == this.mBackupButton) {
			startExportVCard();
		}else if (v == this.mDeleteButton) {
			List<String> deleteList = mAdapter.getSelectContentList();
			if (deleteList != null) {
				if (deleteList.size() != 0) {
					showDialog(6);
					// The counter is set to the full total before any request is sent, so
					// callbacks count down from it.
					counter = deleteList.size();
					for (int index = 0; index < deleteList.size(); index++) {
						deleteSelectFile(deleteList.get(index));
					}
					// The selection is cleared right after the requests are issued, before their
					// results arrive.
					mAdapter.getSelectContentList().clear();
				} else {
					alertMsgDialog(getString(R.string.none_file_selected));
				}
			}
		}else if(v == this.mRecoverButton){
			List<String> recoverList = mAdapter.getSelectContentList();
			if (recoverList != null) {
				// Recover works on exactly one file; a DiskContentInfo is built from its ID with
				// the default name.
				if(recoverList.size() == 1){
					if(mCurrentSelectItem == null){
						mCurrentSelectItem = new DiskContentInfo();
					}
					mCurrentSelectItem.contentID = recoverList.get(0);
					mCurrentSelectItem.contentName = mDefaultContactFileName;
					recover();
				}else if (recoverList.size() == 0) {
					alertMsgDialog(getString(R.string.none_file_selected));
				}else{
					alertMsgDialog(getString(R.string.just_one_file_support));
				}
			}
		}else if(v == this.mMultiSelect){
			// Each press flips between selecting all items and clearing the selection.
			isSelectAll = !isSelectAll;
			mAdapter.setSelectAll(isSelectAll);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.website_mycontact);
		
		// The catalog ID must be read before initView, which passes it to the adapter.
		Intent intent = getIntent();
		fileCatalogID = intent.getStringExtra("catalogID");
		
		initView();//数据在mAdapter.setData中加载

		loadList();

	}

	/**
	 * Activity calls this only the first time an id is shown; later shows go through
	 * onPrepareDialog. Ids 5 and 6 show the shared spinner here themselves.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 6: {
			dialog = createNewDialog(getString(R.string.download_file_title),
					getString(R.string.loading_data_from_service),
					ProgressDialog.STYLE_SPINNER, null);
			dialog.show();
		}
			break;
		case 5:
			dialog = createNewDialog(getString(R.string.upload_file_title),
					getString(R.string.uploading_data_to_service),
					ProgressDialog.STYLE_SPINNER, null);
			dialog.show();
			break;
		case 3: {
			dialog = new AlertDialog.Builder(ContactActivity.this).setTitle(
					getString(R.string.current_operate)).setMessage(
					getString(R.string.comfirm_recover_file))
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (mCurrentSelectItem != null) {
										recover();
									}
								}
							}).create();
		}
			break;
		case 4: {
			dialog = new AlertDialog.Builder(ContactActivity.this).setTitle(
					getString(R.string.current_operate)).setMessage(
					getString(R.string.comfirm_delete_file))
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A single-item delete, so one successful callback is enough
									// to post message 8.
									counter = 1;
									showDialog(6);
									deleteSelectFile(mCurrentSelectItem.contentID);
								}
							}).create();
		}
			break;
		case 1: {
			mProgressDialog = new ProgressDialog(ContactActivity.this);
			mProgressDialog.setTitle(R.string.contact_export_list_title);
			mProgressDialog.setMessage("");
			mProgressDialog.setProgress(0);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling the export dialog also stops the running export.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					mExportVCard.cancle();
				}
			});
			mProgressDialog.show();
			dialog = mProgressDialog;
		}
			break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * The shared spinner may have been retitled by loadList since it was created for this id, so
	 * its download or upload text is set again before each show.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 6) {
			createNewDialog(getString(R.string.download_file_title),
					getString(R.string.loading_data_from_service),
					ProgressDialog.STYLE_SPINNER, null);
		} else if (id == 5) {
			createNewDialog(getString(R.string.upload_file_title),
					getString(R.string.uploading_data_to_service),
					ProgressDialog.STYLE_SPINNER, null);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids match the constants above; the cancel item starts hidden and
		// onPrepareOptionsMenu decides visibility.
		menu.add(0, CONTACTS_BACKUP, 1, R.string.button_backup_contact)
				.setIcon(R.drawable.website_backup_contacts).setShortcut('0', 'b');
		menu.add(0, CONTACTS_MULTISELECT, 2, R.string.menu_smsandcontact_multiselect)
				.setIcon(R.drawable.website_menu_muti_select).setShortcut('1', 'm');
		
		menu.add(0, CONTACTS_MULTISELECT_CANCEL, 3,
				R.string.upload_cancelSelectMuti).setShortcut('2', 'c').setIcon(
				R.drawable.website_menu_cancel_muti_select).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		isDestory = true;
		super.onDestroy();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView directory, View arg1, int position,
			long arg3) {
		// A short click does the same as a long click and opens the recover/delete chooser.
		onItemLongClick(directory, arg1, position,arg3);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onItemLongClick(AdapterView directory, View arg1,
			int position, long arg3) {
		// The position indexes the adapter's content list directly.
		mCurrentSelectItem = (DiskContentInfo) mAdapter.getContentList().get(
				position);
		showLongClikDialog();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case CONTACTS_BACKUP:
			startExportVCard();
			break;
		case CONTACTS_MULTISELECT:
			showMultiSelectButton();
			break;
		case CONTACTS_MULTISELECT_CANCEL:
			showMultiSelectButton();
			break;
		default:
			result = super.onOptionsItemSelected(item);		}

		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Items are indexed by the order they were added: 1 is multi-select and 2 is cancel. Only
		// one is shown, based on whether the multi-select bar is GONE.
		if (mMultButtonLayout != null && mMultButtonLayout.getVisibility() == 8) {
			menu.getItem(2).setVisible(false);
			menu.getItem(1).setVisible(true);
		} else {
			menu.getItem(2).setVisible(true);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	public void recover() {
		// The content ID serves as the download path. For example, a name of "Contact" is saved as
		// "Contact.vcf", "Contact.vcf" stays unchanged, and a null name is passed on as null.
		String downloadName = mCurrentSelectItem.contentID;
		String saveName = mCurrentSelectItem.contentName;
		if (saveName != null && !saveName.endsWith(".vcf")) {
			saveName += ".vcf";
		}

		downloadFile(downloadName, saveName);

	}

	public void refleshContactsList() {
		if(!isDestory){
			loadList();
		}
	}

	public void showLongClikDialog() {

		// The order of these items gives the indexes that comfirmeOperator maps to dialogs 3 and
		// 4.
		CharSequence[] items = { getString(R.string.menu_smsandcontact_recover),
				getString(R.string.menu_smsandcontact_delete) };
		new AlertDialog.Builder(ContactActivity.this).setTitle(
				getString(R.string.current_operate)).setInverseBackgroundForced(
				true).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				comfirmeOperator(which);
			}
		}).show();
	}

	public void startExportVCard() {
		try{
			// Export is refused unless StorageUtil reports at least 1000000 available.
			if (StorageUtil.getAvailableStorage() < 1000000L) {
				alertMsgDialog(getString(R.string.download_not_enough_space));
				return;
			}
			// A new exporter is made for each backup, so handler case 4 and upload() use the one
			// that is currently running.
			mExportVCard = new ExportVCard(ContactActivity.this, mHandler);
			mExportVCard.startExportVCardToSdCard();
		}catch(Exception e){
			alertMsgDialog(getString(R.string.contact_export_error_info));
		}
		

	}

	/**
	 * Takes the updateTime of the last entry in the adapter's list as the latest backup time. An
	 * empty or null list shows the initial prompt text instead.
	 */
	protected void updateBackupTime() {
		List<DiskContentInfo> contentList = mAdapter.getContentList();
		if ((contentList != null) && (contentList.size() > 0)) {
			String lastTime = contentList.get(contentList.size()-1).updateTime;
			String conPromptStr =  FormatUtil.formatBackupTime(
			getString(R.string.mycontact_prompt_text), lastTime, null);
			mContactPromptStr.setText(conPromptStr);
		}else {
			mContactPromptStr.setText(getString(R.string.mycontact_prompt_text_init));
		}
	}

	/**
	 * Uploads the single exported file into the current catalog. A result of 0 posts message 11
	 * with the file path so the handler deletes it. Any other result posts 9 with the code in
	 * arg1.
	 */
	public void upload() {
		showDialog(5);

		ArrayList<String> pathList = new ArrayList<String>();
		final String exportFilePath = mExportVCard.getExportFilePath();
		pathList.add(exportFilePath);
		UploadHelper.uploadInBatches(this,WebSiteActivity.getAccountID(), pathList, fileCatalogID, new ProgressListener() {
			 
			 public void setData(int result) {
				if (result != 0) {
					 Message msg = new Message();
					 msg.what = 9;
					 msg.arg1 = result;
					 mHandler.sendMessage(msg);
				 } else {
					 Message msg = new Message();
					 msg.what = 11;
					 msg.arg1 = result;
					 msg.obj = exportFilePath;
					 mHandler.sendMessage(msg);
				 }
			}
		});
	}

}
