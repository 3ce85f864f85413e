/*
 * Runs the download manager screen against a stub server that serves files from its data folder
 * under /download/files/. Downloads start from an intent carrying a URL, from a serialized app
 * entity, or from unfinished rows already in DownloadContentProvider. The tests follow each
 * through the provider row's status column, where 3 marks a finished file and a missing row reads
 * as -1. setUp clears the process-wide manager by reflection and mocks mounted storage, so each
 * test builds its own manager. The helpers write served files with repeatable bytes, read a row's
 * status by name and poll for a wanted status.
 */
package com.huawei.dsm.filemanager.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.download.util.DownloadContentProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    /**
     * A fresh stub folder per test, so served files never carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServerProcess stub;

    @Before
    public void setUp() throws Exception {
        // the manager is a process-wide singleton; each test is a fresh process start
        Field manager = DownloadManager.class.getDeclaredField("manager");
        // The field is private static, so it is made accessible and set to null; the next access
        // then builds a new manager.
        manager.setAccessible(true);
        manager.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks with 90000 free and 90000 available for the mocked storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        stub = StubServerProcess.start(tmp.newFolder("stub"));
    }

    @After
    public void tearDown() throws Exception {
        stub.stop();
    }

    /**
     * Seeding Random with the size makes the content repeatable for a given size; the returned
     * bytes are compared with the saved file. The stub serves the file at /download/files/name.
     */
    private byte[] serve(String name, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        File f = new File(stub.dataDir, "files/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return data;
    }

    /**
     * The projection's order fixes the columns: 0 is name, 1 is status, 2 is path.
     */
    private Cursor rows() {
        return RuntimeEnvironment.getApplication().getContentResolver().query(
                DownloadContentProvider.CONTENT_URI, new String[] {"name", "status", "path"}, null,
                null, null);
    }

    /**
     * Returns the status of the first row whose name matches, or -1 when none does; the cursor is
     * closed in every case.
     */
    private int status(String name) {
        try (Cursor c = rows()) {
            while (c.moveToNext()) {
                if (c.getString(0).equals(name)) {
                    return c.getInt(1);
                }
            }
        }
        return -1;
    }

    private void waitFor(String name, int status) throws Exception {
        // Up to 400 polls 25 ms apart, about 10 seconds, then the final assert reports the last
        // status seen.
        for (int i = 0; i < 400 && status(name) != status; i++) {
            Thread.sleep(25);
        }
        assertEquals(status, status(name));
    }

    @Test
    public void downloadActionFetchesTheFileWithProgressAndListsItAsDone() throws Exception {
        // 3 MiB plus 7 bytes, that is 3145735 bytes.
        byte[] data = serve("report.bin", 3 * 1024 * 1024 + 7);
        Intent intent = new Intent("download_use_aico")
                .putExtra("download_url", stub.url() + "/download/files/report.bin");
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                intent).setup().get();

        // Status 3 means finished; the saved bytes must then equal what was served.
        waitFor("report.bin", 3);
        File saved = new File(DownloadManager.getDownloadDir(), "report.bin");
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The notification can come after the row's status changes, so it is polled separately, up
        // to 100 times 20 ms.
        for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, shadowOf(notifications).size());

        // Adapter updates are posted to the main looper; idling runs them before the counts are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.downloadingAdapter.getCount());
        assertEquals(1, activity.downloadedAdapter.getCount());
        // A null convertView makes the adapter build a fresh row.
        View row = activity.downloadedAdapter.getView(0, null, list(activity));
        assertEquals("report.bin", ((TextView) row.findViewById(R.id.downloaded_name)).getText());
        // A finished non-apk file offers open on its button.
        assertEquals(activity.getString(R.string.download_open),
                ((Button) row.findViewById(R.id.downloaded_button)).getText());
    }

    @Test
    public void cancelStopsTheDownloadAndDropsItsRecordWhileAnotherFinishes() throws Exception {
        // 64 MiB, so the download is still running when cancel is pressed.
        serve("big.bin", 64 * 1024 * 1024);
        byte[] small = serve("small.bin", 1024 * 1024 + 3);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent("download_use_aico").putExtra("download_url",
                        stub.url() + "/download/files/big.bin")).setup().get();
        // The row is in the downloading list right after setup.
        assertEquals(1, activity.downloadingAdapter.getCount());
        DownloadTask big = (DownloadTask) activity.downloadingAdapter.getItem(0);
        // Waits up to 4000 times 5 ms for the first bytes, so the progress bar below has something
        // to show.
        for (int i = 0; i < 4000 && big.getProgress() == 0; i++) {
            Thread.sleep(5);
        }
        // the row shows the share done as a bar
        View row = activity.downloadingAdapter.getView(0, null, activity.downloadingList);
        android.widget.ProgressBar bar = row.findViewById(R.id.download_ing_progress);
        assertFalse(bar.isIndeterminate());
        assertTrue(bar.getProgress() > 0);

        // cancelled mid-transfer; its parts leave their connections open
        row.findViewById(R.id.download_cancel).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel takes the row out of the list, removes its provider record and leaves no file
        // behind.
        assertEquals(0, activity.downloadingAdapter.getCount());
        assertEquals(-1, status("big.bin"));
        assertFalse(new File(DownloadManager.getDownloadDir(), "big.bin").exists());

        // the next download is still served
        Robolectric.buildActivity(DownloadManagerActivity.class, new Intent("download_use_aico")
                .putExtra("download_url", stub.url() + "/download/files/small.bin")).setup();
        // Building a second activity with a new URL starts the small download on the same manager.
        waitFor("small.bin", 3);
        assertArrayEquals(small, Files.readAllBytes(
                new File(DownloadManager.getDownloadDir(), "small.bin").toPath()));
    }

    @Test
    public void unfinishedRowsResumeWhenTheManagerStartsAgain() throws Exception {
        byte[] data = serve("left.bin", 5000);
        // A provider row with status 1 and the URL in data4, inserted before any activity exists,
        // as if left by an earlier run.
        ContentValues values = new ContentValues();
        values.put("name", "left.bin");
        values.put("versioncode", "1");
        values.put("status", 1);
        values.put("path", DownloadManager.getDownloadDir());
        values.put("data4", stub.url() + "/download/files/left.bin");
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                DownloadContentProvider.CONTENT_URI, values);

        // Built with no intent, so only the rows already in the provider can start work.
        Robolectric.buildActivity(DownloadManagerActivity.class).setup();

        // The resumed download must finish with status 3 and the full 5000 bytes.
        waitFor("left.bin", 3);
        assertArrayEquals(data,
                Files.readAllBytes(new File(DownloadManager.getDownloadDir(), "left.bin").toPath()));
    }

    private static ListView list(DownloadManagerActivity activity) {
        return activity.findViewById(R.id.downloaded_list);
    }

    /**
     * Writes a 7-byte file, inserts a finished row for it, opens the screen and long-presses row
     * 0, so the context menu actions act on that file. It relies on this being the only row.
     */
    private DownloadManagerActivity doneList(String name) throws Exception {
        File file = new File(DownloadManager.getDownloadDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "content".getBytes("UTF-8"));
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("versioncode", "2");
        values.put("status", 3);
        values.put("path", DownloadManager.getDownloadDir());
        values.put("data4", stub.url() + "/download/files/" + name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                DownloadContentProvider.CONTENT_URI, values);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class)
                .setup().get();
        View row = activity.downloadedAdapter.getView(0, null, list(activity));
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity),
                row, 0, 0);
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void doneListOpensSharesShowsPropertiesAndDeletes() throws Exception {
        DownloadManagerActivity activity = doneList("notes.txt");
        File file = new File(DownloadManager.getDownloadDir(), "notes.txt");

        // A .txt file opens with a view intent on its file URI and type text/plain.
        activity.onContextItemSelected(new RoboMenuItem(R.id.downloaded_open));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals("text/plain", open.getType());

        activity.onContextItemSelected(new RoboMenuItem(R.id.downloaded_share));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the file's URI as the stream extra.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.onContextItemSelected(new RoboMenuItem(R.id.downloaded_attribute));
        // The properties are gathered off the main thread; up to 200 polls of 10 ms for
        // attributeData.
        for (int i = 0; i < 200 && activity.attributeData == null; i++) {
            Thread.sleep(10);
        }
        // Android's showDialog builds the dialog's content and then calls onPrepareDialog;
        // Robolectric's prepares before building it, so do that part as Android does
        Dialog attribute = activity.onCreateDialog(0);
        attribute.create();
        activity.onPrepareDialog(0, attribute);
        // Puts the dialog into ShadowActivity's private dialogForId map under id 0, the map where
        // the shadow keeps dialogs by id.
        Field dialogs = ShadowActivity.class.getDeclaredField("dialogForId");
        dialogs.setAccessible(true);
        ((Map<Integer, Dialog>) dialogs.get(shadowOf(activity))).put(0, attribute);
        ShadowLooper.idleMainLooper();
        assertTrue(attribute.isShowing());
        TextView size = attribute.findViewById(R.id.size);
        // The file written by doneList is the 7 bytes of "content", shown as " 7 B".
        assertTrue(size.getText().toString().endsWith(" 7 B"));

        activity.onContextItemSelected(new RoboMenuItem(R.id.downloaded_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();
        // Confirmed delete removes the file, the provider row and the list row.
        assertFalse(file.exists());
        assertEquals(-1, status("notes.txt"));
        assertEquals(0, activity.downloadedAdapter.getCount());
    }

    @Test
    public void appFromTheAppInfoFlowDownloadsAndOffersInstall() throws Exception {
        // an app offered by the app-info server, as the advanced tab hands it over
        serve("tool.apk", 4000);
        // The entity carries the name, the version and the download URL; the saved file takes its
        // name from the URL.
        HttpServerResultEntity entity = new HttpServerResultEntity();
        entity.setName("tool");
        entity.setVersion("1.0.2");
        entity.setUrl(stub.url() + "/download/files/tool.apk");
        Bundle extras = new Bundle();
        extras.putSerializable("load_entity", entity);
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class,
                new Intent().putExtras(extras)).setup().get();
        waitFor("tool.apk", 3);
        // The finished row reaches the adapter through the main looper, so each poll idles it.
        for (int i = 0; i < 100 && activity.downloadedAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Button install = activity.downloadedAdapter.getView(0, null, list(activity))
                .findViewById(R.id.downloaded_button);
        // An .apk row offers install instead of open.
        assertEquals(activity.getString(R.string.download_install), install.getText());

        install.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Install starts an activity with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tool"));
        // A receiver for package-added broadcasts must be registered once install is offered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(added));

        // A one-element array serves as a counter the anonymous observer can change.
        int[] changes = new int[1];
        activity.downloadedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        RuntimeEnvironment.getApplication().sendBroadcast(added);
        // Idling delivers the broadcast; exactly one data change must follow.
        ShadowLooper.idleMainLooper();
        // the rows are bound again
        assertEquals(1, changes[0]);
    }
}
