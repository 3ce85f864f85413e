/*
 * Reads a vCard file line by line and collects the name, phones and e-mails of the current card;
 * each END line turns them into insert operations. All cards then go to the contacts provider in a
 * single applyBatch call, so a file with no END line adds nothing. Read and provider errors
 * propagate out of importOneVCard, and the reader is closed either way.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 导入通讯录: adds each card of a vCard file (FN or N, TEL, EMAIL) as a new contact.
 */
public class ImportVCard {

	private Context mContext;

	public ImportVCard(Context context) {
		mContext = context;
	}

	public void importOneVCard(File file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			String name = null;
			ArrayList<String> phones = new ArrayList<String>();
			ArrayList<String> emails = new ArrayList<String>();
			String line;
			while ((line = in.readLine()) != null) {
				// A line without a colon carries no property and is skipped.
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				// The key keeps any parameters, such as TEL;TYPE=CELL, which is why TEL and EMAIL
				// are matched with startsWith.
				String key = line.substring(0, colon).toUpperCase();
				String value = unescape(line.substring(colon + 1));
				if (key.equals("BEGIN")) {
					// BEGIN resets the collected values so that one card's data does not carry
					// into the next.
					name = null;
					phones.clear();
					emails.clear();
				} else if (key.equals("FN")) {
					name = value;
				} else if ((key.equals("N") || key.startsWith("N;")) && name == null) {
					name = value.replace(";", " ").trim();
				} else if (key.startsWith("TEL")) {
					phones.add(value);
				} else if (key.startsWith("EMAIL")) {
					emails.add(value);
				} else if (key.equals("END")) {
					// addContact copies each value into an operation right away, so the next BEGIN
					// may clear the lists.
					addContact(ops, name, phones, emails);
				}
			}
			// applyBatch runs only when at least one card ended with END.
			if (!ops.isEmpty()) {
				mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			}
		} finally {
			in.close();
		}
	}

	private static void addContact(ArrayList<ContentProviderOperation> ops, String name,
			ArrayList<String> phones, ArrayList<String> emails) {
		// Position of the raw-contact insert in ops. The data rows refer back to it, so the
		// provider fills in the new raw contact's id when the batch runs.
		int back = ops.size();
		// Null account type and name create a local contact that belongs to no account; yield is
		// allowed at each new contact so a long batch may pause between contacts.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).withYieldAllowed(true).build());
		if (name != null) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		}
		for (String phone : phones) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone).build());
		}
		for (String email : emails) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, back)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email).build());
		}
	}

	/**
	 * Undoes the export's escaping, e.g. a\;b becomes a;b and \n becomes a line break.
	 */
	private static String unescape(String value) {
		return value.replace("\\n", "\n").replace("\\,", ",").replace("\\;", ";").replace("\\\\", "\\");
	}
}
