/*
 * Shows a list of SMS backup files held in a remote catalog, and lets the user export, upload,
 * open or delete them. Callbacks in this class post numbered messages to mHandler rather than
 * touching views themselves. The handler runs on the main thread and drives the dialogs, toasts
 * and list reloads. mHandler is also passed to ExportSms and BaseListAdapter. Cases 1 to 5 drive
 * the export progress bar, and on 5 the exported file is handed to upload(). Its success message,
 * 11, deletes the local file and reloads the list. mServerProgressDialog is one spinner shared by
 * loading, download, delete and upload.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.StorageUtil;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadAction;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteFileAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 短信操作界面
 * 
 */
public class SmsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		IContactAndSmsOperator, IStaticData {

	// 导出短信
	public static final int SMS_BACKUP = 0;

	// 多选
	public static final int SMS_MULTISELECT = 1;

	// 取消多选
	public static final int SMS_MULTISELECT_CANCEL = SMS_MULTISELECT + 1;

	/**
	 * 顶部返回上级按钮
	 */
	private ImageButton mBacktoParentButton;

	/**
	 * 导出短信按钮
	 * */
	private Button mBackupButton;

	/**
	 * 删除短信按钮
	 */
	private Button mDeleteButton;

	/**
	 * 多选按钮
	 */
	private Button mMultiSelect;

	private ListView mSmsList;
	BaseListAdapter mAdapter;
	private LinearLayout mDefaultButtonLayout;
	private LinearLayout mMultButtonLayout;
	private TextView mSmsPromptStr;
	private LinearLayout mBacktoParentLayout;
	/**
	 * Toggled on each press of mMultiSelect and passed to the adapter, so pressing twice undoes
	 * select-all.
	 */
	private boolean isSelectAll = false;
	/**
	 * Number of delete callbacks still outstanding. It is set before requests go out, and message
	 * 8 is posted once it reaches zero.
	 */
	int counter = 0;
	/**
	 * Replaced in onCreate by the "catalogID" extra (null if the extra is absent), then given to
	 * the adapter, to list reloads and to uploads.
	 */
	public String fileCatalogID = "";
	/**
	 * Set in onDestroy so that refleshContactsList skips reloading after the activity is gone.
	 */
	private boolean isDestory = false;

	/**
	 * 更新最近一次备份时间的提示
	 */
	protected void updateBackupTime() {
		String str;
		// Uses the updateTime of the last entry in the adapter's content list; a null or empty
		// list shows the initial prompt instead.
		List<DiskContentInfo> list = mAdapter.getContentList();
		if (list != null && list.size() > 0) {
			String time = list.get(list.size() - 1).updateTime;
			str = FormatUtil.formatBackupTime(
					getString(R.string.mysms_prompt_text), time, null);
			mSmsPromptStr.setText(str);
		} else {
			str = getString(R.string.mysms_prompt_text_init);
			mSmsPromptStr.setText(str);
		}
	}

