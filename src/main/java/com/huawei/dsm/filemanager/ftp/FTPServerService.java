/*
 * Builds and starts an Apache FtpServer when a start command arrives, and stops it when the
 * service is destroyed. The server lives in a static field, so isRunning reflects it across
 * service instances, and a start command while it runs does nothing. Settings come from the
 * Defaults preferences file, falling back to the Credentials defaults and port 2121. Any failure
 * while building or starting clears the field and stops the service.
 */
package com.huawei.dsm.filemanager.ftp;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dsm.filemanager.util.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Runs the FTP server: one user, name and password from the settings, home on the external
 * storage with write access, on the port stored as "portNum". Started and stopped with
 * startService/stopService.
 */
public class FTPServerService extends Service
{
    private static final String TAG = "FTPServerService";

    private static FtpServer server;

    public static boolean isRunning()
    {
        // A server that is stopped but still held in the field counts as not running, so
        // onStartCommand builds a new one.
        return server != null && !server.isStopped();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (isRunning())
        {
            // START_NOT_STICKY means the system does not recreate the service after killing it, so
            // the server only returns with a new start command.
            return START_NOT_STICKY;
        }
        SharedPreferences prefs = getSharedPreferences(Defaults.getSettingsName(),
                Defaults.getSettingsMode());
        String username = prefs.getString("username", Credentials.defaultUsername);
        String password = prefs.getString("password", Credentials.defaultPassword);
        int port = prefs.getInt("portNum", Defaults.getPortNumber());

        try
        {
            FtpServerFactory serverFactory = new FtpServerFactory();
            ListenerFactory listenerFactory = new ListenerFactory();
            listenerFactory.setPort(port);
            serverFactory.addListener("default", listenerFactory.createListener());

            UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
            BaseUser user = new BaseUser();
            user.setName(username);
            user.setPassword(password);
            user.setHomeDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
            List<Authority> authorities = new ArrayList<Authority>();
            // WritePermission with no path grants writes anywhere under the home directory, which
            // here is the external storage root.
            authorities.add(new WritePermission());
            user.setAuthorities(authorities);
            userManager.save(user);
            serverFactory.setUserManager(userManager);

            server = serverFactory.createServer();
            server.start();
            Log.i(TAG, "FTP server started on port " + port);
        }
        catch (Exception e)
        {
            // Clearing the static field makes isRunning report false, so a later start command
            // tries again.
            Log.e(TAG, "Error starting the FTP server", e);
            server = null;
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a destroy after a failed start, when the field was already
        // cleared.
        if (server != null)
        {
            server.stop();
            server = null;
            Log.i(TAG, "FTP server stopped");
        }
        super.onDestroy();
    }
}
