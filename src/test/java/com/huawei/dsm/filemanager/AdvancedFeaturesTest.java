/*
 * Drives the AdvancedFeatures screen in a Robolectric activity and checks where each grid tile,
 * swipe, menu item and back press leads by reading the intents the activity started. Companion-app
 * tiles are checked in three states: installed with a launcher activity, not installed so its
 * package info comes from a server process started over a temporary folder, and installed but
 * older than the version held in the GetApkInfoTask singleton map. The last test fills that map by
 * hand and empties it at the end. Dialogs that appear only after background work are found by
 * awaitAlertMsgDialog, which runs the main looper between tries.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.huawei.dsm.filemanager.advanced.AlertMsgDialog;
import com.huawei.dsm.filemanager.advanced.DownloadApkInfoList.ApkInfo;
import com.huawei.dsm.filemanager.advanced.FTPServerActivity;
import com.huawei.dsm.filemanager.advanced.GetApkInfoTask;
import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.advanced.RecommendActivity;
import com.huawei.dsm.filemanager.advanced.storestatus.PhoneStoreStatusActivity;
import com.huawei.dsm.filemanager.download.DownloadManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdvancedFeaturesTest {

    /**
     * Pops the oldest intent the activity started from the shadow's queue, so each call consumes
     * one start and successive calls read the starts in order.
     */
    private static Intent next(AdvancedFeatures a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void gridPagesSwipeMenuWebPageAndIntents() {
        AdvancedFeatures a = Robolectric.buildActivity(AdvancedFeatures.class).setup().get();
        GridView page1 = (GridView) a.findViewById(R.id.advanced_feature_grid_1);
        GridView page2 = (GridView) a.findViewById(R.id.advanced_feature_grid_2);
        // Twelve tiles on the first page and eight on the second; every position clicked below
        // indexes into these two adapters.
        assertEquals(12, page1.getAdapter().getCount());
        assertEquals(8, page2.getAdapter().getCount());

        // The view argument can be null because only the position and id reach the item-click
        // listener.
        page1.performItemClick(null, 1, 1);
        assertEquals(FTPServerActivity.class.getName(), next(a).getComponent().getClassName());
        page1.performItemClick(null, 11, 11);
        assertEquals(PhoneStoreStatusActivity.class.getName(),
                next(a).getComponent().getClassName());
        page2.performItemClick(null, 7, 7);
        assertEquals(RecommendActivity.class.getName(), next(a).getComponent().getClassName());

        // swipe to page 2 and back
        ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.advanced_feature_vflipper);
        LinearLayout flags = (LinearLayout) a.findViewById(R.id.adv_page_flag);
        // A fling from x 300 to x 100 with velocity -900 moves the flipper forward to its second
        // child, and the page-marker strip selects its second child to match.
        a.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0), -900, 0);
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(flags.getChildAt(1).isSelected());
        // The opposite fling, x 100 to x 300 with velocity 900, returns to the first child and the
        // first marker.
        a.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 50, 0), 900, 0);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(flags.getChildAt(0).isSelected());

        // tell friends from the menu, feedback from page 2
        shadowOf(a).clickMenuItem(16);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        page2.performItemClick(null, 6, 6);
        // Page two's tile 6 also starts a chooser; the wrapped intent is a SENDTO whose data uses
        // the mailto scheme.
        Intent mail = (Intent) next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // the forum opens in the embedded page; back closes it, then warns before exiting
        View web = a.findViewById(R.id.adv_web_link_layout);
        page2.performItemClick(null, 3, 3);
        assertEquals(View.VISIBLE, web.getVisibility());
        // While the embedded page is shown, back only hides it and the activity keeps running.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void installedCompanionAppIsLaunched() throws Exception {
        // The package is registered with a main activity and a MAIN/LAUNCHER filter so the package
        // manager can resolve a launch intent for it; tile 9 on page one must then start exactly
        // that component.
        PackageInfo notepad = new PackageInfo();
        notepad.packageName = "com.huawei.android.dsm.notepad";
        notepad.versionName = "1.0.0";
        AdvancedFeatures a = Robolectric.buildActivity(AdvancedFeatures.class).setup().get();
        shadowOf(a.getPackageManager()).installPackage(notepad);
        ComponentName main = new ComponentName(notepad.packageName,
                "com.huawei.android.dsm.notepad.MainActivity");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);

        ((GridView) a.findViewById(R.id.advanced_feature_grid_1)).performItemClick(null, 9, 9);
        assertEquals(main, next(a).getComponent());
    }

    @Test
    public void missingCompanionAppIsFetchedAndOfferedForDownload() throws Exception {
        // The temporary folder holds apps/ with one empty apk; StubServerProcess.start runs over
        // it and url() gives its base, so the expected download URL is url() followed by that
        // file's path.
        java.io.File data = java.nio.file.Files.createTempDirectory("stub").toFile();
        java.io.File apps = new java.io.File(data, "apps");
        apps.mkdirs();
        new java.io.FileOutputStream(new java.io.File(apps, "Android_DSM_AicoMail_apk-1.0.3.apk"))
                .close();
        StubServerProcess stub = StubServerProcess.start(data);
        // The finally block stops the server process even when an assertion fails.
        try {
            AdvancedFeatures a = Robolectric.buildActivity(AdvancedFeatures.class).setup().get();
            ((GridView) a.findViewById(R.id.advanced_feature_grid_2)).performItemClick(null, 1, 1);
            // With no such package installed, the tile fetches the package info on another thread,
            // so the offer dialog is polled for instead of read at once.
            android.app.Dialog offer = awaitAlertMsgDialog();
            offer.findViewById(R.id.dialog_btn_yes).performClick();
            Intent download = next(a);
            assertEquals(DownloadManagerActivity.class.getName(),
                    download.getComponent().getClassName());
            // The download screen receives an HttpServerResultEntity under "load_entity", whose
            // name is the tile's label resource and whose URL points at the served file.
            HttpServerResultEntity entity = (HttpServerResultEntity) download
                    .getSerializableExtra("load_entity");
            assertEquals(a.getString(R.string.adv_grid_dsm_mail), entity.getName());
            assertEquals(stub.url() + "/apps/Android_DSM_AicoMail_apk-1.0.3.apk", entity.getUrl());
        } finally {
            stub.stop();
        }
    }

    @Test
    public void newerServerVersionsAreOfferedAsUpdates() throws Exception {
        AdvancedFeatures a = Robolectric.buildActivity(AdvancedFeatures.class).setup().get();
        // The raw map of the singleton task; entries put here are what the screen compares
        // installed versions against, with no server involved.
        java.util.HashMap map = GetApkInfoTask.getInstance().getApkInfoMap();
        // installed card app 1.2.9, server has 1.10.0: update offered, "no" starts the app
        PackageInfo card = new PackageInfo();
        card.packageName = "com.huawei.android.dsm.ecard";
        card.versionName = "1.2.9";
        shadowOf(a.getPackageManager()).installPackage(card);
        ComponentName main = new ComponentName(card.packageName, "com.huawei.android.dsm.ecard.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Installed 1.2.9 against 1.10.0: as plain strings "1.10.0" sorts before "1.2.9", so an
        // update offer here shows the versions are compared part by part as numbers (10 above 2).
        map.put("Android_DSM_Card_apk", info("Android_DSM_Card_apk", "1.10.0"));
        a.openFirstGridItem(2);
        android.app.Dialog offer = awaitAlertMsgDialog();
        assertEquals(a.getString(R.string.dialog_msg_newversion), ((android.widget.TextView) offer
                .findViewById(R.id.dialog_msg_body)).getText().toString());
        // Declining the update still starts the installed app through its launcher component.
        offer.findViewById(R.id.dialog_btn_no).performClick();
        assertEquals(main, next(a).getComponent());
        // same version: started at once
        map.put("Android_DSM_Card_apk", info("Android_DSM_Card_apk", "1.2.9"));
        a.openFirstGridItem(2);
        assertEquals(main, next(a).getComponent());

        // web console installed as 1.0.11: opened when the server has the same, else update offered
        java.io.File jetty = com.huawei.dsm.filemanager.http.IJetty.__JETTY_DIR;
        jetty.mkdirs();
        java.nio.file.Files.write(new java.io.File(jetty, "version.code").toPath(),
                "1.0.11\r\n".getBytes("UTF-8"));
        map.put("Android_DSM_Console_war", info("Android_DSM_Console_war", "1.0.11"));
        a.openSecondGridItem(0);
        assertEquals(HTTPServerActivity.class.getName(), next(a).getComponent().getClassName());
        map.put("Android_DSM_Console_war", info("Android_DSM_Console_war", "1.0.12"));
        a.openSecondGridItem(0);
        awaitAlertMsgDialog().findViewById(R.id.dialog_btn_no).performClick();
        assertEquals(HTTPServerActivity.class.getName(), next(a).getComponent().getClassName());
        // The map belongs to a singleton whose state outlives this activity, so it is emptied to
        // keep these entries out of later tests.
        map.clear();
    }

    /**
     * Builds a package-info entry with the given id and version; the tests that use it assert
     * nothing about its URL.
     */
    private static ApkInfo info(String id, String version) {
        ApkInfo info = new ApkInfo();
        info.id = id;
        info.url = "http://127.0.0.1:1/apps/" + id;
        info.version = version;
        return info;
    }

    /**
     * Up to 300 rounds, 100 ms apart (about 30 s): each round runs queued main-looper work, then
     * returns the latest dialog if it is a showing AlertMsgDialog. Only the latest dialog is
     * looked at, so an earlier one of another kind is passed over; after the last round it fails
     * with an AssertionError.
     */
    private static android.app.Dialog awaitAlertMsgDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertMsgDialog && d.isShowing()) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no download dialog");
    }
}
