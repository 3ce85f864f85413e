/*
 * Exercises the web disk screen against a stub server process whose data folder's disk directory
 * mirrors what the screen lists. The tests change files there directly and expect them listed
 * after a refresh, and after each action in the screen they check the directory. setUp starts the
 * stub, sets the account, mocks mounted external storage with fixed space figures, builds the
 * activity and waits for the first listing. Loads finish off the main thread, so every check goes
 * through waitUntil, which idles the main looper and polls. A new listing is detected by the
 * adapter's data object changing identity, not by its content. Items are found by name and
 * long-press menu entries are chosen by index.
 */
package com.huawei.dsm.filemanager.advanced.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.search.index.IndexManager;
import com.huawei.dsm.filemanager.search.index.SearchFileOps;
import com.huawei.dsm.filemanager.upload.UploadManager;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The web disk screen against the stub server: browsing, folder creation, rename, delete,
 * move, sharing to friends and by URL, capacity.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSiteActivityTest {

    /**
     * Each test gets a fresh stub folder, so the disk starts from the stub's initial layout every
     * time.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Filled anew in setUp for every test; disk is the stub's directory whose contents the
     * listings show.
     */
    private StubServerProcess stub;
    private File disk;
    private WebSiteActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        stub = StubServerProcess.start(temp.newFolder("stub"));
        disk = new File(stub.dataDir, "disk");
        // All requests in these tests run as account 8613800000001; the share check below expects
        // its bare form, 13800000001.
        WebSiteActivity.setAccountID("8613800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 50000 free and 50000 available for the mocked external
        // storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        activity = Robolectric.buildActivity(WebSiteActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.itemlist);
        // A non-null data set means the root listing has arrived; tests start from there.
        waitUntil(() -> activity.mWebSiteAdapter.getData() != null);
    }

    @After
    public void tearDown() throws Exception {
        // The activity is finished before the stub stops.
        activity.finish();
        stub.stop();
    }

    /**
     * Polls for up to 20 seconds. Each round first idles the main looper so results posted from
     * worker threads are applied, then tests the condition, and sleeps 50 ms between rounds. It is
     * package-private and static because the share test uses it too.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails only once the deadline has passed; a condition still false after idling at
            // 20.01 s ends the test with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Linear scan of the adapter: folders match on catalogName, anything else is cast to a file
     * and matches on contentName. Returns -1 when no item has the name.
     */
    private int position(String name) {
        for (int i = 0; i < activity.mWebSiteAdapter.getCount(); i++) {
            Object item = activity.mWebSiteAdapter.getItem(i);
            if (item instanceof DiskCatalogInfo ? name.equals(((DiskCatalogInfo) item).catalogName)
                    : name.equals(((DiskContentInfo) item).contentName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The data reference is taken before the click, so the wait ends only when a different listing
     * object replaces it. A name that is not listed gives position -1 here.
     */
    private void open(String name) throws Exception {
        Object before = activity.mWebSiteAdapter.getData();
        list.performItemClick(null, position(name), 0);
        waitUntil(() -> activity.mWebSiteAdapter.getData() != before);
    }

    /** Long-presses the item and picks the menu entry; returns the dialog that is then shown. */
    private AlertDialog longPress(String name, int entry) {
        // Calls the long-click listener directly with a null view; only the position matters to
        // the helper.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(name), 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(entry);
        // After the menu click, the latest dialog is whatever that entry opened; an entry that
        // opens none leaves the menu itself as the latest.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until the change shows on the stub's disk and the listing was loaded again. */
    private void reloaded(Object before, Callable<Boolean> onDisk) throws Exception {
        // Both must hold: the disk change alone could be seen before the screen reloaded, and a
        // reload alone could come from an earlier action.
        waitUntil(() -> onDisk.call() && activity.mWebSiteAdapter.getData() != before);
    }

    @Test
    public void browsesFoldersAndGoesBack() throws Exception {
        // The root shows the disk's title in the path bar and its fixed top-level folders.
        assertEquals("网盘", ((TextView) activity.findViewById(R.id.webdisk_path)).getText().toString());
        assertTrue(position("我的文件夹") >= 0 && position("我的短信") >= 0);
        // The capacity figure is fetched separately, so it is waited for rather than asserted at
        // once.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.capacity_tv)).getText().toString().contains("1024M"));

        open("我的文件夹");
        assertEquals("我的文件夹", ((TextView) activity.findViewById(R.id.webdisk_path)).getText().toString());
        assertTrue(position("我的照片") >= 0);
        // Added behind the screen's back; only the refresh button makes it appear in the list.
        Files.write(new File(disk, "我的文件夹/notes.txt").toPath(), "n".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.web_disk_refresh).performClick();
        waitUntil(() -> position("notes.txt") >= 0);

        // Switching to grid shows the grid and hides the list; switching back restores the list
        // for the rest of the test.
        shadowOf(activity).clickMenuItem(WebSiteActivity.MENU_GRID);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.griditem).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        shadowOf(activity).clickMenuItem(WebSiteActivity.MENU_LIST);

        Object before = activity.mWebSiteAdapter.getData();
        // Back is consumed (returns true) and loads the parent listing instead of leaving the
        // screen, ending at catalog ID "root".
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitUntil(() -> activity.mWebSiteAdapter.getData() != before);
        assertEquals("root", activity.getCurrentcatalogID());
        assertTrue(position("我的通讯录") >= 0);
    }

    @Test
    public void createsRenamesMovesAndDeletes() throws Exception {
        open("我的文件夹");
        // Taken before the create click so reloaded can tell the new listing from this one.
        Object before = activity.mWebSiteAdapter.getData();
        activity.findViewById(R.id.web_disk_create).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.foldername)).setText("plans");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reloaded(before, () -> new File(disk, "我的文件夹/plans").isDirectory());
        assertTrue(position("plans") >= 0);

        // the same name again is refused
        activity.findViewById(R.id.web_disk_create).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.foldername)).setText("plans");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second create with the same name must be refused with the duplicate-name toast.
        waitUntil(() -> activity.getString(R.string.webdisk_createfolder_mutiname).equals(ShadowToast.getTextOfLatestToast()));

        Files.write(new File(disk, "我的文件夹/a.txt").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.web_disk_refresh).performClick();
        waitUntil(() -> position("a.txt") >= 0);

        before = activity.mWebSiteAdapter.getData();
        // Menu entry 6 opens a name dialog; as this test shows, it renames.
        dialog = longPress("a.txt", 6);
        ((EditText) dialog.findViewById(R.id.foldername)).setText("b.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reloaded(before, () -> new File(disk, "我的文件夹/b.txt").isFile());
        assertTrue(position("b.txt") >= 0);

        before = activity.mWebSiteAdapter.getData();
        longPress("b.txt", 4);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebSiteCopyMoveActivity.class.getName(), picker.getComponent().getClassName());
        // The move target comes back as a catalog ID, which here is the folder's path relative to
        // disk.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(WebSiteActivity.COPY_MOVE_CATALOG_ID_KEY, "我的文件夹/plans"));
        reloaded(before, () -> new File(disk, "我的文件夹/plans/b.txt").isFile());
        // The file was moved, not copied: the old path is gone.
        assertFalse(new File(disk, "我的文件夹/b.txt").exists());

        before = activity.mWebSiteAdapter.getData();
        // Entry 5 asks for confirmation and then deletes, folder included.
        dialog = longPress("plans", 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reloaded(before, () -> !new File(disk, "我的文件夹/plans").exists());
        assertEquals(-1, position("plans"));
    }

    @Test
    public void sharesToFriendsAndByUrl() throws Exception {
        // Written before the folder is opened, so the first listing of it already holds the file.
        Files.write(new File(disk, "我的文件夹/photo.jpg").toPath(), new byte[10]);
        open("我的文件夹");

        longPress("photo.jpg", 2);
        Intent friends = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareFiles2FriendsActivity.class.getName(), friends.getComponent().getClassName());
        // Stands in for the friend screen returning one recipient in its 0086 form.
        shadowOf(activity).receiveResult(friends, Activity.RESULT_OK,
                new Intent().putExtra("shareFriendList", new String[] { "008613800000002" }));
        File shares = new File(stub.dataDir, "shares.txt");
        // The stub writes shares.txt once a share request arrives; its existence ends the wait.
        waitUntil(() -> shares.isFile());
        assertTrue(StubServerProcess.noThreadIn("com.huawei.dsm.filemanager.util.webdisk.ShareResultCallback"));
        // One line holds sender, recipient and path: the account 8613800000001 and the recipient
        // 008613800000002 appear as the bare numbers 13800000001 and 13800000002.
        assertEquals("13800000001 13800000002 我的文件夹/photo.jpg",
                new String(Files.readAllBytes(shares.toPath()), StandardCharsets.UTF_8).trim());

        longPress("photo.jpg", 3);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is passed as the assertion message, so a failure shows the link that was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).contains(stub.url() + "/download/disk/"));
    }
    @Test
    public void selectsSeveralAndDeletesThem() throws Exception {
        Files.write(new File(disk, "我的文件夹/a.txt").toPath(), new byte[1]);
        Files.write(new File(disk, "我的文件夹/b.txt").toPath(), new byte[1]);
        open("我的文件夹");
        // Multi-select sets the static flag and shows the tool bar with its seven tools.
        shadowOf(activity).clickMenuItem(WebSiteActivity.MENU_MUTI_SELECT);
        assertTrue(WebSiteActivity.isMutiSelected);
        View toolbar = activity.findViewById(R.id.website_list_apptoolsbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        android.widget.GridView tools = (android.widget.GridView) toolbar.findViewById(R.id.grid);
        assertEquals(7, tools.getAdapter().getCount());
        // Tool 6 selects all; here it picks up both files.
        tools.performItemClick(null, 6, 6);
        assertEquals(2, activity.mWebSiteAdapter.getSelectFileList().size());
        // the system folders are left out of "select all"
        assertFalse(activity.mWebSiteAdapter.getSelectFolderList().contains("我的文件夹/我的照片"));

        Object before = activity.mWebSiteAdapter.getData();
        // Tool 0 deletes the selection after the confirm dialog.
        tools.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reloaded(before, () -> !new File(disk, "我的文件夹/a.txt").exists() && !new File(disk, "我的文件夹/b.txt").exists());
        // Deleting the selection leaves the system folder in place.
        assertTrue(new File(disk, "我的文件夹/我的照片").isDirectory());
    }

    @Test
    public void opensAFileAfterDownloadingIt() throws Exception {
        Files.write(new File(disk, "我的文件夹/readme.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        open("我的文件夹");
        // Clicking a file first downloads it; the view intent follows only after the download.
        list.performItemClick(null, position("readme.txt"), 0);
        waitUntil(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below still returns it.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("text/plain", view.getType());
        // The view intent points at the local copy, so its name and bytes must match what the stub
        // holds.
        File got = new File(view.getData().getPath());
        assertEquals("readme.txt", got.getName());
        assertEquals("hello", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
        assertTrue(StubServerProcess.noThreadIn("com.huawei.dsm.filemanager.util.webdisk.WebDiskDownloadCallback"));
    }

    @Test
    public void uploadsTheIndexedImagesWithOneKey() throws Exception {
        // Lives under the mocked external storage, which setUp marked as mounted.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dcim.mkdirs();
        Files.write(new File(dcim, "one.jpg").toPath(), new byte[16]);
        Files.write(new File(dcim, "two.jpg").toPath(), new byte[32]);
        // The index an earlier search saved; none is kept in memory.
        IndexManager.save(new IndexManager(null).build(activity));
        // With nothing kept in memory, the upload must work from the saved index.
        SearchFileOps.releaseAll();
        open("我的文件夹");
        open("我的照片");
        shadowOf(activity).clickMenuItem(WebSiteActivity.MENU_ONEKEY_UPLOAD);
        // The confirm dialog appears only after the indexed images are gathered, so the wait
        // checks that it is showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sizes of 16 and 32 bytes show whole copies arrived, and an empty task list shows the
        // upload queue drained.
        waitUntil(() -> new File(disk, "我的文件夹/我的照片/one.jpg").length() == 16
                && new File(disk, "我的文件夹/我的照片/two.jpg").length() == 32
                && UploadManager.getInstance().getTasks().isEmpty());
    }

    @Test
    public void uploadsAPickedImage() throws Exception {
        File picked = temp.newFile("picked.jpg");
        Files.write(picked.toPath(), new byte[24]);
        open("我的文件夹");
        open("我的照片");
        activity.findViewById(R.id.web_disk_upload).performClick();
        // Item 1 of the upload dialog starts a picker whose result is faked below with the file's
        // URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // All 24 bytes must arrive under the current folder, with no upload task left.
        waitUntil(() -> new File(disk, "我的文件夹/我的照片/picked.jpg").length() == 24
                && UploadManager.getInstance().getTasks().isEmpty());
    }
}
