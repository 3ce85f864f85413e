/*
 * Builds a Jetty server from the start intent's extras, then starts and stops it on background
 * threads rather than the calling thread. The volatile server field is set before the start thread
 * runs, so a second start command during startup is ignored. The start thread clears the field
 * after a failure only if it still holds the same instance. onDestroy detaches the field first and
 * then stops the captured instance. newServer wires one connector, a handler chain of web-app
 * contexts followed by a default handler, an optional deployer for the webapps folder, and a user
 * realm.
 */
package com.huawei.dsm.filemanager.http;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.deployer.WebAppDeployer;
import org.mortbay.jetty.handler.ContextHandlerCollection;
import org.mortbay.jetty.handler.DefaultHandler;
import org.mortbay.jetty.handler.HandlerCollection;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.security.HashUserRealm;
import org.mortbay.jetty.security.UserRealm;

/**
 * Runs the web server: a Jetty server on the port given in the start intent, serving the web
 * apps found in IJetty.__JETTY_DIR/webapps (each at /<folder name>) with etc/webdefault.xml as
 * their defaults and the "Console" realm from etc/realm.properties. Started and stopped with
 * startService/stopService.
 */
public class IJettyService extends Service
{
    private static final String TAG = "IJettyService";

    public static final String __PORT = "org.mortbay.ijetty.port";

    public static final String __NIO = "org.mortbay.ijetty.nio";

    public static final String __SSL = "org.mortbay.ijetty.ssl";

    /**
     * Extra carrying a password; when it is present, newServer adds user admin with role admin to
     * the realm.
     */
    public static final String __CONSOLE_PWD = "org.mortbay.ijetty.console";

    public static final int __PORT_DEFAULT = 8080;

    /**
     * volatile because the start thread reads and clears it while onStartCommand and onDestroy set
     * it.
     */
    private volatile Server server;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (server != null)
        {
            Log.i(TAG, "Jetty is already running");
            return START_NOT_STICKY;
        }
        int port = __PORT_DEFAULT;
        boolean nio = true;
        String consolePassword = null;
        if (intent != null)
        {
            String portText = intent.getStringExtra(__PORT);
            if (portText != null)
            {
                // The port arrives as text; trim lets surrounding spaces pass, while non-numeric
                // text throws NumberFormatException before the field is set.
                port = Integer.parseInt(portText.trim());
            }
            // nio stays true both with a null intent and with an intent that lacks the extra.
            nio = intent.getBooleanExtra(__NIO, true);
            consolePassword = intent.getStringExtra(__CONSOLE_PWD);
        }
        server = newServer(port, nio, consolePassword);
        // A final local copy is captured so the thread can compare it with the field after a
        // failure.
        final Server starting = server;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    starting.start();
                    Log.i(TAG, "Jetty started");
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Error starting jetty", e);
                    // not running: a later start command tries again
                    if (server == starting)
                    {
                        // The identity check keeps a failed start from clearing a newer server
                        // that onDestroy and a later start command may have stored meanwhile.
                        server = null;
                    }
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        // The field is cleared before stopping, so a start command right after destroy builds a
        // new server, and the old start thread's identity check no longer matches.
        final Server stopping = server;
        server = null;
        if (stopping != null)
        {
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        stopping.stop();
                        Log.i(TAG, "Jetty stopped");
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "Error stopping jetty", e);
                    }
                }
            }.start();
        }
        super.onDestroy();
    }

    private Server newServer(int port, boolean nio, String consolePassword)
    {
        Server jetty = new Server();
        Connector connector;
        if (nio)
        {
            SelectChannelConnector selectChannelConnector = new SelectChannelConnector();
            selectChannelConnector.setUseDirectBuffers(false);
            connector = selectChannelConnector;
        }
        else
        {
            connector = new SocketConnector();
        }
        connector.setPort(port);
        jetty.setConnectors(new Connector[]
        {
            connector
        });

        HandlerCollection handlers = new HandlerCollection();
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        handlers.setHandlers(new Handler[]
        {
                contexts, new DefaultHandler()
        });
        jetty.setHandler(handlers);

        File etc = new File(IJetty.__JETTY_DIR, "etc");
        File webapps = new File(IJetty.__JETTY_DIR, "webapps");
        // Without a webapps directory, no deployer is added and the server runs with an empty
        // context collection.
        if (webapps.isDirectory())
        {
            WebAppDeployer deployer = new WebAppDeployer();
            deployer.setContexts(contexts);
            deployer.setWebAppDir(webapps.getAbsolutePath());
            deployer.setDefaultsDescriptor(new File(etc, "webdefault.xml").getAbsolutePath());
            // Each web app is served in place from its folder rather than extracted, and classes
            // from the parent loader take priority over the app's own.
            deployer.setExtract(false);
            deployer.setParentLoaderPriority(true);
            // Added as a life cycle, the deployer scans and deploys the folders when the server
            // starts.
            jetty.addLifeCycle(deployer);
        }

        HashUserRealm realm;
        File realmProperties = new File(etc, "realm.properties");
        try
        {
            // A missing or unreadable realm.properties falls back to an empty Console realm
            // instead of failing the build.
            realm = realmProperties.exists() ? new HashUserRealm("Console",
                    realmProperties.getAbsolutePath()) : new HashUserRealm("Console");
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error loading " + realmProperties, e);
            realm = new HashUserRealm("Console");
        }
        if (consolePassword != null)
        {
            // Put after loading, so it replaces any admin entry read from realm.properties.
            realm.put("admin", consolePassword);
            realm.addUserToRole("admin", "admin");
        }
        jetty.setUserRealms(new UserRealm[]
        {
            realm
        });
        return jetty;
    }
}
