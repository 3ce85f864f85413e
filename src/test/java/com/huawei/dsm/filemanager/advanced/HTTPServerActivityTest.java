/*
 * Tests the HTTP server screen and IJettyService. The first test hands the activity a console war,
 * waits for it to be unpacked under the Jetty directory and starts the service from the intent the
 * start button sends. It then fetches the console page over real HTTP and checks the port is
 * released after destroy. The second test starts the service on a port held open, waits until the
 * server is absent or failed, frees the port, and checks that a second start command brings the
 * server up. Only the first test resets the activity's static status.
 */
package com.huawei.dsm.filemanager.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.http.IJetty;
import com.huawei.dsm.filemanager.http.IJettyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HTTPServerActivityTest {

    @Test
    public void installsConsoleWarAndServesItOnTheSetPort() throws Exception {
        int port;
        // Takes a free ephemeral port and releases it for the server to use.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode()).edit()
                .putInt(app.getString(R.string.pref_port_key), port).commit();

        // the console war, as the download manager hands it over
        File war = new File(app.getCacheDir(), "console.war");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war))) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html>console</html>".getBytes("UTF-8"));
        }
        HTTPServerActivity.downloadConsoleVersion = "1.0.11";
        Intent open = new Intent(app, HTTPServerActivity.class).putExtra("warpath", war.getPath());
        HTTPServerActivity activity = Robolectric.buildActivity(HTTPServerActivity.class, open)
                .setup().get();
        File version = new File(IJetty.__JETTY_DIR, "version.code");
        // Waits up to about 5 seconds for version.code, taken here as the sign the install has
        // finished. Idling the main looper then runs any UI work the install posted.
        for (int i = 0; i < 100 && !version.exists(); i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(new File(IJetty.__JETTY_DIR, "webapps/console/index.html").exists());
        // The install also writes a non-empty webdefault.xml under etc.
        assertTrue(new File(IJetty.__JETTY_DIR, "etc/webdefault.xml").length() > 0);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.adv_httpserver_btn_start).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(IJettyService.class.getName(), start.getComponent().getClassName());
        ServiceController<IJettyService> service = Robolectric.buildService(IJettyService.class,
                start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // the address the screen shows is one this machine answers on
        String shown = ((android.widget.TextView) activity.findViewById(R.id.adv_http_started_info))
                .getText().toString();
        // The shown URL must hold a dotted IPv4 address, the stored port and the /console context.
        // The address is not fixed, so it is matched by pattern and then used to connect.
        assertTrue(shown, shown.matches("http://\\d+\\.\\d+\\.\\d+\\.\\d+:" + port + "/console"));
        try {
            String page = null;
            // Up to 200 tries. An IOException means Jetty is not listening yet and causes a 50 ms
            // wait, while a non-200 answer retries at once.
            for (int i = 0; i < 200 && page == null; i++) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(shown + "/").openConnection();
                    if (c.getResponseCode() == 200) {
                        try (InputStream in = c.getInputStream()) {
                            page = new String(in.readAllBytes(), "UTF-8");
                        }
                    }
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            assertEquals("<html>console</html>", page);
            service.destroy();
            boolean stopped = false;
            // Connects repeatedly until a connect is refused, for about 5 seconds at most, which
            // shows destroy has stopped the server.
            for (int i = 0; i < 100 && !stopped; i++) {
                try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                    Thread.sleep(50);
                } catch (java.io.IOException refused) {
                    stopped = true;
                }
            }
            assertTrue(stopped);
        } finally {
            service.destroy();
            HTTPServerActivity.httpServerStatus = HTTPServerActivity.SERVER_STOPED;
        }
    }

    @Test
    public void aServerThatCouldNotStartStartsOnTheNextCommand() throws Exception {
        // Keeps the port bound so the server's first start cannot listen on it.
        ServerSocket taken = new ServerSocket(0);
        int port = taken.getLocalPort();
        // The port goes in as a string extra under the service's port key.
        Intent start = new Intent().putExtra(IJettyService.__PORT, String.valueOf(port));
        ServiceController<IJettyService> service = Robolectric.buildService(IJettyService.class,
                start).create().startCommand(0, 1);
        // server is private, so reflection reads it to observe the failed start.
        java.lang.reflect.Field field = IJettyService.class.getDeclaredField("server");
        field.setAccessible(true);
        for (int i = 0; i < 200; i++) {
            org.mortbay.jetty.Server server = (org.mortbay.jetty.Server) field.get(service.get());
            // Stops waiting once the server is gone or failed. After 200 rounds the test goes on
            // regardless.
            if (server == null || server.isFailed()) {
                break;
            }
            Thread.sleep(50);
        }
        taken.close();
        // The second start command, with start id 2, comes after the port is free, and the server
        // must come up on it.
        service.startCommand(0, 2);
        try {
            boolean answered = false;
            // Probes the port for up to 200 tries of 50 ms until a connect succeeds.
            for (int i = 0; i < 200 && !answered; i++) {
                try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
                    answered = true;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(50);
                }
            }
            assertTrue(answered);
        } finally {
            service.destroy();
        }
    }
}
