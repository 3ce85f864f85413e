/*
 * Handles the action button of a downloaded-file row, and the button's current label decides what
 * happens. An install or update label registers the adapter's ApkInstaller and starts the package
 * installer for the file. Any other label opens the file with an ACTION_VIEW intent, using a MIME
 * type taken from the app's mimetypes XML for the file name.
 */
package com.huawei.dsm.filemanager.download;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class OpenFileClickListener implements View.OnClickListener {
	private String filePath;
	final DownloadedCursorAdapter dca;

	public OpenFileClickListener(
			DownloadedCursorAdapter dca,
			String dir,
			String name) {

		super();
		this.dca = dca;
		// dir must end with a separator, because the path is built by plain concatenation.
		filePath = dir + name;
	}

	@Override
	public void onClick(View view) 
	{
		// if install
		Button btn = (Button) view;
		// The action is chosen by comparing label text, so it depends on bindView having set one
		// of these exact strings.
		if (btn.getText().toString().equals(dca.activity.getString(R.string.download_install)) || btn.getText().toString().equals(dca.activity.getString(R.string.download_update))) 
		{
			// install file
			if (dca.apkInstaller == null) 
			{
				dca.apkInstaller = new ApkInstaller(dca);
			}
			// Registered before the installer starts so ApkInstaller can react to what the install
			// does.
			dca.apkInstaller.register(dca.activity);
			try 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Any failure to start the installer is logged only, and the user gets no message.
				intent.setDataAndType(Uri.parse("file:///" + filePath), "application/vnd.android.package-archive");
				dca.activity.startActivity(intent);
			} 
			catch (Exception e) 
			{
				Log.i("DownloadedAdapter", "apk install failed!");
			}
		} 
		else 
		{
			// open file
			File theFile = new File(filePath);
			if (!theFile.exists())
			{
				Toast.makeText(dca.activity, R.string.error_file_does_not_exists, Toast.LENGTH_SHORT).show();
			}
			else 
			{
				Intent theIntent = new Intent(android.content.Intent.ACTION_VIEW);
				Uri theFileUri = ArchiveUtil.toUri(theFile);

				// The MIME table is parsed again from resources on every click.
				MimeTypeParser theMimeTypeParser = new MimeTypeParser();
				XmlResourceParser theParser = dca.activity.getResources().getXml(R.xml.mimetypes);
				MimeTypeMap theMimeType = null;
				try 
				{
					theMimeType = theMimeTypeParser.parse(theParser);
				} 
				catch (XmlPullParserException e) 
				{
					Log.e("DownloadedAdapter", "PreselectedChannelsActivity: XmlPullParserException", e);
					// Parse failures are rethrown as unchecked exceptions, which ends the click
					// with a crash instead of a message.
					throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
				}
				catch (IOException e) 
				{
					Log.e("DownloadedAdapter", "PreselectedChannelsActivity: IOException", e);
					throw new RuntimeException("PreselectedChannelsActivity: IOException");
				}
				finally
				{
					theParser.close();
				}
				theIntent.setDataAndType(theFileUri, theMimeType.getMimeType(theFile.getName()));
				try 
				{
					dca.activity.startActivity(theIntent);
				}
				catch (ActivityNotFoundException e) 
				{
					// When no installed app handles the file's type, a short toast is shown.
					Toast.makeText(dca.activity, R.string.application_not_available, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
