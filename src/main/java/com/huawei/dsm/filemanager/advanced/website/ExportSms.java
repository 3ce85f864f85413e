/*
 * Runs on whatever thread executes it. It queries the SMS provider sorted by date, reports the row
 * count to the handler, then writes a header and one quoted CSV row per message, reporting each
 * row as it goes. cancel stops the loop between rows, and a cancelled or failed run leaves the
 * partly written file at getExportFilePath.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 导出短信: writes all messages of content://sms as CSV (address, date, type, body) into a .csv
 * file on the SD card. Messages to the handler: 1 open the progress dialog, 2 its text (obj) and
 * maximum (arg1), 3 one message done, 4 failed, 5 done.
 */
public class ExportSms implements Runnable {

	private Context mContext;
	private Handler mHandler;
	/**
	 * volatile because cancel is called from another thread than run, and the loop reads the flag
	 * before each row.
	 */
	private volatile boolean mCanceled = false;
	private String mExportFilePath;

	public ExportSms(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// Naming the file after the creation time to the second gives exports made in different
		// seconds different names; Locale.US keeps the digits ASCII.
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		mExportFilePath = new File(Environment.getExternalStorageDirectory(), "Sms_" + time + ".csv").getPath();
	}

	public void cancel() {
		mCanceled = true;
	}

	public String getExportFilePath() {
		return mExportFilePath;
	}

	@Override
	public void run() {
		mHandler.sendEmptyMessage(1);
		Cursor cursor = null;
		Writer out = null;
		try {
			cursor = mContext.getContentResolver().query(Uri.parse("content://sms"),
					new String[] { "address", "date", "type", "body" }, null, null, "date");
			// A null cursor counts as 0 rows, so the progress maximum is 0 and the file gets only
			// its header.
			int count = cursor == null ? 0 : cursor.getCount();
			Message msg = mHandler.obtainMessage(2, count, 0, mContext.getString(R.string.sms_export_list_title));
			mHandler.sendMessage(msg);
			out = new OutputStreamWriter(new FileOutputStream(mExportFilePath), "UTF-8");
			out.write("address,date,type,body\r\n");
			while (cursor != null && cursor.moveToNext()) {
				if (mCanceled) {
					// Returning here skips the done message, while finally still closes the cursor
					// and the writer.
					return;
				}
				for (int i = 0; i < 4; i++) {
					// Columns come in projection order (address, date, type, body), with a comma
					// before every column but the first.
					out.write((i > 0 ? "," : "") + csv(cursor.getString(i)));
				}
				out.write("\r\n");
				mHandler.sendEmptyMessage(3);
			}
			out.close();
			// Clearing out after a successful close keeps finally from closing it a second time.
			out = null;
			if (!mCanceled) {
				mHandler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			// A cancel suppresses the failure message as well.
			if (!mCanceled) {
				mHandler.sendEmptyMessage(4);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Wraps the value in quotes and doubles any quote inside it, so say "hi" becomes "say ""hi""";
	 * null becomes an empty, unquoted field.
	 */
	private static String csv(String value) {
		if (value == null) {
			return "";
		}
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}
}