	/**
	 * 处理导出、上传、下载及删除的结果消息
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Cases 1 to 5 work the export progress bar, 6 to 11 the shared server spinner and the
			// results of list, download, delete and upload.
			switch (msg.what) {
			case 1:
				showDialog(3);
				break;
			case 2:

				// The bar is reset per stage: obj gives the text, arg1 the maximum, and each
				// message 3 then adds one step.
				mProgressDialog.setMessage(msg.obj.toString());
				mProgressDialog.setMax(msg.arg1);
				mProgressDialog.setProgress(0);
				break;
			case 3:

				mProgressDialog.incrementProgressBy(1);
				break;
			case 4:

				// Relies on mExportSms having been set by exportSmsAndupload before the export
				// reported this error.
				mExportSms.cancel(); // 取消异步线程
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(SmsActivity.this, R.string.sms_export_error_info,
						Toast.LENGTH_SHORT).show();

				break;
			case 5:
				// upload() reads the path from mExportSms, so it must run after the export has
				// finished writing.
				mProgressDialog.dismiss();
				upload();
				break;
			case 6: // 刷新列表

				// Message 6 follows a list load; dismissing here closes the spinner that loadList
				// showed.
				mServerProgressDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				updateBackupTime();
				break;
			case 7:// 下载文件成功

				mServerProgressDialog.dismiss();
				String filePath = String.valueOf(msg.obj);
				openFile(filePath);// 打开文件
				break;
			case 8:
				mServerProgressDialog.dismiss();
				// All deletes have succeeded here; the reload shows the spinner again until
				// message 6 arrives.
				refleshContactsList();

				alertMsgDialog(SmsActivity.this
						.getString(R.string.delete_file_success));
				break;
			case 9:// 操作失败
				if (mServerProgressDialog != null
						&& mServerProgressDialog.isShowing()) {
					mServerProgressDialog.dismiss();
				}
				
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				
				// Delete and download failures use sendEmptyMessage, so arg1 is 0 and they always
				// toast. Upload failures carry their error code, and this one code is passed over
				// without a toast.
				if(msg.arg1 != 204009424) {
	        		
	        		alertMsgDialog(SmsActivity.this.getString(R.string.connect_service_error));
	        	}
				break;
			case 10:
				if (mServerProgressDialog != null
						&& mServerProgressDialog.isShowing()) {
					mServerProgressDialog.dismiss();
				}
				
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			case 11:
				mServerProgressDialog.dismiss();
				// 弹出提示对话框
				alertMsgDialog(SmsActivity.this
						.getString(R.string.upload_file_success));
				// 上传完毕后删除
				String filePath1 = String.valueOf(msg.obj);
				File file = new File(filePath1);
				file.delete();
				refleshContactsList();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 进度对话框
	 */
	ProgressDialog mProgressDialog;
	/**
	 * The most recent export task, which is replaced on each export; upload() and the progress
	 * dialog's cancel listener both read it.
	 */
	ExportSms mExportSms;

	/**
	 * Created lazily by createNewDialog and reused for dialog ids 5 and 6 and for loadList.
	 */
	ProgressDialog mServerProgressDialog;
	/**
	 * Set on every click or long click and read later by comfirmeOperator and the delete
	 * confirmation.
	 */
	DiskContentInfo mCurrentSelectItem;

	private void initView() {
		// 获取按钮
		mBacktoParentButton = (ImageButton) findViewById(R.id.sms_back_button);
		mBackupButton = (Button) findViewById(R.id.button_sms_buckup);
		mDeleteButton = (Button) findViewById(R.id.button_sms_del);
		mMultiSelect = (Button) findViewById(R.id.button_sms_selall);

		mSmsList = (ListView) findViewById(R.id.sms_list);
		mDefaultButtonLayout = (LinearLayout) findViewById(R.id.layout_defalut_oprt);
		mMultButtonLayout = (LinearLayout) findViewById(R.id.layout_sms_delete);
		mSmsPromptStr = (TextView) findViewById(R.id.prompt_textview);
		mBacktoParentLayout = (LinearLayout) findViewById(R.id.layot_back_to_parent_sms);

		// 实例化ListView适配器
		mAdapter = new BaseListAdapter(this, mHandler, fileCatalogID,
				2);
		mSmsList.setAdapter(mAdapter);

		// 设置按钮事件处理
		mBacktoParentLayout.setOnClickListener(this);
		mBacktoParentButton.setOnClickListener(this);
		mBackupButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		mMultiSelect.setOnClickListener(this);
		mSmsList.setOnItemClickListener(this);
		mSmsList.setOnItemLongClickListener(this);
	}

