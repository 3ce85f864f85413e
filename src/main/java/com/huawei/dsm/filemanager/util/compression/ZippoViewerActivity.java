/*
 * An activity that shows the entries of an archive passed in the launching intent. onCreate titles
 * the window with the file name and sets up a ZipLoader with a callback to this activity. It then
 * runs a ZipEntryLister as a long operation behind a progress dialog. tempFiles holds File objects
 * that onDestroy deletes.
 */
package com.huawei.dsm.filemanager.util.compression;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <code>ZippoViewerActivity</code>.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ZippoViewerActivity extends Activity {
	ZipLoader loader;

	Vector tempFiles = new Vector();
	private String pendingTitle = null;

	/*
	 * Returns the name of the opened file, or an empty string if the data
	 * is not a file URI.
	 */
	public String getFileName() {
		// Only file: URIs give a name, and other schemes give an empty string. The intent data
		// must not be null.
		if ("file".equals(getIntent().getData().getScheme())) {
			File f = new File(getIntent().getData().getPath());
			return f.getName();
		} else
			return "";
	}

	/*
	 * Shows short toast.
	 *
	 */
	public void showShortToast(String message) {
		android.widget.Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens the intent's data as a stream.
	 * @throws java.io.IOException
	 */
	InputStream openInputStream2() throws IOException {
		// URIs starting with http are refused with an IOException, and others are opened through
		// the ContentResolver.
		if (getIntent().getDataString() != null
				&& getIntent().getDataString().startsWith("http"))
			throw new IOException("not implemented");
		return getContentResolver().openInputStream(getIntent().getData());
	}

	public void showLongToast(String message) {
		android.widget.Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		pendingTitle = null;
		setContentView(R.layout.zipview);
		setTitle(getString(R.string.zip_title, getFileName()));

		ZipListView zipEntryList = (ZipListView) findViewById(R.id.zipentries);
		zipEntryList.setOnItemClickListener(new ViewerItemClickListener(this, zipEntryList));
		Log.i("Zippo", "Viewer:" + getIntent().getDataString());

		loader = new ZipLoader(new ZipLoaderCallback(this));

		ZipEntryLister zipEntryLister = new ZipEntryLister(this, zipEntryList);

		// The title and message are set before execute, which reads them once when it builds the
		// dialog.
		LongOperationRunner operationRunner = new LongOperationRunner(this, zipEntryLister);
                operationRunner.setTitle(getResources().getString(R.string.decompression_title));
                 operationRunner.setMessage(getResources().getString(R.string.decompression));
		operationRunner.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu s) {
		return true;
	}

	@Override
	protected void onDestroy() {
		Log.d("Zippo", "DESTROY");

		// Each delete failure is ignored, so the remaining files are still tried and
		// super.onDestroy always runs.
		for (Enumeration e = tempFiles.elements(); e.hasMoreElements();) {
			File f = (File) e.nextElement();
			try {
				f.delete();
			} catch (Throwable throwable) {
			}
		}

		super.onDestroy();
	}
}
