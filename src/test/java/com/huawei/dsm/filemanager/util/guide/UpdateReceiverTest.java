package com.huawei.dsm.filemanager.util.guide;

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
    public void anUpdateWithoutGuideImagesTurnsTheIntroOff() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(Defaults.getSettingsName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("show_update_intro", true).commit();

        // the receiver the manifest declares for PACKAGE_REPLACED
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof UpdateReceiver
                    && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_REPLACED)) {
                receiver = w.broadcastReceiver;
            }
        }
        assertNotNull(receiver);

        // another package's update leaves the flag alone
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertTrue(prefs.getBoolean("show_update_intro", false));

        // this package's update: assets/guide holds no images, so no intro is due
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertFalse(prefs.getBoolean("show_update_intro", true));

        // and the intro dialog does not show without images
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateIntroDialog dialog = new UpdateIntroDialog(activity);
        dialog.show();
        assertFalse(dialog.isShowing());
    }
}
