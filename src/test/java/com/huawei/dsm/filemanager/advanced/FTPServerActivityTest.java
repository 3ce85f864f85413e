/*
 * Drives the FTP server screen end to end. With Wi-Fi off, a start click only shows a toast. With
 * Wi-Fi on, it starts FTPServerService and shows the stored user, password, address and port. The
 * recorded service start is then run by hand, and a real socket client logs in, lists external
 * storage and fetches a file. The helpers speak the FTP control protocol over the in and out
 * fields, which must be set from the control socket before command, reply or passiveRead is
 * called.
 */
package com.huawei.dsm.filemanager.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.ftp.FTPServerService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class FTPServerActivityTest {

    private BufferedReader in;
    private OutputStream out;

    /**
     * Sends one command line ending in CRLF, as FTP requires, and returns the final reply line.
     */
    private String command(String line) throws Exception {
        out.write((line + "\r\n").getBytes("US-ASCII"));
        out.flush();
        return reply();
    }

    /**
     * Skips the continuation lines of a multi-line reply, such as "220-welcome" where the fourth
     * character is a dash, and skips lines shorter than four characters. It returns the first line
     * shaped as code plus space.
     */
    private String reply() throws Exception {
        String line = in.readLine();
        while (line.length() < 4 || line.charAt(3) == '-') {
            line = in.readLine();
        }
        return line;
    }

    /**
     * Asks for a passive data connection, sends a command whose output goes over it, and returns
     * that output as text.
     */
    private String passiveRead(String line) throws Exception {
        Matcher m = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)").matcher(
                command("PASV"));
        assertTrue(m.find());
        // The PASV reply holds h1,h2,h3,h4,p1,p2 and the data port is p1*256+p2, so 4,21 gives
        // 1045. The host numbers are ignored and loopback is used.
        int dataPort = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
        try (Socket data = new Socket("127.0.0.1", dataPort)) {
            out.write((line + "\r\n").getBytes("US-ASCII"));
            out.flush();
            // 150 comes before the transfer. readAllBytes reads until the server closes the data
            // socket, after which 226 must follow.
            assertTrue(reply().startsWith("150"));
            InputStream dataIn = data.getInputStream();
            String text = new String(dataIn.readAllBytes(), "UTF-8");
            assertTrue(reply().startsWith("226"));
            return text;
        }
    }

    @Test
    public void startsTheServerOnWifiWithTheStoredUserAndServesExternalStorage() throws Exception {
        // Binds an ephemeral port and releases it at once, so the server can be given a port that
        // was free a moment ago.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        // The server reads user, password and port from these preferences. commit writes
        // synchronously, so the values are present when the activity starts.
        app.getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode()).edit()
                .putString("username", "anna").putString("password", "secret")
                .putInt("portNum", port).commit();
        File note = new File(Environment.getExternalStorageDirectory(), "note.txt");
        try (FileOutputStream f = new FileOutputStream(note)) {
            f.write("hello ftp".getBytes("UTF-8"));
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);

        FTPServerActivity activity = Robolectric.buildActivity(FTPServerActivity.class).setup()
                .get();
        // no Wi-Fi: refused
        activity.findViewById(R.id.adv_ftpserver_btn_start).performClick();
        assertEquals(app.getString(R.string.plz_strat_wifiservice), ShadowToast.getTextOfLatestToast());
        // The refused click must not have requested a service start.
        assertNull(shadowOf(app).getNextStartedService());

        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // Loopback as the Wi-Fi address keeps the client on this machine, and it is the address
        // the info text shows.
        shadowOf(wifi).setConnectionInfo(info);
        activity.findViewById(R.id.adv_ftpserver_btn_start).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FTPServerService.class.getName(), start.getComponent().getClassName());
        // The info text breaks after the @, putting the address and port on a second line.
        assertEquals("ftp://anna:secret@\n127.0.0.1:" + port,
                ((TextView) activity.findViewById(R.id.adv_ftp_started_info)).getText().toString());

        ServiceController<FTPServerService> service = Robolectric.buildService(
                FTPServerService.class, start).create().startCommand(0, 1);
        try (Socket control = new Socket("127.0.0.1", port)) {
            assertTrue(FTPServerService.isRunning());
            in = new BufferedReader(new InputStreamReader(control.getInputStream(), "UTF-8"));
            out = control.getOutputStream();
            assertTrue(reply().startsWith("220"));
            assertTrue(command("USER anna").startsWith("331"));
            // A wrong password gives 530, and the login starts again with USER.
            assertTrue(command("PASS wrong").startsWith("530"));
            assertTrue(command("USER anna").startsWith("331"));
            assertTrue(command("PASS secret").startsWith("230"));
            assertTrue(passiveRead("NLST").contains("note.txt"));
            assertEquals("hello ftp", passiveRead("RETR note.txt"));
        } finally {
            // Stops the service and resets the activity's static status, which would otherwise
            // carry over into later tests.
            service.destroy();
            FTPServerActivity.ftpServerStatus = FTPServerActivity.SERVER_STOPED;
        }
        // isRunning is false once the service is destroyed.
        assertFalse(FTPServerService.isRunning());
    }
}
