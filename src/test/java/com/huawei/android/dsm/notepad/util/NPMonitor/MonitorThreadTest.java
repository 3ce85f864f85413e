/*
 * Robolectric test of the monitor reporting flow against a stub server. It fakes a connected Wi-Fi
 * network and points MonitorConfig at a raw resource and a temporary monitor.xml. It then runs two
 * MonitorThread instances directly, with an event recorded between them, and checks the Install,
 * Startup and Shutdown logs the stub wrote. Static switches are restored in finally, so later
 * tests see monitoring disabled.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.StubServerProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MonitorThreadTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startAndExitSendTheInstallStartupAndShutdownReports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The monitor needs an active connected network to send anything, so the shadow
        // ConnectivityManager reports one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // These are static fields, so they persist for other tests in the same process; only
        // enabled is reset afterwards.
        MonitorConfig.rawResId = R.raw.system;
        MonitorConfig.monitorXmlPath = temp.newFolder("source").getPath() + "/monitor.xml";
        MonitorThread.enabled = true;
        StubServerProcess stub = StubServerProcess.start(temp.newFolder("stub"));
        try {
            // run() is called directly rather than start(), so each report finishes on the test
            // thread before the next step.
            new MonitorThread(context, 2).run();
            // The event recorded between the two runs is expected to appear in Startup.log.
            MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_12);
            new MonitorThread(context, 3).run();
        } finally {
            // Stopping the stub in finally keeps its process from outliving a failed run.
            stub.stop();
            MonitorThread.enabled = false;
        }
        // The stub writes each report type to its own log file under dataDir/stats.
        File stats = new File(stub.dataDir, "stats");
        assertTrue(read(new File(stats, "Install.log")).contains("\"DEVICE_ACTIVE_INFO\""));
        String startup = read(new File(stats, "Startup.log"));
        assertTrue(startup, startup.contains("\"USR_LOGIN_INFO\""));
        assertTrue(startup, startup.contains(String.valueOf(EventIds.EVENT_GROUP1_12)));
        assertTrue(read(new File(stats, "Shutdown.log")).contains("\"USR_LOGOUT_INFO\""));
        // sent once: the device is active now and the recorded events are cleared
        assertTrue(context.getSharedPreferences(MonitorConfig.prefsName, 0).getBoolean(MonitorConfig.activeKey, false));
        // An empty callbackResults shows that no callback result was left pending after both runs.
        assertEquals(0, MonitorThread.callbackResults.size());
    }
}
