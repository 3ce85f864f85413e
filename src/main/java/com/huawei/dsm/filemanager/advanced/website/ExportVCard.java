/*
 * Works in two passes. It first reads every contact data row ordered by contact id, collecting
 * phone and e-mail lines per contact and keeping names apart; it then reports the number of
 * contacts and writes one card each. startExportVCardToSdCard runs it on a new thread, and cancle
 * sets a volatile flag checked before each card. A cancelled or failed run sends no done message
 * and keeps whatever was already written.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.huawei.dsm.filemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 导出通讯录: writes every contact (name, phone numbers, e-mail addresses) as vCard 3.0 into one
 * .vcf file on the SD card, on its own thread. Messages to the handler: 1 open the progress
 * dialog, 2 its text (obj) and maximum (arg1), 3 one contact done, 4 failed, 5 done.
 */
public class ExportVCard implements Runnable {

	private Context mContext;
	private Handler mHandler;
	/**
	 * volatile because cancle is called from another thread than run.
	 */
	private volatile boolean mCanceled = false;
	private String mExportFilePath;

	public ExportVCard(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		mExportFilePath = new File(Environment.getExternalStorageDirectory(), "Contact_" + time + ".vcf").getPath();
	}

	public void startExportVCardToSdCard() {
		new Thread(this).start();
	}

	public void cancle() {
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
			cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
							ContactsContract.Data.DATA1 }, null, null, ContactsContract.Data.CONTACT_ID);
			// contact id -> its vCard lines, in the order the rows come
			Map<String, StringBuilder> cards = new LinkedHashMap<String, StringBuilder>();
			// Maps a contact id to its structured-name value; a later name row for the same id
			// overwrites an earlier one.
			Map<String, String> names = new LinkedHashMap<String, String>();
			while (cursor != null && cursor.moveToNext()) {
				String id = cursor.getString(0);
				String mime = cursor.getString(1);
				String value = cursor.getString(2);
				// Rows whose DATA1 is null are skipped entirely, so a contact whose rows all lack
				// a value gets no card.
				if (value == null) {
					continue;
				}
				// Any row with a value, whatever its MIME type, creates the contact's entry, so a
				// contact with only a name still gets a card with no TEL or EMAIL lines.
				if (!cards.containsKey(id)) {
					cards.put(id, new StringBuilder());
				}
				if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
					// For a structured-name row, DATA1 holds the display name, which is kept
					// whole.
					names.put(id, value);
				} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					cards.get(id).append("TEL:").append(escape(value)).append("\r\n");
				} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
					cards.get(id).append("EMAIL:").append(escape(value)).append("\r\n");
				}
			}
			// The maximum is the number of cards, not the number of rows read, so message 3 is
			// sent exactly that many times on a full run.
			Message msg = mHandler.obtainMessage(2, cards.size(), 0,
					mContext.getString(R.string.contact_export_list_title));
			mHandler.sendMessage(msg);
			out = new OutputStreamWriter(new FileOutputStream(mExportFilePath), "UTF-8");
			for (Map.Entry<String, StringBuilder> card : cards.entrySet()) {
				if (mCanceled) {
					return;
				}
				// A contact without a name row gets empty FN and N lines.
				String name = names.containsKey(card.getKey()) ? names.get(card.getKey()) : "";
				out.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
				out.write("FN:" + escape(name) + "\r\n");
				// The whole name goes into the family-name slot of N, followed by four empty
				// components.
				out.write("N:" + escape(name) + ";;;;\r\n");
				out.write(card.getValue().toString());
				out.write("END:VCARD\r\n");
				mHandler.sendEmptyMessage(3);
			}
			out.close();
			out = null;
			if (!mCanceled) {
				mHandler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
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
	 * Escapes the backslash first so the backslashes added later are not doubled again; a;b
	 * becomes a\;b. Callers never pass null, because null values are skipped and a missing name
	 * becomes "".
	 */
	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
	}
}