	/**
	 * 打开本地文件
	 * 
	 * @param filePath
	 */
	final void openFile(String filePath) {
		// A null or empty path comes from a download that returned nothing usable, so a toast is
		// shown instead of opening.
		if(filePath != null && !"".equals(filePath)){
			File file = new File(filePath);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The MIME type is looked up from the file name; downloads started by comfirmeOperator
			// carry a .csv suffix.
			intent.setDataAndType(ArchiveUtil.toUri(file),
					new MimeTypeMap().getMimeType(file.getName()));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e1) {
				// 提示无法打开该文件界面
				Toast.makeText(this, R.string.sms_import_error_file,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			alertMsgDialog(getString(R.string.sms_import_error_info));
		}
	}

	/**
	 * 处理导出短信按钮事件
	 */
	public void exportSmsAndupload() {
		// Export is refused while StorageUtil reports less than 1000000 available; otherwise it
		// runs on a new thread so the UI keeps responding.
		if (StorageUtil.getAvailableStorage() < 1000000L) {
			alertMsgDialog(SmsActivity.this.getString(R.string.download_not_enough_space));
		} else {
			mExportSms = new ExportSms(this, mHandler);
			new Thread(mExportSms).start();
		}		
	}

	/**
	 * 处理多选按钮的单击事件，显示普通按钮和删除按钮
	 */
	private void showMultiSelectButton() {
		// A hidden delete bar means multi-select is off, so this call turns it on. Turning it off
		// clears the selection so a later delete doesn't act on old picks.
		if (mMultButtonLayout.getVisibility() == View.GONE) {
			mDefaultButtonLayout.setVisibility(View.GONE);
			mMultButtonLayout.setVisibility(View.VISIBLE);
			mAdapter.setIsMultiSelect(true);
		} else {
			mAdapter.getSelectContentList().clear();
			mDefaultButtonLayout.setVisibility(View.VISIBLE);
			mMultButtonLayout.setVisibility(View.GONE);
			mAdapter.setIsMultiSelect(false);
		}
	}

	/**
	 * The layout and the catalog id must be in place before initView builds the adapter, and
	 * loadList needs that adapter.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.website_mysms);
		fileCatalogID = getIntent().getStringExtra(
				"catalogID");

		// 实例化界面组件
		initView();
		// 打开Activity，默认刷新显示列表
		loadList();
	}

	/**
	 * 弹出与用户交互的对话框
	 * 
	 * @param id
	 *            对话框ID
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The platform caches the dialog returned for each id. The progress dialog for id 3 is
		// kept in mProgressDialog and reused, and cancelling it stops the export.
		Dialog dialog = null;
		switch (id) {
		// 显示导出短信进度对话框
		case 3:
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setTitle(R.string.sms_export_list_title);
				mProgressDialog.setMessage("");
				// 设置水平进度条显示
				mProgressDialog.setProgress(0);
				mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mExportSms.cancel();
					}
				});
			}
			mProgressDialog.show();
			dialog = mProgressDialog;
			break;
		// 从服务器加载数据弹出的对话框
		case 6:
			// Ids 5 and 6 return the same ProgressDialog object. createNewDialog has already
			// called show() on it before it is returned.
			createNewDialog(getString(R.string.download_file_title),
					getString(R.string.loading_data_from_service),
					ProgressDialog.STYLE_SPINNER, null).show();
			dialog = mServerProgressDialog;
			break;
		case 2:

			AlertDialog udialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.current_operate))
					.setMessage(R.string.comfirm_delete_sms_file)
					.setPositiveButton(R.string.dialog_ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// 删除选中的文件
									counter = 1;
									showDialog(6);
									deleteSelectFile(mCurrentSelectItem.contentID);
								}
							})
					.setNegativeButton(R.string.dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			dialog = udialog;
			break;

		case 5:
			createNewDialog(getString(R.string.upload_file_title),
					getString(R.string.uploading_data_to_service),
					ProgressDialog.STYLE_SPINNER, null).show();
			dialog = mServerProgressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Ids 5 and 6 share one cached dialog, so without this a later showDialog(6) would still
		// display the upload text left by id 5, or the reverse.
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

	/**
	 * 显示某个对话框，利用ProgressDialog对象来实现
	 * 
	 * @param title
	 *            对话框标题
	 * @param message
	 *            对话框的描述内容
	 * @param style
	 *            设置ProgressDialog的显示风格
	 * @param listener
	 *            监听，若执行指定的操作请放这里面处理
	 * @return ProgressDialog 对象本身
	 */
	public Dialog createNewDialog(String title, String message, int style,
			DialogInterface.OnCancelListener listener) {
		// Each call overwrites the title, message, style and cancel listener; passing null removes
		// any earlier cancel handling.
		if (mServerProgressDialog == null) {
			mServerProgressDialog = new ProgressDialog(this);
		}
		mServerProgressDialog.setTitle(title);
		mServerProgressDialog.setMessage(message);
		mServerProgressDialog.setProgressStyle(style);
		mServerProgressDialog.setOnCancelListener(listener);
		return mServerProgressDialog;
	}

	/**
	 * 根据指定有menu创建菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Orders 0, 1 and 3 keep the items at positions 0, 1 and 2, which onPrepareOptionsMenu
		// relies on when it calls getItem(1) and getItem(2).
		menu.add(0, SMS_BACKUP, 0, R.string.button_backup_sms)
				.setIcon(R.drawable.website_backup_sms).setShortcut('0', 'b');
		menu.add(0, SMS_MULTISELECT, 1, R.string.menu_smsandcontact_multiselect)
				.setIcon(R.drawable.website_menu_muti_select).setShortcut('1',
						'm');
		menu.add(0, SMS_MULTISELECT_CANCEL, 3,
				R.string.upload_cancelSelectMuti).setShortcut('2', 'c')
				.setIcon(R.drawable.website_menu_cancel_muti_select).setVisible(
						false);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 销毁Activity时处理
	 */
	@Override
	protected void onDestroy() {		
		isDestory = true;
		super.onDestroy();
	}

	/**
	 * 处理任务选项事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// 导出短信
		case SMS_BACKUP:
			// 打开显示进度对话框，进行导出的实际处理
			exportSmsAndupload();
			ret = true;
			break;
		// 多选
		case SMS_MULTISELECT:
			showMultiSelectButton();
			ret = true;
			break;
		// 取消多选
		case SMS_MULTISELECT_CANCEL:
			showMultiSelectButton();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	/**
	 * 在弹出菜单项之前处理某些事情 比如多选按钮显示菜单项
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While the multi-select bar is hidden, "multi-select" is offered; otherwise "cancel
		// multi-select" is offered in its place.
		if (mMultButtonLayout != null
				&& mMultButtonLayout.getVisibility() == View.GONE) {
			menu.getItem(2).setVisible(false);
			menu.getItem(1).setVisible(true);
		} else {
			menu.getItem(2).setVisible(true);
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	/**
	 * 长按操作
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes straight into the adapter's content list.
		mCurrentSelectItem = (DiskContentInfo) mAdapter.getContentList().get(position);

		showLongClikDialog();
		return true;
	}

	/**
	 * 显示列表对应的长按操作
	 * 
	 */
	public void showLongClikDialog() {
		// The item order must match comfirmeOperator: index 0 opens and index 1 deletes.
		CharSequence[] items = new CharSequence[2];
		items[0] = getString(R.string.menu_smsandcontact_open);
		items[1] = getString(R.string.menu_smsandcontact_delete);

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.current_operate))
				.setInverseBackgroundForced(true).setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								comfirmeOperator(which);
							}
						}).show();
	}

	/**
	 * 点击操作
	 */
	@Override
	public void onClick(View view) {
		if (view == mBacktoParentButton || view == mBacktoParentLayout) {
			// 点击顶部返回按钮 结束Activity
			this.finish();
		} else if (view == mBackupButton) {
			// 处理导出短信事件
			exportSmsAndupload();
		} else if (view == mDeleteButton) {
			// Every selected id gets its own request, and counter is set to the selection size so
			// that message 8 fires after the last success. For example, with three ids, the third
			// success brings counter to 0.
			List<String> selectList = mAdapter
					.getSelectContentList();
			if (selectList != null) {
				if (selectList.size() == 0) {
					alertMsgDialog(getString(R.string.none_file_selected));
				} else {
					showDialog(6);
					counter = selectList.size();
					for (int i = 0; i < selectList.size(); i++) {
						deleteSelectFile(selectList.get(i));
					}

					// Each id was already copied into its own request list by deleteSelectFile, so
					// clearing the selection here leaves the requests untouched.
					mAdapter.getSelectContentList().clear();
				}

			} else {
				alertMsgDialog(getString(R.string.none_file_selected));
			}
		} else if (view == mMultiSelect) {

			isSelectAll = !isSelectAll;

			mAdapter.setSelectAll(isSelectAll);

		}
	}

	/**
	 * 执行打开或删除操作
	 * 
	 */
	public void comfirmeOperator(int which) {

		// contentID serves as the download path. ".csv" is appended unless the name already ends
		// with it, so "backup" becomes "backup.csv"; a null name stays null.
		if (which == 0) {
			String path = mCurrentSelectItem.contentID;
			String fileName = mCurrentSelectItem.contentName;
			if (fileName != null && !fileName.endsWith(".csv")) {
				fileName += ".csv";
			}
			downloadFile(path, fileName);
		} else if (which == 1) {
			showDialog(2);

		}
	}

	/**
	 * Any error posts 9 at once. Each success lowers counter, and the success that brings it to
	 * zero or below posts 8.
	 */
	synchronized public void deleteSelectFile(String path) {
		WebSiteFileAction f = new WebSiteFileAction(new DataCallback() {

			public void setData(int errorCode, Object errorMsg) {
				if (errorCode != 0) {
					mHandler.sendEmptyMessage(9);
				} else {
					counter--;
					if (counter <= 0) {
						mHandler.sendEmptyMessage(8);
					}
				}
			}

		});
		if (f != null) {
			List<String> pathList = new ArrayList<String>();
			pathList.add(path);
			f.deleteContent(WebSiteActivity.getAccountID(), null, pathList);
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param path
	 */
	public void downloadFile(String path, String fileName) {
		// The spinner shows until a result arrives. Finish posts 7 with the local path, failure
		// posts 9, and an existing task posts 10, which only closes the dialogs. Start, pause and
		// resume do nothing.
		showDialog(6);
		WebDiskDownloadAction download = new WebDiskDownloadAction(fileName,
				new DownloadCallback() {
					private static final long serialVersionUID = 1L;

					public void onDownloadFail() {
						mHandler.sendEmptyMessage(9);
					}

					public void onDownloadFinish(String obj) {
						Message msg = new Message();
						msg.what = 7;
						msg.obj = obj;
						mHandler.sendMessage(msg);
					}

					public void onDownloadPause() {

					}

					public void onDownloadResume() {

					}

					public void onDownloadStart() {

					}

					public void onDownloadTaskExisted() {
						mHandler.sendEmptyMessage(10);
					}
				});

		download.requestDownload(path, null);
	}

	@Override
	public void loadList() {
		// The spinner shown here is dismissed by message 6, which notifyDataSetChanged posts.
		createNewDialog(getString(R.string.load_list_title),
				getString(R.string.load_list_from_service),
				ProgressDialog.STYLE_SPINNER, null).show();
		mAdapter.setData(fileCatalogID);
	}

	public void refleshContactsList() {
		if (!isDestory) loadList();
	}

	/**
	 * 提示消息
	 * 
	 * @param mssage
	 */
	public void alertMsgDialog(String mssage) {
		// 提示消息框
		Toast.makeText(this, mssage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void delete() {

	}

	@Override
	public void recover() {

	}

	/**
	 * 上传文件到服务器
	 */
	@Override
	public void upload() {
		// The path is captured as final so the success message can carry it to the handler, which
		// then deletes the file.
		showDialog(5);
		ArrayList<String> filePahtList = new ArrayList<String>();
		final String exportFilePath = mExportSms.getExportFilePath();
		filePahtList.add(exportFilePath);
		UploadHelper.uploadInBatches(SmsActivity.this, WebSiteActivity.getAccountID(),
				filePahtList, fileCatalogID, new ProgressListener() {

					@Override
					public void setData(int errorCode) {
						if (errorCode != 0) {
							Message msg = new Message();
							msg.what = 9;
							msg.arg1 = errorCode;
							mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 11;
							msg.arg1 = errorCode;
							msg.obj = exportFilePath;
							mHandler.sendMessage(msg);
						}

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A plain click opens the same open-or-delete choice as a long press.
		onItemLongClick(arg0, arg1, arg2, arg3);
	}

	/**
	 * 通知列表中的数据发生了改变
	 */
	public void notifyDataSetChanged() {
		// The refresh is routed through the handler so that the list update and the backup-time
		// text run on the main thread.
		mHandler.sendEmptyMessage(6);
	}
}
