/*
 * Drives the archive explorer and viewer activities under Robolectric against real files in a
 * temporary folder. The explorer test clicks its way from the filesystem root down to a folder,
 * checks that only folders and archives are listed, opens an archive and then widens the filter.
 * The viewer tests start the viewer with a VIEW intent on a zip or on a non-zip file. Rows are
 * matched by the File each row view carries as its tag, and work the viewer does off the main
 * thread is awaited by idling the main looper in a polling loop.
 */
package com.huawei.dsm.filemanager.util.compression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.dsm.filemanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZippoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes three entries: "notes.txt" holding "hello", a directory entry "pics/", and a
     * three-byte "pics/a.png", so a listing that counts directory entries sees three rows; close()
     * writes the central directory, and without it the file would not read as a zip.
     */
    private File makeZip(File zip) throws Exception {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("notes.txt"));
        out.write("hello".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("pics/"));
        out.putNextEntry(new ZipEntry("pics/a.png"));
        out.write(new byte[] {1, 2, 3});
        out.close();
        return zip;
    }

    /** Clicks the row of the list whose tag is the given file; fails when no row has it. */
    private static void clickRow(ListView list, File target) {
        // getView with no recycled view builds each row afresh just to read its tag; the row's
        // index is passed as both position and id to performItemClick, and the activity's item
        // listener receives those values.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            if (target.equals(row.getTag())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + target);
    }

    /**
     * Polls up to 500 times, idling the main looper so posted results get delivered and sleeping
     * 10 ms between rounds, about five seconds in all; the final check fails the test when the
     * condition never came true.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void explorerBrowsesToAnArchiveAndOpensItInTheViewer() throws Exception {
        File dir = tmp.newFolder("box");
        File zip = makeZip(new File(dir, "photos.zip"));
        new File(dir, "readme.txt").createNewFile();
        new File(dir, "sub").mkdir();

        ZippoExplorerActivity explorer = Robolectric.buildActivity(ZippoExplorerActivity.class).setup().get();
        ListView list = (ListView) explorer.findViewById(R.id.fileentries);
        // walk from the root down to the folder, one row click per level
        File root = new File("/");
        // The root row is clicked first so the list shows the children of "/"; each later click
        // goes one level deeper.
        clickRow(list, root);
        // Each round climbs from the target folder toward the root until it meets an ancestor that
        // is listed now, which is the next level down, and clicks it. For /a/b/box: after the
        // root, /a is clicked, then /a/b, then box, where the break ends the loop, since f never
        // changes; climbing stops at a child of the root, so an unlisted path makes clickRow fail
        // with "no row for".
        for (File f = dir; !f.equals(root); ) {
            File top = f;
            while (!top.getParentFile().equals(root) && !isListed(list, top))
                top = top.getParentFile();
            clickRow(list, top);
            if (top.equals(dir)) break;
        }
        // The title is formatted from file_title with the bare folder name, so navigation must
        // have ended in box itself.
        assertEquals(explorer.getString(R.string.file_title, "box"), explorer.getTitle().toString());
        // parent row, "sub" and the archive; the text file is filtered out
        assertEquals(3, list.getAdapter().getCount());

        // Clicking an archive row does not navigate; it starts the viewer with the archive's file
        // Uri as intent data, which the next two assertions read back.
        clickRow(list, zip);
        Intent started = shadowOf(explorer).getNextStartedActivity();
        assertEquals(ZippoViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(zip), started.getData());

        // the filter dialog's "all files" row shows the text file as well
        explorer.selectedFilter = 1;
        new FilterOkListener(explorer).onClick(null, 0);
        assertNull(explorer.archiveFilter);
        assertEquals(4, list.getAdapter().getCount());
    }

    /**
     * Same tag scan as clickRow, but reports presence instead of clicking.
     */
    private static boolean isListed(ListView list, File f) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (f.equals(adapter.getView(i, null, list).getTag()))
                return true;
        return false;
    }

    @Test
    public void viewerListsTheEntriesAndOpensOne() throws Exception {
        File zip = makeZip(tmp.newFile("photos.zip"));
        // The intent carries only the Uri, with no MIME type; the viewer takes the archive path
        // from it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip));
        // the manifest sends VIEW on a zip archive to the viewer
        assertEquals(ZippoViewerActivity.class.getName(), org.robolectric.RuntimeEnvironment
                .getApplication().getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(zip), "application/zip"), 0).activityInfo.name);

        // setup() runs create, start and resume; the title is set at once, but the entry list
        // arrives later, hence the wait for an adapter.
        final ZippoViewerActivity viewer = Robolectric.buildActivity(ZippoViewerActivity.class, view).setup().get();
        assertEquals(viewer.getString(R.string.zip_title, "photos.zip"), viewer.getTitle().toString());
        final ListView list = (ListView) viewer.findViewById(R.id.zipentries);
        waitFor(() -> list.getAdapter() != null);
        // Three items because the directory entry "pics/" is listed too, in archive order between
        // notes.txt and pics/a.png.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("notes.txt", list.getAdapter().getItem(0));
        assertEquals("pics/a.png", list.getAdapter().getItem(2));

        // Clicking the first entry extracts it to a temporary file and starts a VIEW intent on
        // that file; the test waits for it because extraction runs off the main thread.
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent opened = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        File extracted = new File(opened.getData().getPath());
        assertEquals("hello", new String(Files.readAllBytes(extracted.toPath()), "UTF-8"));

        // temporary files go with the viewer
        viewer.finish();
        // onDestroy is called directly after finish() so the cleanup that deletes extracted files
        // runs within the test.
        viewer.onDestroy();
        assertTrue(!extracted.exists());
    }

    @Test
    public void viewerShowsAnErrorForAFileThatIsNotAZip() throws Exception {
        File bad = tmp.newFile("bad.zip");
        Files.write(bad.toPath(), "plain text, not an archive".getBytes("UTF-8"));
        final ZippoViewerActivity viewer = Robolectric.buildActivity(ZippoViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(bad))).setup().get();
        final ListView list = (ListView) viewer.findViewById(R.id.zipentries);
        // The read failure shows only as a toast posted after the background read, so the test
        // waits for a toast and then checks that no adapter was ever set.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(viewer.getString(R.string.zip_read_error),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }
}
