/*
 * Checks the update intro end to end. The manifest-declared UpdateReceiver sets the
 * show_update_intro flag in the settings preferences only for this app's own PACKAGE_REPLACED
 * broadcast. UpdateIntroDialog pages through the guide images in response to horizontal flings.
 * The receiver is taken from the shadow application's registered receivers and called directly,
 * and the dialog is shown over a plain Activity and fed synthetic touch events.
 */
package com.huawei.dsm.filemanager.util.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MotionEvent;

import com.huawei.dsm.filemanager.ftp.Defaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {

    @Test
    public void anUpdateTurnsTheIntroOnAndItPagesThroughTheGuideImages() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(Defaults.getSettingsName(), Context.MODE_PRIVATE);
        // Starts from a stored false so each later read can tell, through its default, whether the
        // key was written or left untouched.
        prefs.edit().putBoolean("show_update_intro", false).commit();

        // the receiver the manifest declares for PACKAGE_REPLACED
        BroadcastReceiver receiver = null;
        // Scans all registered receivers and keeps one that is an UpdateReceiver and whose filter
        // has PACKAGE_REPLACED.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof UpdateReceiver
                    && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_REPLACED)) {
                receiver = w.broadcastReceiver;
            }
        }
        assertNotNull(receiver);

        // another package's update leaves the flag alone
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        // The read uses default true, so this passes only if the stored false is still there, not
        // if the key was removed.
        assertFalse(prefs.getBoolean("show_update_intro", true));

        // this package's update: assets/guide holds images, so the intro is due
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        // The read uses default false, so only a written true passes.
        assertTrue(prefs.getBoolean("show_update_intro", false));

        // the dialog shows one page per image; a fling to the left turns the page, one on the last page closes it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateIntroDialog dialog = new UpdateIntroDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Two pages, one per image in the guide assets, starting at the first.
        assertEquals(2, dialog.flipper.getChildCount());
        assertEquals(0, dialog.flipper.getDisplayedChild());
        flingLeft(dialog);
        assertEquals(1, dialog.flipper.getDisplayedChild());
        // a fling to the right on the last page goes back a page
        flingRight(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.flipper.getDisplayedChild());
        flingLeft(dialog);
        assertEquals(1, dialog.flipper.getDisplayedChild());
        // A left fling on the last page closes the dialog instead of turning the page, so
        // isShowing becomes false.
        flingLeft(dialog);
        assertFalse(dialog.isShowing());
    }

    /**
     * Moves from x 300 to 50 at a fixed y over 20 ms, with a middle move at 175, giving the
     * distance and speed the dialog reads as a left fling; flingRight is the mirror, from 50 to
     * 300.
     */
    private static void flingLeft(UpdateIntroDialog dialog) {
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        dialog.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 175, 200, 0));
        dialog.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    private static void flingRight(UpdateIntroDialog dialog) {
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        dialog.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 175, 200, 0));
        dialog.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 200, 0));
    }
}
