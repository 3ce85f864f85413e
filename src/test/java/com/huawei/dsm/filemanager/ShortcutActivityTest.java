/*
 * Tests that ShortcutActivity, started by an ACTION_SEND intent with a title and a stream URI,
 * shows a naming dialog prefilled with the title. When OK is pressed, it broadcasts an
 * install-shortcut intent named with the typed text, whose target views the stream URI, and then
 * finishes. The start helper takes the activity to resumed, so the dialog can be fetched right
 * away.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    /** The search screen sends its saved search like this (SearchOptionsDialogListener). */
    private ActivityController<ShortcutActivity> start(Uri stream, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClass(RuntimeEnvironment.getApplication(), ShortcutActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_STREAM, stream);
        // setup() runs create, start and resume, so any dialog shown on the way is already the
        // latest one ShadowAlertDialog knows when this returns.
        return Robolectric.buildActivity(ShortcutActivity.class, intent).setup();
    }

    @Test
    public void okBroadcastsInstallShortcutWithTheTypedName() {
        // The shortcut target's data is later compared with this same Uri by equals, so the object
        // is kept rather than rebuilt.
        Uri search = Uri.fromParts("collimator", "search", "{\"name\":\"docs\"}");
        ShortcutActivity activity = start(search, "docs").get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edtext);
        assertEquals("docs", name.getText().toString());
        name.setText("My docs");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs only when the main looper is idled, so broadcasts are read
        // after this.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The application's list holds every broadcast sent during the test; the install request
        // is expected to be the most recent one.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("My docs", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(search, target.getData());
        // After the broadcast the activity finishes itself rather than staying on screen.
        assertTrue(activity.isFinishing());
    }
}
