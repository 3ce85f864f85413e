/*
 * Exercises the web disk actions against a stub server process whose data folder backs the disk,
 * so each request can be checked both through its parsed reply and through the files it leaves on
 * disk. Every action reports once to a DataCallback, and the Answer helper turns that into a
 * blocking call; list and createFolder wrap the two parameter-list requests. The single test runs
 * its steps in order on shared state: it creates docs, fills and lists it, renames, copies, moves
 * and deletes, then sets a quota and checks the remaining capacity and a refused copy.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.util.model.DiskCatalogInfo;
import com.huawei.dsm.filemanager.util.model.DiskContentInfo;
import com.huawei.dsm.filemanager.util.model.DiskInfoData;
import com.huawei.dsm.filemanager.util.model.DiskListResult;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The web disk requests against the stub server: listing (parsed through the namespace-aware
 * parser into the fields the screens read), folder creation with its "name taken" code, rename,
 * copy, move, delete and capacity, checked on the stub's folders.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDiskActionsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Waits for the one answer an action sends. */
    static class Answer implements DataCallback {
        /**
         * A count of one: the first setData releases get(), and a later call would only overwrite
         * status and data.
         */
        final CountDownLatch done = new CountDownLatch(1);
        int status = -1;
        Object data;

        @Override
        public void setData(int status, Object data) {
            this.status = status;
            this.data = data;
            done.countDown();
        }

        /**
         * Waits at most 20 seconds, then requires status 0, so a failed request fails the test
         * here rather than at a later cast.
         */
        Object get() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            assertEquals(0, status);
            return data;
        }
    }

    /**
     * Lists one catalog, where catalogID is the catalog's path under the disk folder, or "root"
     * for the top; the reply is cast to DiskListResult.
     */
    static DiskListResult list(String catalogID) throws InterruptedException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("MSISDN", "8613800000001"));
        params.add(new NameValuePair("catalogID", catalogID));
        params.add(new NameValuePair("filterType", "0"));
        params.add(new NameValuePair("contentSortType", "0"));
        Answer answer = new Answer();
        new WebSiteDiskAction(answer).fetchDisk("getDisk", params);
        return (DiskListResult) answer.get();
    }

    /**
     * Returns the reply's errcode, "0" on success.
     */
    static String createFolder(String parent, String name) throws InterruptedException {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("parentcatalogID", parent));
        params.add(new NameValuePair("newcatalogName", name));
        params.add(new NameValuePair("ownerMSISDN", "8613800000001"));
        params.add(new NameValuePair("catalogType", "0"));
        Answer answer = new Answer();
        new WebSiteCreateCatalogAction(answer).createCatalog("creatCatalog", params);
        return ((ResponseResult) answer.get()).errcode;
    }

    @Test
    public void diskRequestsWorkOnTheServersFolders() throws Exception {
        // The stub keeps its data under the temporary folder; finally stops it even when an
        // assertion fails.
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            File disk = new File(stub.dataDir, "disk");
            DiskListResult root = list("root");
            assertEquals("0", root.errcode);
            ArrayList<String> names = new ArrayList<String>();
            for (DiskCatalogInfo c : root.catalogList) {
                names.add(c.catalogName);
            }
            // containsAll rather than equals, so extra root folders do not fail the check; the
            // message shows the names found.
            assertTrue(names.toString(), names.containsAll(Arrays.asList("我的文件夹", "我的通讯录", "我的短信",
                    "我收到的共享文件", "我共享的文件")));

            assertEquals("0", createFolder("我的文件夹", "docs"));
            // Creating the same name again returns the name-taken code and leaves the existing
            // folder in place.
            assertEquals("204009405", createFolder("我的文件夹", "docs"));
            assertTrue(new File(disk, "我的文件夹/docs").isDirectory());

            // The name has a space and non-ASCII characters, to check they survive the request and
            // parsing; five bytes give contentSize "5".
            Files.write(new File(disk, "我的文件夹/docs/年报 1.txt").toPath(), "12345".getBytes(StandardCharsets.UTF_8));
            DiskListResult docs = list("我的文件夹/docs");
            // contentID is the file's path relative to the disk folder, and a listed folder's
            // parentCatalogID is its containing path.
            assertEquals("我的文件夹", docs.parentCatalogID);
            DiskContentInfo file = docs.contentList.get(0);
            assertEquals("年报 1.txt", file.contentName);
            assertEquals("5", file.contentSize);
            assertEquals("我的文件夹/docs/年报 1.txt", file.contentID);

            Answer rename = new Answer();
            // Only the content ID and the new name matter here; the file stays in its folder.
            new WebSiteFileAction(rename).renameContent("8613800000001", file.contentID, "report.txt", "", null);
            assertEquals("0", ((ResponseResult) rename.get()).resultCode);
            assertTrue(new File(disk, "我的文件夹/docs/report.txt").isFile());

            Answer copy = new Answer();
            new WebSiteFileAction(copy).copyContent("8613800000001",
                    new ArrayList<String>(Arrays.asList("我的文件夹/docs/report.txt")), null, "我的文件夹");
            // The copy reply only needs status 0; the file must then exist both in the target and
            // at its source.
            copy.get();
            assertTrue(new File(disk, "我的文件夹/report.txt").isFile());
            assertTrue(new File(disk, "我的文件夹/docs/report.txt").isFile());

            Answer move = new Answer();
            // Moves the whole docs folder, with report.txt inside, into another catalog, so the
            // old path is gone.
            new WebSiteFileAction(move).moveContent("8613800000001", null,
                    new ArrayList<String>(Arrays.asList("我的文件夹/docs")), "我的文件夹/我的文档");
            assertEquals("0", ((ResponseResult) move.get()).resultCode);
            assertTrue(new File(disk, "我的文件夹/我的文档/docs/report.txt").isFile());
            assertFalse(new File(disk, "我的文件夹/docs").exists());

            Answer delete = new Answer();
            // Folders and files are passed as two lists, and both kinds are removed in one
            // request.
            new WebSiteFileAction(delete).deleteContent("8613800000001",
                    Arrays.asList("我的文件夹/我的文档/docs"), Arrays.asList("我的文件夹/report.txt"));
            assertEquals("0", ((ResponseResult) delete.get()).resultCode);
            assertFalse(new File(disk, "我的文件夹/我的文档/docs").exists());
            assertFalse(new File(disk, "我的文件夹/report.txt").exists());

            // With a quota of "10" and a 3 MiB file on disk, the rest is "7", so capacities count
            // in megabytes.
            Files.write(new File(stub.dataDir, "disk-quota").toPath(), "10".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(disk, "我的文件夹/big.bin").toPath(), new byte[3 * 1024 * 1024]);
            Answer info = new Answer();
            new WebSiteDiskRestInfoAction(info).fetchRestInfo("getDiskInfo",
                    new ArrayList<NameValuePair>(Arrays.asList(new NameValuePair("MSISDN", "8613800000001"))));
            DiskInfoData capacity = (DiskInfoData) info.get();
            assertEquals("10", capacity.getTotalCapacity());
            assertEquals("7", capacity.getRestCapacity());

            // a copy that does not fit is refused with "no space"
            Files.write(new File(disk, "我的文件夹/big2.bin").toPath(), new byte[4 * 1024 * 1024]);
            // After big2.bin is written, the disk holds about 7 MiB of the 10, leaving 3, less
            // than the 4 MiB this copy needs.
            Answer full = new Answer();
            new WebSiteFileAction(full).copyContent("8613800000001",
                    new ArrayList<String>(Arrays.asList("我的文件夹/big2.bin")), null, "我的文件夹/我的文档");
            assertEquals("204009424", ((ResponseResult) full.get()).resultCode);
        } finally {
            stub.stop();
        }
    }
}
