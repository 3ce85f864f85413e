/*
 * Runs CompressionTask in mode 1 on the test thread and records the what code of every message it
 * posts to a main-looper Handler. Archives are built on disk first: a stored RAR from StoredRar, a
 * hand-made zip, or an empty file. Each test then checks the recorded codes together with the
 * files that do or do not appear under the target folder.
 */
package com.huawei.dsm.filemanager.util.compression.zipcls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Extraction results: mode 1 sends 3 when done and 4 when it fails, and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class CompressionTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every extract call in a test and returned as is, so a second call in the same test
     * needs results.clear() first, or the codes pile up.
     */
    private final List<Integer> results = new ArrayList<>();

    private List<Integer> extract(File archive, File target) {
        // The Handler is bound to the main looper, so posted messages queue until idle() below
        // runs them.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };
        CompressionTask task = new CompressionTask(handler, 1);
        task.setPaths(archive.getAbsolutePath(), target.getAbsolutePath());
        // run() is called directly rather than on a thread, so extraction has finished when it
        // returns; idle() then delivers the queued messages in order.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void rarTopLevelEntriesLandInTheTargetAndTheNameCaseDoesNotMatter() throws IOException {
        // An uppercase name and extension check that the type is recognised regardless of case.
        File rar = new File(tmp.getRoot(), "A.RAR");
        StoredRar.write(rar);
        File target = new File(tmp.getRoot(), "out");
        // Exactly one message, 3, is expected; the entry stored as "sub\inner.txt" must appear
        // directly in the target as inner.txt, without the sub folder.
        assertEquals(Collections.singletonList(3), extract(rar, target));
        assertEquals("top level\n", read(new File(target, "top.txt")));
        assertEquals("inner file\n", read(new File(target, "inner.txt")));
    }

    @Test
    public void failuresAndUnknownTypesReportOnlyTheUnzipFailure() throws IOException {
        File rar = new File(tmp.getRoot(), "r.rar");
        StoredRar.write(rar);
        // the target is a file, so no entry can be written
        assertEquals(Collections.singletonList(4), extract(rar, tmp.newFile("taken")));
        results.clear();
        // An empty file with a 7z extension is not a handled type, and it still yields just 4.
        assertEquals(Collections.singletonList(4), extract(tmp.newFile("x.7z"), new File(tmp.getRoot(), "c")));
    }

    @Test
    public void zipEntriesThatLeaveTheTargetAreSkipped() throws IOException {
        File zip = new File(tmp.getRoot(), "z.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../evil.txt" would resolve to the temporary root, one level above target t; each
            // entry's content is its own name.
            for (String name : Arrays.asList("../evil.txt", "ok/fine.txt")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        File target = new File(tmp.getRoot(), "t");
        // The escaping entry is skipped without failing the run, so the result is still 3, while
        // the other entry is written with its folder created.
        assertEquals(Collections.singletonList(3), extract(zip, target));
        assertTrue(new File(target, "ok/fine.txt").exists());
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
