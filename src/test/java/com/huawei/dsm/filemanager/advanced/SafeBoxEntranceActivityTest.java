/*
 * Tests the entrance screen of a separate safe-box app in two states. Without the package, the
 * button offers a download and starts DownloadManagerActivity with the URL from the passed info
 * and checkDB false. Once the package and a launcher activity are registered with the shadow
 * package manager, a fresh activity offers use and leaves safebox_fist_luanch false in the
 * settings preferences. Its click then starts that launcher activity.
 */
package com.huawei.dsm.filemanager.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeBoxEntranceActivityTest {

    @Test
    public void downloadsWhenMissingAndOpensWhenInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadApkInfoList.ApkInfo info = new DownloadApkInfoList.ApkInfo();
        info.id = "Android_AicoSafeBox_apk";
        // The URL only needs to come back unchanged in the download entity.
        info.url = "http://127.0.0.1:1/apps/safebox.apk";
        info.version = "1.0.0";
        SafeBoxEntranceActivity a = Robolectric.buildActivity(SafeBoxEntranceActivity.class,
                new Intent(app, SafeBoxEntranceActivity.class).putExtra("info", info)).setup().get();
        Button button = (Button) a.findViewById(R.id.button);
        assertEquals(app.getString(R.string.download_rightnow), button.getText().toString());
        button.performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(info.url,
                ((HttpServerResultEntity) download.getSerializableExtra("load_entity")).getUrl());
        // The default of true makes this fail if the extra is missing, so the extra must be
        // present and false.
        assertFalse(download.getBooleanExtra("checkDB", true));

        PackageInfo safeBox = new PackageInfo();
        safeBox.packageName = "com.huawei.dsm.fileprotector";
        // Registers the package plus a main activity with a MAIN/LAUNCHER filter, so a launch
        // lookup for the package resolves to that activity.
        shadowOf(app.getPackageManager()).installPackage(safeBox);
        ComponentName main = new ComponentName(safeBox.packageName, "com.huawei.dsm.fileprotector.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // A new activity, built without the info extra, shows the installed state.
        a = Robolectric.buildActivity(SafeBoxEntranceActivity.class).setup().get();
        button = (Button) a.findViewById(R.id.button);
        assertEquals(app.getString(R.string.use_rightnow), button.getText().toString());
        assertFalse(app.getSharedPreferences("settings", 0).getBoolean("safebox_fist_luanch", true));
        button.performClick();
        // The click must start exactly the registered launcher component.
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
