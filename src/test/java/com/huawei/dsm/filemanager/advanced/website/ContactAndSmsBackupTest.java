/*
 * Runs the contacts and messages backup screens against a stub server process whose data folder
 * serves as the web disk. A content provider answers both the contacts and the sms authorities.
 * start() sets the account, mounted storage with free space and the providers, and must run before
 * any activity is built. Each test inspects the disk folder directly with backups() and waits on
 * the UI with WebSiteActivityTest.waitUntil, because uploads and list refreshes finish
 * asynchronously.
 */
package com.huawei.dsm.filemanager.advanced.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Contacts and messages backups: the list of backups on the disk, a new backup (exported as
 * vCard / CSV and uploaded) and deleting a backup.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAndSmsBackupTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Stand-in for the phone's contacts and messages. */
    public static class PhoneData extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The columns come from the caller's projection. Each row must have as many values as
            // the projection has columns, or MatrixCursor throws.
            MatrixCursor c = new MatrixCursor(projection);
            if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                c.addRow(new Object[] { "1", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Li Lei" });
                c.addRow(new Object[] { "1", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "13800000002" });
            } else {
                // The body holds a comma and double quotes, so the CSV export must quote the field
                // and double the inner quotes.
                c.addRow(new Object[] { "13800000002", "1300000000000", "1", "Hello, \"world\"" });
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StubServerProcess start() throws Exception {
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        WebSiteActivity.setAccountID("8613800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for external storage, so free-space checks see a non-zero amount.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, "sms");
        return stub;
    }

    /**
     * Joins the contents of every file in dir whose name ends with suffix, in listFiles order.
     * This lets all backups be searched without knowing their generated names.
     */
    private static String backups(File dir, String suffix) throws Exception {
        StringBuilder all = new StringBuilder();
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(suffix)) {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return all.toString();
    }

    @Test
    public void contactsAreBackedUpListedAndDeleted() throws Exception {
        StubServerProcess stub = start();
        try {
            File dir = new File(stub.dataDir, "disk/我的通讯录");
            dir.mkdirs();
            // A backup already on the disk, so the list starts with one entry and the prompt shows
            // a last-backup line.
            Files.write(new File(dir, "Contact_old.vcf").toPath(), "BEGIN:VCARD\r\nEND:VCARD\r\n".getBytes(StandardCharsets.UTF_8));
            ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class,
                    new android.content.Intent().putExtra("catalogID", "我的通讯录")).setup().get();
            ListView list = (ListView) contacts.findViewById(R.id.contact_list);
            WebSiteActivityTest.waitUntil(() -> list.getAdapter().getCount() == 1);
            assertTrue(((TextView) contacts.findViewById(R.id.prompt_textview)).getText().toString().startsWith("Last contacts backup: "));

            contacts.findViewById(R.id.button_defalut_oprt).performClick();
            // Waits for a new vcf beside the old one. The old file has no TEL line, so the match
            // must come from the new export.
            WebSiteActivityTest.waitUntil(() -> dir.list().length == 2 && backups(dir, ".vcf").contains("TEL:13800000002"));
            assertTrue(backups(dir, ".vcf").contains("FN:Li Lei"));
            WebSiteActivityTest.waitUntil(() -> list.getAdapter().getCount() == 2);

            // Long-presses the first entry, picks the second menu item and confirms. Afterwards
            // one file and one list entry must remain.
            list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            WebSiteActivityTest.waitUntil(() -> dir.list().length == 1 && list.getAdapter().getCount() == 1);
        } finally {
            stub.stop();
        }
    }

    @Test
    public void messagesAreBackedUpAsCsv() throws Exception {
        StubServerProcess stub = start();
        try {
            File dir = new File(stub.dataDir, "disk/我的短信");
            dir.mkdirs();
            SmsActivity sms = Robolectric.buildActivity(SmsActivity.class,
                    new android.content.Intent().putExtra("catalogID", "我的短信")).setup().get();
            ListView list = (ListView) sms.findViewById(R.id.sms_list);
            // The content list is set once the server listing returns, even for an empty folder.
            // Only then is the initial prompt checked.
            WebSiteActivityTest.waitUntil(() -> sms.mAdapter.getContentList() != null);
            assertEquals(sms.getString(R.string.mysms_prompt_text_init),
                    ((TextView) sms.findViewById(R.id.prompt_textview)).getText().toString());

            sms.findViewById(R.id.button_sms_buckup).performClick();
            // The quoted form is the CSV escaping of the PhoneData message body.
            WebSiteActivityTest.waitUntil(() -> backups(dir, ".csv").contains("\"Hello, \"\"world\"\"\""));
            WebSiteActivityTest.waitUntil(() -> list.getAdapter().getCount() == 1);
        } finally {
            stub.stop();
        }
    }
}
