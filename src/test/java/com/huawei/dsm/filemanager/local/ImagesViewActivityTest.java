/*
 * Robolectric test that opens the image viewer on one PNG in a temporary folder and drives its
 * big-picture dialog through share, save, delete and back, in that order, on a single activity.
 * The helper image writes solid-colour PNGs, so the folder holds two pictures and one text file.
 * waitFor pumps the main looper until a condition holds, because the gallery is checked for null
 * before use. click presses a dialog button and drains the looper so its handlers run before the
 * next assertion. Each step relies on state the previous one left, e.g. the delete step expects
 * the gallery to still hold two entries.
 */
package com.huawei.dsm.filemanager.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.local.util.ImageBean;
import com.huawei.dsm.filemanager.local.util.TouchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImagesViewActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Draws a 40x30 bitmap filled with one ARGB colour and writes it as a PNG at quality 100; the
     * stream is closed before returning, so the bytes are on disk when the viewer reads the
     * folder.
     */
    private File image(File dir, String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 500 rounds, each advancing the shadow main looper by 20 ms and sleeping 5 ms of
        // real time, so work from other threads can post back; about 2.5 s of real waiting at
        // most.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Checked once more after the loop so a condition that never came true fails the test
        // instead of passing silently.
        assertTrue(done.call());
    }

    /**
     * Throws if the dialog has no view with that id; idle() runs whatever the click posted before
     * the caller asserts.
     */
    private static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFolderImagesAndSharesSavesAndDeletes() throws Exception {
        // Storage is mounted first; the save step later resolves its target under
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = tmp.newFolder("pics");
        image(dir, "a.png", 0xffff0000);
        File second = image(dir, "b.png", 0xff00ff00);
        // A non-image file in the same folder; the count of 2 asserted below shows it is left out
        // of the gallery.
        new File(dir, "notes.txt").createNewFile();

        // The intent's data is b.png's file URI, so b.png is the picture expected to be selected.
        final ImagesViewActivity viewer = Robolectric.buildActivity(ImagesViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(second))).setup().get();
        waitFor(() -> viewer.gallery != null && viewer.gallery.getSelectedView() != null);
        // the two images of the folder, the tapped one selected
        assertEquals(2, viewer.gallery.getAdapter().getCount());
        // Position 1 matches the index of b.png in viewer.images, checked on the next line.
        assertEquals(1, viewer.gallery.getSelectedItemPosition());
        assertEquals(second.getPath(), ((ImageBean) viewer.images.get(1)).path);

        // a tap on the picture opens the big-picture dialog
        new TouchDialogListener(viewer).onSingleTap((TouchView) viewer.gallery.getSelectedView());
        assertTrue(viewer.cropDialog.isShowing());

        click(viewer.cropDialog, R.id.bigpic_share);
        // The started intent wraps the real send intent in EXTRA_INTENT, so the ACTION_SEND intent
        // is read from that extra.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File shared = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The path is the failure message; a positive length shows the shared stream points at a
        // file with bytes in it.
        assertTrue(shared.getPath(), shared.length() > 0);

        // save: option 0 of the save dialog writes a copy under fileManager/save_as
        click(viewer.cropDialog, R.id.bigpic_save);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The save dialog offers three choices; only the first is exercised here.
        assertEquals(3, shadowOf(options).getItems().length);
        shadowOf(options).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        File saveDir = new File(Environment.getExternalStorageDirectory(), "fileManager/save_as");
        // The toast text doubles as the failure message, so a wrong target shows what was actually
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(saveDir.getPath()));

        // delete after confirming; the list screen is told that files went
        click(viewer.cropDialog, R.id.bigpic_delete);
        // The positive button of the confirmation dialog performs the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        // Deleting drops the gallery from two entries to one.
        assertEquals(1, viewer.gallery.getAdapter().getCount());
        click(viewer.cropDialog, R.id.bigpic_back);
        assertTrue(viewer.isFinishing());
        // Back finishes the viewer with RESULT_OK, which is how the list screen learns that files
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }
}
