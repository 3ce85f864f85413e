/*
 * Tests the update check against a StubServerProcess whose data folder is this test's temporary
 * folder. offer lays out update/<version>/AicoFileManager.apk, plus a "forced" marker file, for
 * the server to report. checkFromAbout opens AboutAppDialog, presses its positive button and
 * collects the messages its handler receives. The tests cover a newer version handed to the
 * download screen, the same version, a server that is gone, and a forced update that closes the
 * app once and is not offered again.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.upgrade.UpdateComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServerProcess stub;

    @After
    public void stopStub() throws Exception {
        // stub is null when the test already stopped the server itself.
        if (stub != null) {
            stub.stop();
        }
    }

    private void offer(String version, boolean forced) throws Exception {
        File dir = new File(temp.getRoot(), "update/" + version);
        dir.mkdirs();
        // The files are empty: the tests use only the folder name as the version, the forced
        // marker and the download URL, never the content.
        new FileOutputStream(new File(dir, "AicoFileManager.apk")).close();
        if (forced) {
            new FileOutputStream(new File(dir, "forced")).close();
        }
    }

    /** About → "update": the messages the about dialog's handler gets. */
    private List<Message> checkFromAbout(Activity activity) throws Exception {
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies msg because the looper recycles the original after
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        new AboutAppDialog(activity, handler);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 300 rounds of 50 ms (about 15 s), idling the main looper so posted messages
        // are delivered, and stops at the first message. On timeout the list is empty and callers'
        // get(0) throws.
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void aboutFindsTheNewerVersionAndItsDownloadGoesToTheDownloadManager() throws Exception {
        offer("2.0.0", false);
        stub = StubServerProcess.start(temp.getRoot());
        FileManagerActivity local = FileManagerActivityTest.start(new Intent());
        shadowOf(local).clickMenuItem(32);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog offerDialog = null;
        // The about dialog stays the latest until the offer appears; only a dialog holding
        // latest_notepad_version counts as the offer.
        for (int i = 0; i < 300 && offerDialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            offerDialog = latest.findViewById(R.id.latest_notepad_version) != null ? (AlertDialog) latest : null;
        }
        assertTrue(((TextView) offerDialog.findViewById(R.id.latest_notepad_version)).getText().toString()
                .contains("V2.0.0"));
        offerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(local).getNextStartedActivity();
        assertEquals("download_use_aico", download.getAction());
        assertEquals(stub.url() + "/update/2.0.0/AicoFileManager.apk", download.getStringExtra("download_url"));
    }

    @Test
    public void theSameVersionIsNewestAndAMissingServerIsADataError() throws Exception {
        offer("1.0", false);
        stub = StubServerProcess.start(temp.getRoot());
        // A bare Activity is enough here: the check runs through AboutAppDialog and the collecting
        // handler, not through an app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<Message> got = checkFromAbout(activity);
        assertEquals(1, got.get(0).what);
        assertEquals(activity.getString(R.string.about_notepad_already_newest_version), got.get(0).obj);

        stub.stop();
        // Set to null so @After does not stop the process a second time; the next check then finds
        // no server listening.
        stub = null;
        got = checkFromAbout(activity);
        assertEquals(activity.getString(R.string.error_data_return), got.get(0).obj);
    }

    @Test
    public void aForcedUpdateClosesTheAppOnLaterAndASilentCheckOffersAVersionOnce() throws Exception {
        offer("2.0.0", true);
        stub = StubServerProcess.start(temp.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When an update exists, the first message carries the UpdateComponent itself; the
        // "forced" marker makes getForcedUpdate return "1".
        UpdateComponent update = (UpdateComponent) checkFromAbout(activity).get(0).obj;
        assertEquals("1", update.getForcedUpdate());

        // Marks this as an automatic check before handleUpgrade, which the second call below
        // relies on.
        update.setAutoUpgrade(true);
        LoginLogic.getInstance().handleUpgrade(update, activity);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update dialog cannot be dismissed; the user must pick a button.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // the same version found again by the daily check is not offered a second time
        ShadowDialog.reset();
        LoginLogic.getInstance().handleUpgrade(update, activity);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
