/*
 * Launches the DsmFileManager tab host against a server process started over a temporary folder
 * that holds only update/3.1.0/AicoFileManager.apk, then waits for the update dialog. It checks
 * that the dialog names V3.1.0 and that the check stored a non-zero time and the offered version
 * in the "setting" preferences.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabActivity.class, StartApp.RealActivityGroup.class,
        StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class DailyUpdateCheckTest {

    // A fresh folder for each test, deleted afterwards; its root becomes the server process's data
    // folder.
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void theFirstStartOfTheDayOffersTheNewerVersion() throws Exception {
        StartApp.prepareHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The only version folder present is 3.1.0, which is what both the dialog text and the
        // stored upgrade_version must report.
        File dir = new File(temp.getRoot(), "update/3.1.0");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "AicoFileManager.apk")).close();
        StubServerProcess stub = StubServerProcess.start(temp.getRoot());
        try {
            Robolectric.buildActivity(DsmFileManager.class).setup();
            Dialog offer = null;
            // Polls up to 300 times, 50 ms apart, running main-looper work each round. The latest
            // dialog is accepted only once it contains the latest_notepad_version view, so any
            // other dialog shown first is skipped.
            for (int i = 0; i < 300 && offer == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Dialog latest = ShadowDialog.getLatestDialog();
                offer = latest != null && latest.findViewById(R.id.latest_notepad_version) != null ? latest : null;
            }
            assertTrue(((TextView) offer.findViewById(R.id.latest_notepad_version)).getText().toString()
                    .contains("V3.1.0"));
            // A non-zero auto_upgrade_time shows the daily check stamped its run; upgrade_version
            // keeps the version that was offered.
            assertNotEquals(0L, RuntimeEnvironment.getApplication().getSharedPreferences("setting",
                    Context.MODE_PRIVATE).getLong("auto_upgrade_time", 0));
            assertEquals("3.1.0", RuntimeEnvironment.getApplication().getSharedPreferences("setting",
                    Context.MODE_PRIVATE).getString("upgrade_version", ""));
        } finally {
            // Stopped in finally so the server process ends even when an assertion fails.
            stub.stop();
        }
    }
}
