/*
 * Checks that tapping a recommended app that is not installed fetches its info from a stub server
 * and offers a download. Accepting the offer must start DownloadManagerActivity with the URL and
 * version of the APK the stub serves. awaitAlertMsgDialog waits for that offer while running
 * main-looper work posted by the fetch.
 */
package com.huawei.dsm.filemanager.advanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Waits for the download offer that the app-info fetch brings up. */
    static Dialog awaitAlertMsgDialog() throws InterruptedException {
        // Polls up to 300 times with 100 ms sleeps, about 30 seconds. Each round idles the main
        // looper so work posted from the fetch thread runs and the dialog can appear.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog is skipped while it is of another type or not yet showing.
            if (d instanceof AlertMsgDialog && d.isShowing()) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no download dialog");
    }

    @Test
    public void appThatIsNotInstalledIsOfferedForDownload() throws Exception {
        new FileOutputStream(new File(temp.newFolder("apps"),
                "Android_DSM_TT_PLAYER_apk-2.0.1.apk")).close();
        StubServerProcess stub = StubServerProcess.start(temp.getRoot());
        try {
            Application app = RuntimeEnvironment.getApplication();
            RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
            ListView list = (ListView) a.findViewById(R.id.recommend_list);
            // The list holds two entries before any fetch.
            assertEquals(2, list.getAdapter().getCount());

            // With checkActivities on, starting an activity that does not resolve throws, which
            // guards the item click. It is turned off again before the download activity is
            // started.
            shadowOf(app).checkActivities(true);
            list.performItemClick(null, 0, 0);
            Dialog offer = awaitAlertMsgDialog();
            shadowOf(app).checkActivities(false);
            offer.findViewById(R.id.dialog_btn_yes).performClick();
            Intent download = shadowOf(a).getNextStartedActivity();
            assertEquals(DownloadManagerActivity.class.getName(),
                    download.getComponent().getClassName());
            HttpServerResultEntity entity = (HttpServerResultEntity) download
                    .getSerializableExtra("load_entity");
            // The expected URL is the stub's base URL plus the path of the one APK in its folder.
            assertEquals(stub.url() + "/apps/Android_DSM_TT_PLAYER_apk-2.0.1.apk",
                    entity.getUrl());
            assertEquals("2.0.1", entity.getVersion());
        } finally {
            stub.stop();
        }
    }
}
