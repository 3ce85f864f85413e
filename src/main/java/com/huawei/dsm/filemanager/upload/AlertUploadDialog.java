/*
 * Builds and at once shows a folder-picking dialog for a list of file names, so creating the
 * object is the only way to show it. The constructor records a monitoring event, stores the
 * context and list, then calls showDialog. showDialog fills the list from a folder adapter tied to
 * the current account. It wires the list, confirm, cancel and parent-folder controls to listener
 * objects that each get this instance and share the adapter or the dialog.
 */
package com.huawei.dsm.filemanager.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteFolderAdatpter;

import java.util.ArrayList;

public class AlertUploadDialog{
	Context context;
	ArrayList fileNames;
	/**
	 * fileNames must be non-null, since its size is logged both before and after the dialog is
	 * shown.
	 */
	public AlertUploadDialog(Context context,ArrayList fileNames)
	{
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_16);
		this.context = context;
		this.fileNames = fileNames;
		Log.i("evening"," AlertUploadDialog mFileNameArrayList is 1 ============="+fileNames.size());
		showDialog();
		Log.i("evening","mFileNameArrayList is 2 ============="+fileNames.size());
	}
	private void showDialog()
	{

		
		View upload = LayoutInflater.from(context).inflate(R.layout.website_dialog_upload, null);
		 ListView folderList = (ListView)upload.findViewById(R.id.itemlist);
		 Button addFolder = (Button)upload.findViewById(R.id.option_button);
		 Button btnYes = (Button) upload.findViewById(R.id.btn_yes);
	     Button btnNo = (Button) upload.findViewById(R.id.btn_no);
		 // The confirm button is handed to the adapter when the adapter is built, before the
		 // button gets its own click listener below.
		 final WebSiteFolderAdatpter folderAdapter = new WebSiteFolderAdatpter(context,WebSiteActivity.getAccountID(), btnYes);
		 
	     folderList.setAdapter(folderAdapter);
	     folderList.setOnItemClickListener(new WebSiteFolderItemClickListener(this, folderAdapter));
	     
	    		 
	     AlertDialog d = new AlertDialog.Builder(context)
		            .setIcon(R.drawable.website_upload_select)
		            .setTitle(R.string.select_country)
		            .setInverseBackgroundForced(true)
		            
		            .setView(upload)
		            .setOnCancelListener(new CancelListener(this))
		            .create();
	     d.show();
	     // These listeners are attached after show and take the dialog d, which only exists once
	     // create has run.
	     btnYes.setOnClickListener(new ConfirmClickListener(this, d, folderAdapter));
	     btnNo.setOnClickListener(new CancelClickListener(this, d));
	    
		 addFolder.setOnClickListener(new ParentFolderClickListener(this, folderAdapter));
		 
	}
	
	
}
