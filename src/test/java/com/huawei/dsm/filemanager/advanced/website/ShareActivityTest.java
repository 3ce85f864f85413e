/*
 * Builds a stub disk holding a folder and a file shared to the logged-in account. The test opens
 * the share catalog found by name on the root disk screen, then follows the ShareActivity it
 * requests into the shared folder and back out. It checks that finishing returns RESULT_OK with
 * the grid-view flag, and that the own-shares view of an account that shared nothing lists no
 * entries. ShareActivity swaps its list between shareAdapter and diskAdapter, and the test tells
 * them apart by identity.
 */
package com.huawei.dsm.filemanager.advanced.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.ShareCatalog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The received and own shares: the root folder opens the share screen, which lists what was
 * shared, opens a shared folder and goes back, and always hands the list/grid choice back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void listsSharesAndOpensASharedFolder() throws Exception {
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            File disk = new File(stub.dataDir, "disk");
            new File(disk, "我的文件夹/trip").mkdirs();
            Files.write(new File(disk, "我的文件夹/trip/day1.jpg").toPath(), new byte[4]);
            Files.write(new File(disk, "我的文件夹/menu.txt").toPath(), new byte[2]);
            // Each line names two accounts and a path under disk, one line per shared item.
            Files.write(new File(stub.dataDir, "shares.txt").toPath(), Arrays.asList(
                    "13800000002 13800000001 我的文件夹/trip", "13800000002 13800000001 我的文件夹/menu.txt"),
                    StandardCharsets.UTF_8);
            WebSiteActivity.setAccountID("8613800000001");

            WebSiteActivity disk0 = Robolectric.buildActivity(WebSiteActivity.class).setup().get();
            // Waits for the root listing before searching it by catalog name. received stays -1 if
            // no catalog has that name.
            WebSiteActivityTest.waitUntil(() -> disk0.mWebSiteAdapter.getData() != null);
            int received = -1;
            for (int i = 0; i < disk0.mWebSiteAdapter.getCount(); i++) {
                if ("我收到的共享文件".equals(((com.huawei.dsm.filemanager.util.model.DiskCatalogInfo) disk0.mWebSiteAdapter.getItem(i)).catalogName)) {
                    received = i;
                }
            }
            ((ListView) disk0.findViewById(R.id.itemlist)).performItemClick(null, received, 0);
            // The root screen starts ShareActivity for a result, and the recorded intent is
            // replayed into a new activity below.
            Intent open = shadowOf(disk0).getNextStartedActivityForResult().intent;
            assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
            // Share type 1 marks the received side, while the own side uses
            // ShareAdapter.SHARE_TO_OTHER.
            assertEquals(1, open.getIntExtra(WebSiteActivity.FLAG_SHARE_TYPE_KEY, 0));

            ShareActivity shares = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
            WebSiteActivityTest.waitUntil(() -> shares.shareAdapter.getCount() == 2);
            // The first share entry is the trip folder, which the click below opens.
            ShareCatalog trip = (ShareCatalog) shares.shareAdapter.getItem(0);
            assertEquals("trip", trip.getName());

            ListView list = (ListView) shares.findViewById(R.id.itemlist);
            list.performItemClick(null, 0, 0);
            // Waits until the list is backed by diskAdapter and that adapter has loaded the
            // folder's single file.
            WebSiteActivityTest.waitUntil(() -> shares.getAdapter() == shares.diskAdapter
                    && shares.diskAdapter.getData() != null && shares.diskAdapter.getCount() == 1);
            assertEquals("day1.jpg", ((DiskContentInfo) shares.diskAdapter.getItem(0)).contentName);
            // ownerID is the sharing account, not the account set before the root screen opened.
            assertEquals("8613800000002", shares.ownerID);
            assertEquals("trip", ((TextView) shares.findViewById(R.id.webdisk_path)).getText().toString());

            // Back inside a shared folder is consumed and returns to the share list instead of
            // closing the screen.
            assertTrue(shares.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(shares.getAdapter() == shares.shareAdapter);
            shares.finish();
            assertEquals(Activity.RESULT_OK, shadowOf(shares).getResultCode());
            // Finishing hands back RESULT_OK with the list/grid flag.
            assertTrue(shadowOf(shares).getResultIntent().hasExtra(WebSiteActivity.FLAG_ISGRIDVIEW_KEY));

            Intent mine = new Intent().putExtra(WebSiteActivity.FLAG_SHARE_TYPE_KEY, ShareAdapter.SHARE_TO_OTHER);
            mine.setClass(disk0, ShareActivity.class);
            ShareActivity own = Robolectric.buildActivity(ShareActivity.class, mine).setup().get();
            // getAllList becomes non-null once the own-shares listing is loaded, even when it is
            // empty.
            WebSiteActivityTest.waitUntil(() -> own.shareAdapter.getAllList() != null);
            assertEquals(0, own.shareAdapter.getCount());
        } finally {
            stub.stop();
        }
    }
}
