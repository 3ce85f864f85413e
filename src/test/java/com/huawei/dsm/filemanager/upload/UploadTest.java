/*
 * Tests the upload flow against a stub server process started for each test in its own temporary
 * folder. signIn adds an account and sets the static token and account id; upload passes picked
 * files through the login check and the folder dialog. Results are checked in three places: the
 * stub's data dir under disk/, the upload records read through UploadFileDbHelper, and
 * ManageUploadsActivity's in-progress and done lists. setUp clears UploadManager's singleton and
 * tearDown resets the static sign-in fields and stops the stub, so no queue, token or server
 * carries into the next test. await polls with the main looper idled, because uploads finish after
 * the calls that start them return.
 */
package com.huawei.dsm.filemanager.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.account.login.LoginActivity;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.advanced.website.WebSiteActivity;
import com.huawei.dsm.filemanager.advanced.website.WebSiteFolderAdatpter;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.database.UploadFileDbHelper;
import com.huawei.dsm.filemanager.util.model.RequestParams;
import com.huawei.dsm.filemanager.util.model.UploadResult;
import com.huawei.dsm.filemanager.util.xml.UploadHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServerProcess stub;

    private Activity host;

    @Before
    public void setUp() throws Exception {
        // the upload queue is a process-wide singleton; each test is a fresh process start
        Field instance = UploadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
        // The stub keeps its files under this folder, read back later as stub.dataDir.
        stub = StubServerProcess.start(tmp.newFolder("stub"));
        // A bare Activity hosts the dialogs and records the intents the upload code starts.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the static values signIn sets; it runs for every test, signed in or not.
        TokenAuthorization.setToken("");
        WebSiteActivity.accountID = "";
        stub.stop();
    }

    /** A signed-in user: the synced account and the web disk token. */
    private void signIn() {
        AccountManager manager = AccountManager.get(host);
        // Both the account and the static token and account id are set;
        // notSignedInOpensTheLoginScreen shows that without them ensureLoggedIn starts the login
        // screen instead.
        Account account = new Account("8613800000000", "com.huawei.dsm");
        shadowOf(manager).addAccount(account);
        manager.setUserData(account, "updateFlag", "true");
        manager.setPassword(account, "secret");
        TokenAuthorization.setToken("token");
        WebSiteActivity.accountID = "8613800000000";
    }

    private File local(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Writes UTF-8 text at the temporary root; a second call with the same name overwrites the
        // file.
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 500 rounds with a 20 ms real sleep, about 10 s, idling the main looper each time
        // so posted results are handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The files picked in a list: login check, then the folder dialog, then its OK button. */
    private void upload(ArrayList<String> paths) throws Exception {
        // The callback builds the folder dialog once the login check passes; the dialog is then
        // fetched as the latest one shown.
        UploadHelper.ensureLoggedIn(host, code -> new AlertUploadDialog(host, paths));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView folders = dialog.findViewById(R.id.itemlist);
        WebSiteFolderAdatpter adapter = (WebSiteFolderAdatpter) folders.getAdapter();
        // the root offers only the user's folder, and OK stays off there
        await(() -> adapter.getData() != null);
        assertFalse(dialog.findViewById(R.id.btn_yes).isEnabled());
        assertEquals(1, adapter.getCount());
        // Choosing the single root entry opens the user's folder, after which OK becomes enabled.
        folders.performItemClick(null, 0, 0);
        await(() -> dialog.findViewById(R.id.btn_yes).isEnabled());
        dialog.findViewById(R.id.btn_yes).performClick();
    }

    private int records() {
        // Counts every stored upload record, the tests' sign that an upload completed.
        return UploadFileDbHelper.getAllUploadFiles(host.getContentResolver()).size();
    }

    @Test
    public void notSignedInOpensTheLoginScreen() {
        UploadHelper.ensureLoggedIn(host, code -> new AlertUploadDialog(host, new ArrayList()));
        // Read as a for-result start; the action string tells the login screen that the upload
        // flow sent it.
        Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.huawei.dsm.filemanager.upload", login.getAction());
    }

    @Test
    public void uploadsTwoFilesToTheWebDiskAndRecordsThem() throws Exception {
        signIn();
        File a = local("a.txt", "first file to upload");
        // A name with a space checks that names reach the disk unchanged.
        File b = local("b photo.jpg", "second file, with a space in its name");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(a.getPath());
        paths.add(b.getPath());
        upload(paths);

        // 我的文件夹 is the folder row 0 of the root opened during upload.
        File disk = new File(stub.dataDir, "disk/我的文件夹");
        // Both records are awaited before any bytes are compared, since the copies on the stub may
        // not exist yet.
        await(() -> records() == 2);
        assertArrayEquals(Files.readAllBytes(a.toPath()),
                Files.readAllBytes(new File(disk, "a.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()),
                Files.readAllBytes(new File(disk, "b photo.jpg").toPath()));
        // After the batch finishes, the host has started the upload manager screen.
        assertEquals(ManageUploadsActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Page 1 selects the done tab, whose list holds the two finished uploads.
        ManageUploadsActivity manager = Robolectric.buildActivity(ManageUploadsActivity.class,
                new Intent(host, ManageUploadsActivity.class).putExtra("page", 1)).setup().get();
        ListView done = manager.findViewById(R.id.upload_item_list_done);
        assertEquals(2, done.getAdapter().getCount());
        // each record keeps the file's content id on the disk
        ContentValues newest = (ContentValues) UploadFileDbHelper.getAllUploadFiles(
                host.getContentResolver()).get(0);
        // The record's url is a path relative to disk/ that names a real file on the stub.
        assertTrue(new File(stub.dataDir, "disk/" + newest.getAsString("url")).isFile());
    }

    @Test
    public void aFileUnderTenBytesIsSentToo() throws Exception {
        signIn();
        // "five!" is five bytes, under the ten the test name names.
        File tiny = local("tiny.txt", "five!");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(tiny.getPath());
        upload(paths);
        await(() -> records() == 1);
        assertArrayEquals(Files.readAllBytes(tiny.toPath()),
                Files.readAllBytes(new File(stub.dataDir, "disk/我的文件夹/tiny.txt").toPath()));
    }

    @Test
    public void aFailedUploadIsRetriedFromTheUploadManager() throws Exception {
        signIn();
        File c = local("c.txt", "the file that goes missing for a moment");
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(c.getPath());
        upload(paths);
        // the file goes away before its bytes are sent
        byte[] content = Files.readAllBytes(c.toPath());
        // Deleting right after upload() returns makes the task end FAILED, and no record is
        // written.
        c.delete();
        await(() -> UploadManager.getInstance().getTasks().size() == 1
                && ((UploadTask) UploadManager.getInstance().getTasks().get(0)).getState()
                        == UploadState.FAILED);
        assertEquals(0, records());
        // The same bytes are put back so the retry can succeed.
        Files.write(c.toPath(), content);

        // the failure notification leads to the in-progress list
        NotificationManager notifications = (NotificationManager) host.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The first notification's PendingIntent keeps the intent it would fire; that intent opens
        // the manager screen.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent)
                .getSavedIntent();
        ManageUploadsActivity manager = Robolectric.buildActivity(ManageUploadsActivity.class, open)
                .setup().get();
        ListView ing = manager.findViewById(R.id.upload_item_list);
        // The same row button cancels waiting rows; on a failed row it reads as re-upload.
        Button retry = ing.getAdapter().getView(0, null, ing).findViewById(R.id.upload_cancel);
        assertEquals(manager.getString(R.string.upload_reupload), retry.getText());
        retry.performClick();

        await(() -> records() == 1);
        assertArrayEquals(content,
                Files.readAllBytes(new File(stub.dataDir, "disk/我的文件夹/c.txt").toPath()));
        await(() -> UploadManager.getInstance().getTasks().isEmpty());
        // Once the retry finishes, the queue is empty and no longer busy.
        assertFalse(UploadManager.getInstance().isBusy());
    }

    /**
     * Puts a file on the stub disk, a local copy of it and a done record whose url is the path
     * relative to disk/, as if it had been uploaded before.
     */
    private File onDisk(String name, String text) throws Exception {
        File f = new File(stub.dataDir, "disk/我的文件夹/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        ContentValues record = new ContentValues();
        record.put("path", local(name, text).getPath());
        record.put("time", "10:00");
        record.put("url", "我的文件夹/" + name);
        UploadFileDbHelper.addUploadFile(record, host.getContentResolver());
        return f;
    }

    private static String shared(File shares) {
        try {
            // An absent shares file reads as "", so await can keep polling until the stub writes
            // it.
            return shares.exists() ? new String(Files.readAllBytes(shares.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void choose(ListView list, int row, int item) {
        // Clicks a row, then the given entry in the option list that click opens.
        list.performItemClick(null, row, row);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
    }

    @Test
    public void doneTabOpensSharesSendsAndDeletesUploads() throws Exception {
        signIn();
        onDisk("old.txt", "uploaded before");
        onDisk("new.txt", "uploaded last");
        ManageUploadsActivity manager = Robolectric.buildActivity(ManageUploadsActivity.class,
                new Intent(host, ManageUploadsActivity.class).putExtra("page", 1)).setup().get();
        ListView done = manager.findViewById(R.id.upload_item_list_done);
        assertEquals(2, done.getAdapter().getCount());

        // Row 0 is new.txt, the record added last, as the share text below confirms; option 0
        // opens it for viewing.
        choose(done, 0, 0);
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());

        // share to public: the file is opened on the disk and its link sent as text
        choose(done, 0, 1);
        // The link comes back from the stub first, so the send intent is peeked for until it
        // appears.
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        Intent send = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("new.txt") && text.contains(stub.url()));

        // send to friends: pick them, then the disk shares the file with them
        choose(done, 0, 2);
        ShadowActivity.IntentForResult pick = shadowOf(manager).getNextStartedActivityForResult();
        // The friend picker is started with request code 12, and that code is fed back to
        // onActivityResult.
        assertEquals(12, pick.requestCode);
        assertTrue(pick.intent.getComponent().getClassName().endsWith("ShareFiles2FriendsActivity"));
        manager.onActivityResult(12, Activity.RESULT_OK,
                new Intent().putExtra("shareFriendList", new String[] {"8613900000000"}));
        File shares = new File(stub.dataDir, "shares.txt");
        // The stub logs each share as a line with the friend's number, without its leading 86, and
        // the relative path.
        await(() -> shared(shares).contains("13900000000 我的文件夹/new.txt"));

        // Option 3 deletes row 0's record, leaving one of the two.
        choose(done, 0, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(1, records());
        assertEquals(1, done.getAdapter().getCount());

        // several at once: select all, then delete
        shadowOf(manager).clickMenuItem(2);
        manager.findViewById(R.id.list_toolsbar_selectAll).performClick();
        manager.findViewById(R.id.list_toolsbar_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, records());
    }

    @Test
    public void waitingUploadsAreRemovedOneByOneOrAllAtOnce() throws Exception {
        UploadManager queue = UploadManager.getInstance();
        // a batch of three whose last file is still being added: nothing starts yet
        queue.setBatchSize(3);
        for (String name : new String[] {"w1.txt", "w2.txt"}) {
            queue.addTask(new UploadTask(new UploadingFileItem(local(name, "waiting file").getPath(),
                    host, 2), host, new RequestParams(stub.url() + "/website/upload", "9"), null, name));
        }
        ManageUploadsActivity manager = Robolectric.buildActivity(ManageUploadsActivity.class)
                .setup().get();
        ListView ing = manager.findViewById(R.id.upload_item_list);
        assertEquals(2, ing.getAdapter().getCount());

        // Cancelling row 1 removes w2.txt and keeps w1.txt.
        ing.getAdapter().getView(1, null, ing).findViewById(R.id.upload_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, queue.getTasks().size());
        assertEquals("w1.txt", ((UploadTask) queue.getTasks().get(0)).getItem().getName());

        // Menu item 3 empties the queue and the list together.
        shadowOf(manager).clickMenuItem(3);
        ShadowLooper.idleMainLooper();
        assertTrue(queue.getTasks().isEmpty());
        assertEquals(0, ing.getAdapter().getCount());
    }

    @Test
    public void aRetryWhileAnotherUploadRunsLeavesTheWaitingOnesWaiting() throws Exception {
        UploadManager queue = UploadManager.getInstance();
        // The files named below are never created, so any of these tasks that runs fails.
        queue.setBatchSize(9);
        UploadTask[] tasks = new UploadTask[3];
        for (int i = 0; i < 3; i++) {
            tasks[i] = new UploadTask(new UploadingFileItem(new File(tmp.getRoot(), "gone" + i).getPath(),
                    host, 2), host, new RequestParams(stub.url() + "/website/upload", "9"), null, "c" + i);
            queue.addTask(tasks[i]);
        }
        // States are set by hand: task 0 counts as running and task 1 as failed.
        tasks[0].setState(UploadState.UPLOADING);
        tasks[1].setState(UploadState.FAILED);
        ManageUploadsActivity manager = Robolectric.buildActivity(ManageUploadsActivity.class)
                .setup().get();
        ListView ing = manager.findViewById(R.id.upload_item_list);
        ing.getAdapter().getView(1, null, ing).findViewById(R.id.upload_cancel).performClick();
        // The retried task fails again because its file is missing.
        await(() -> tasks[1].getState() == UploadState.FAILED);
        // Gives any wrongly started task time to change state before task 2 is checked to still be
        // PAUSE.
        Thread.sleep(500);
        assertEquals(UploadState.PAUSE, tasks[2].getState());
        // a row the shrunk queue no longer has still gets a view
        assertTrue(ing.getAdapter().getView(3, null, ing) != null);
    }

    @Test
    public void anUploadReplyKeepsEachNewContentsId() throws Exception {
        String reply = "<uploadResult><uploadTaskID>7</uploadTaskID><newContent><contentID>id1</contentID>"
                + "<catalogName>folder</catalogName></newContent></uploadResult>";
        // The parser turns the reply bytes into an UploadResult holding a list of new contents.
        UploadResult result = (UploadResult) XmlParserHelper.parse(reply.getBytes("UTF-8"),
                new UploadHandler());
        // The contentID of the first newContent entry is kept.
        assertEquals("id1", result.newContents.get(0).contentID);
    }
}
