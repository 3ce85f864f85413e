/*
 * Exercises the file search index against a small tree on the shadow external storage. setUp lays
 * out the files, resets SearchFileOps' static state and the "setting" preferences, and registers a
 * main-looper Handler that copies every message into messages. await pumps the looper until a
 * message with the wanted what code has arrived. search clears messages, starts the queries, waits
 * for code 3 and gathers the names carried by code 2 messages. Codes are taken as they stand: 101
 * after loadIndex, 104 after refresh, 105 and 106 for read failures, 100 with storage removed, 4
 * after a search with no hits.
 */
package com.huawei.dsm.filemanager.search.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchIndexTest {
    private final List<Message> messages = new ArrayList<Message>();
    private File root;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // Three folders (docs, docs/北京, download) and three files give six entries, the count
        // getCount() reports after the index is read back.
        new File(root, "docs/北京").mkdirs();
        new File(root, "docs/report.txt").createNewFile();
        new File(root, "docs/北京/北京照片.jpg").createNewFile();
        new File(root, "download").mkdirs();
        new File(root, "download/holiday.JPG").createNewFile();
        // Static fields are reset so an index or state from an earlier test is not reused.
        SearchFileOps.indexState = 0;
        SearchFileOps.index = null;
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("setting", 0).edit().clear().commit();
        SearchFileOps.initialize(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Looper recycles the dispatched Message after
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        SearchFileOps.releaseAll();
    }

    private Message await(int what) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s; every collected message is
        // scanned, so one that arrived earlier also counts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            Thread.sleep(10);
        }
        // The failure lists the messages that did arrive.
        throw new AssertionError("no message " + what + " in " + messages);
    }

    private List<String> search(SearchQuery... q) throws InterruptedException {
        // Cleared first so hits from an earlier search are not counted; code 3 marks the end of
        // this search's results.
        messages.clear();
        SearchQuery.startSearch(q);
        await(3);
        List<String> names = new ArrayList<String>();
        for (Message m : messages) {
            if (m.what == 2) {
                names.add(((SearchItem) m.obj).getName());
            }
        }
        return names;
    }

    @Test
    public void buildsSavesAndSearchesByNameAndPinyinInitials() throws Exception {
        SearchFileOps.loadIndex(RuntimeEnvironment.getApplication());
        await(101);
        // State 2 is the value reported once the build message 101 has arrived.
        assertEquals(2, SearchFileOps.getIndexState());
        // read back from the saved file
        SearchFileOps.index = null;
        messages.clear();
        SearchFileOps.refresh();
        await(104);
        assertEquals(6, SearchFileOps.getCount());

        // "REPORT" finds report.txt, so name matching ignores case.
        assertEquals(List.of("report.txt"), search(new SearchQuery("REPORT", "")));
        // "bjzp" are the pinyin initials of 北京照片 (bei jing zhao pian), so a Chinese name is found
        // by its initials.
        List<String> byInitials = search(new SearchQuery("bjzp", ""));
        assertEquals(List.of("北京照片.jpg"), byInitials);
        // the image range filter with a path limited to /download
        assertEquals(List.of("holiday.JPG"),
                search(new SearchQuery("/\\.(jpg|png)$", "/download"), new SearchQuery("", "/download")));
    }

    @Test
    public void aRangeThatIsNoPatternMatchesItsTextLiterally() throws Exception {
        new File(root, "docs/copy (1).txt").createNewFile();
        SearchFileOps.loadIndex(RuntimeEnvironment.getApplication());
        await(101);
        // "/(1" is not a valid regular expression (an unclosed group), and the test expects it to
        // match "copy (1).txt" as plain text.
        assertEquals(List.of("copy (1).txt"), search(new SearchQuery("/(1", "")));
    }

    @Test
    public void deletedEntriesAreSkippedAndEmptySearchesReportNoMatch() throws Exception {
        SearchFileOps.loadIndex(RuntimeEnvironment.getApplication());
        await(101);
        int report = -1;
        for (int i = 0; i < SearchFileOps.getCount(); i++) {
            if ("report.txt".equals(SearchFileOps.getFileName(i))) {
                report = i;
            }
        }
        // deleteFile takes an index position and removes the file on disk as well, as the next
        // check shows.
        assertTrue(SearchFileOps.deleteFile(report));
        assertTrue(!new File(root, "docs/report.txt").exists());
        assertEquals(List.of(), search(new SearchQuery("report", "")));
        // A search with no hits also posts message 4, which may already be among the collected
        // messages.
        await(4);
    }

    @Test
    public void readFailuresReportTheirStatus() throws Exception {
        File file = new File(root, ".dsmfilemanager/search.idx");
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        // A file holding only the int 2 gives a truncated index, which reports 106 on refresh.
        out.writeInt(2);
        out.close();
        SearchFileOps.refresh();
        await(106);

        messages.clear();
        file.delete();
        // With the file gone, refresh reports 105 instead.
        SearchFileOps.refresh();
        await(105);

        messages.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SearchFileOps.loadIndex(RuntimeEnvironment.getApplication());
        // With storage removed, loadIndex reports 100 and leaves the index state at 0.
        await(100);
        assertEquals(0, SearchFileOps.getIndexState());
    }
}
