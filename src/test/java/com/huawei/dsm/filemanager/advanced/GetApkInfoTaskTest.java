/*
 * Tests GetApkInfoTask against a stub server process that serves a folder of APK files. The task
 * picks the newest version for an id and writes the fetched list to external storage. It reports
 * an id the server lacks as absent, and reports failure once the server is gone. fetch turns the
 * two listener callbacks into a single value taken from a queue, so each check waits for exactly
 * one answer.
 */
package com.huawei.dsm.filemanager.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.huawei.dsm.filemanager.StubServerProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetApkInfoTaskTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** What the task reported: the info of the asked app (or "none"), or "fail". */
    private static Object fetch(String id) throws InterruptedException {
        // Capacity one: a second callback from the same task would make add throw
        // IllegalStateException.
        final BlockingQueue<Object> result = new ArrayBlockingQueue<Object>(1);
        new GetApkInfoTask(new GetApkInfoListener() {
            @Override
            public void setApkInfoMap(HashMap map, String asked) {
                Object info = map.get(asked);
                result.add(info == null ? "none" : info);
            }

            @Override
            public void getApkInfoFail() {
                result.add("fail");
            }
        }, id).start();
        // Returns null if neither callback arrives within 30 seconds.
        return result.poll(30, TimeUnit.SECONDS);
    }

    @Test
    public void fetchesTheServersNewestVersionOrReportsWhatIsMissing() throws Exception {
        File apps = temp.newFolder("apps");
        new FileOutputStream(new File(apps, "Android_DSM_Notepad_apk-1.2.0.apk")).close();
        // Version parts compare as numbers, so 1.10.1 must win over 1.2.0 even though it sorts
        // lower as text.
        new FileOutputStream(new File(apps, "Android_DSM_Notepad_apk-1.10.1.apk")).close();
        StubServerProcess stub = StubServerProcess.start(temp.getRoot());
        try {
            DownloadApkInfoList.ApkInfo info = (DownloadApkInfoList.ApkInfo) fetch(
                    "Android_DSM_Notepad_apk");
            assertEquals("1.10.1", info.version);
            assertEquals(stub.url() + "/apps/Android_DSM_Notepad_apk-1.10.1.apk", info.url);
            File list = new File(Environment.getExternalStorageDirectory(),
                    "FileDSM/WebRecmdApps.xml");
            // the task creates the file empty and writes it afterwards
            String written = "";
            // Polls up to 100 times at 50 ms, about 5 seconds, until the closing tag shows the
            // whole list has been written.
            for (int i = 0; i < 100 && !written.contains("</apks>"); i++) {
                Thread.sleep(50);
                written = list.exists() ? new String(Files.readAllBytes(list.toPath()), "UTF-8") : "";
            }
            assertTrue(written.contains("<pkgName>com.huawei.android.dsm.notepad</pkgName>"));

            assertEquals("none", fetch("Android_DSM_Card_apk"));
        } finally {
            stub.stop();
        }
        // With the stub stopped, the same id that succeeded before now gets the fail callback.
        assertEquals("fail", fetch("Android_DSM_Notepad_apk"));
    }

    @Test
    public void theTaskEndsOnceItHasAnswered() throws Exception {
        // A null listener: only the thread's end is checked, not what it reports.
        GetApkInfoTask task = new GetApkInfoTask(null, "Android_DSM_Notepad_apk");
        task.start();
        // run() holds the task's lock, so join() would wait for it
        for (int i = 0; i < 600 && task.isAlive(); i++) {
            Thread.sleep(50);
        }
        assertFalse(task.isAlive());
    }
}
