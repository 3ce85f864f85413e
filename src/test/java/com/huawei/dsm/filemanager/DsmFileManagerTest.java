/*
 * Starts the DsmFileManager tab host with StartApp's shadows and checks its tabs, the background
 * chosen in preferences, the local tab's first listing, closing on an "exit" broadcast, and a
 * GET_CONTENT launch that returns the tapped file through the host. The storage listing and scan
 * waiting reuse FileManagerActivityTest's static helpers.
 */
package com.huawei.dsm.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.RealTabActivity.class, StartApp.RealActivityGroup.class,
        StartApp.RealTabHost.class, StartApp.RealTabSpec.class})
public class DsmFileManagerTest {
    // External storage root; setUp writes a 3-byte b.txt there, which is the only entry the local
    // tab is expected to list.
    private File sd;

    @Before
    public void setUp() throws Exception {
        StartApp.prepareHost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sd = Environment.getExternalStorageDirectory();
        FileManagerActivityTest.write(new File(sd, "b.txt"), 3);
    }

    // Collects each tab's label from the top_tv view of its indicator, in tab order.
    static List<String> labels(TabHost tabHost) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            out.add(((TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.top_tv))
                    .getText().toString());
        }
        return out;
    }

    @Test
    public void startsWithFourTabsTheLocalOneListingStorageAndExitsOnBroadcast() throws Exception {
        // The "back" preference is written before launch, so the host reads it during creation and
        // fl_bg receives a background.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .edit().putInt("back", R.drawable.blue).commit();
        DsmFileManager host = Robolectric.buildActivity(DsmFileManager.class).setup().get();
        TabHost tabHost = host.getTabHost();
        assertEquals(Arrays.asList("Local", "Apps", "Search", "Advanced"), labels(tabHost));
        assertNotNull(host.findViewById(R.id.fl_bg).getBackground());

        // The current tab activity is the local browser; its list fills on a scan thread, so it is
        // waited for before reading rows.
        FileManagerActivity local = (FileManagerActivity) host.getCurrentActivity();
        FileManagerActivityTest.waitScan(local);
        assertEquals(Arrays.asList("b.txt"), FileManagerActivityTest.rows(local));

        host.sendBroadcast(new Intent("exit"));
        // The broadcast reaches the host's receiver through the main looper, so the looper is run
        // before checking that the host is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void getContentReturnsTheTappedFileToTheCaller() throws Exception {
        Intent get = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        DsmFileManager host = Robolectric.buildActivity(DsmFileManager.class, get).setup().get();
        FileManagerActivity local = (FileManagerActivity) host.getCurrentActivity();
        assertTrue(local instanceof LocalPhone);
        // Robolectric's Activity shadow keeps its own parent field (the tab's real mParent is
        // the host), and its finish() does not pass on to the parent's finishFromChild as the
        // framework's does.
        shadowOf(local).setParent(host);
        FileManagerActivityTest.waitScan(local);
        FileManagerActivityTest.click(local, "b.txt");
        // The result is read from the host's shadow, not the tab's, because the tab passes its
        // result up to the parent set above.
        ShadowActivity shadowHost = Shadow.extract(host);
        assertEquals(Activity.RESULT_OK, shadowHost.getResultCode());
        assertEquals(Uri.fromFile(new File(sd, "b.txt")), shadowHost.getResultIntent().getData());
        assertEquals(Intent.ACTION_GET_CONTENT, shadowHost.getResultIntent().getAction());
        assertTrue(local.isFinishing());
    }
}
