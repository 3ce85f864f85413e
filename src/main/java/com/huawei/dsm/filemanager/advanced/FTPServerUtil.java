/*
 * Singleton that toggles the FTP server from outside FTPServerActivity, sharing that activity's
 * static ftpServerStatus so both see one state. Each getInstance call replaces the stored context,
 * and later calls use it for Wi-Fi checks, toasts, starting or stopping FTPServerService and the
 * final icon update. startOrStopFtp applies the same five-second guard as the activity but with
 * its own timestamp, shows a Credentials dialog on start, and finally casts the context to
 * AdvancedFeatures, so the latest context passed in must be one.
 */
package com.huawei.dsm.filemanager.advanced;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.AdvancedFeatures;
import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.FTPServerService;
import com.huawei.dsm.filemanager.ftp.Util;
import com.huawei.dsm.filemanager.util.Credentials;

import java.net.InetAddress;

public class FTPServerUtil
{
	public static final int SERVER_STOPED = 1;
    
    public static final int SERVER_STARTING = 2;
    
    public static final int SERVER_STARTED = 3;
    
    public static final int SERVER_STOPING = 4;
    
    private static FTPServerUtil ftpServerUtil;
    
    /**
     * Static and rewritten by every getInstance call; the most recent caller's context is the one
     * used.
     */
    private static Context context;
	
	/**
	 * Starts 5001 ms back so the first toggle passes the 5000 ms check; this timestamp is kept
	 * apart from the activity's own.
	 */
	private long ftpLastTime = System.currentTimeMillis() - 5001;
    
    private FTPServerUtil()
    {
    }
    
    private Context getApplicationContext()
    {
        return context.getApplicationContext();
    }
    
	public static FTPServerUtil getInstance(Context c)
    {
        // The instance is created once and kept, even when later calls pass a different context.
        if (ftpServerUtil == null)
        {
            ftpServerUtil = new FTPServerUtil();
        }
        
        context = c;
        
        return ftpServerUtil;
    }
    
	/**
     * 判断wifi是否开启
     * @return
     */
    private boolean isWifiEnable()
    {
    	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		int state = wm.getWifiState();
		
		if (state == WifiManager.WIFI_STATE_ENABLED)
		{
			return true;
		}
		return false;
    }
    
    private void unStartWiFi()
    {
    	Toast.makeText(context,
    			R.string.plz_strat_wifiservice, Toast.LENGTH_LONG).show();
    }
    
    /**
     * 获取wifi的ip
     * @return
     */
    public InetAddress getWifiIp() 
	{
		InetAddress addr = null;
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (isWifiEnabled()) 
		{
			int ip = wm.getConnectionInfo().getIpAddress();
			if (ip != 0)
			{
				addr = Util.intToInet(ip);
			}
		}

		return addr;
	}
	
	public boolean isWifiEnabled() 
    {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		int state = wm.getWifiState();

		if (state == WifiManager.WIFI_STATE_ENABLED)
		{
			return true;
		}
		return false;
	}
    
    public void startOrStopFtp()
    {
    	// Only the Wi-Fi radio state is checked here, not whether an address was assigned;
    	// stopping a started server skips the check.
    	if(!isWifiEnable() && FTPServerActivity.ftpServerStatus != FTPServerActivity.SERVER_STARTED)
    	{
    		unStartWiFi();
    	}
    	else
    	{
    		long currentTime = System.currentTimeMillis();
    		Intent i = new Intent(context, FTPServerService.class);
    		
    		if (FTPServerActivity.ftpServerStatus == SERVER_STOPED) 
    		{
    			if (currentTime - ftpLastTime < 5000) 
    			{
    				Toast.makeText(context,
    						R.string.menu_toolsbar_ftpclosing, Toast.LENGTH_SHORT)
    						.show();
    				return;
    			}
    			// it's not running
    			if (!FTPServerService.isRunning()) 
    			{
    				FTPServerActivity.ftpServerStatus = SERVER_STARTED;
    				
    				context.startService(i);
    				
    				InetAddress addr = getWifiIp();
    				String ip = "";
    				if(addr != null)
    				{
    					ip = addr.getHostAddress();
    				}
    				
    				// ip stays empty when no address is available, and the Credentials dialog
    				// still opens.
    				new Credentials(context, ip, 1).show();
    				
    				Log.i("zhuw", " ftp start");
    			}
    		} 
    		else if (FTPServerActivity.ftpServerStatus == SERVER_STARTED) 
    		{
    			// need to stop the server
    			if (currentTime - ftpLastTime < 5000) 
    			{
    				Toast.makeText(context,
    						R.string.menu_toolsbar_ftpstarting, Toast.LENGTH_SHORT)
    						.show();
					return;
				}
    			FTPServerActivity.ftpServerStatus = SERVER_STOPED;
    			
    			context.stopService(i);
    			
    			Toast.makeText(context, R.string.menu_toolsbar_ftpclosed, Toast.LENGTH_SHORT).show();
    			
    			Log.i("zhuw", " ftp stop");
    		}
    		// Updated only on accepted toggles; rejected clicks return earlier.
    		ftpLastTime = currentTime;
    		
    		((AdvancedFeatures)context).updateServerIcon("ftp", FTPServerActivity.ftpServerStatus);
    	}
    }
}
