/*
 * Screen for starting, stopping, sharing and configuring the on-device FTP server. Clicks route to
 * startOrStopFtp, which requires a Wi-Fi address to start, applies a five-second guard between
 * toggles, starts or stops FTPServerService and records the result in the static ftpServerStatus;
 * refleshView then swaps the visible panel and buttons. While running, setFtpStartInfo fills the
 * details panel from the saved FTP settings, and getFtpShareData reads the user and password back
 * from that panel. ftpServerStatus is also written by FTPServerUtil, so a newly created screen
 * shows whatever state was last recorded.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.ftp.FTPServerService;
import com.huawei.dsm.filemanager.ftp.Util;
import com.huawei.dsm.filemanager.util.HttpSettingsDialog;

import java.net.InetAddress;

/**
 * The activity of ftp server.
 */
public class FTPServerActivity extends Activity implements
        View.OnClickListener
{
    
    /**
     * Status codes for ftpServerStatus; the toggling code here moves it only between stopped and
     * started.
     */
    public static final int SERVER_STOPED = 1;
    
    public static final int SERVER_STARTING = 2;
    
    public static final int SERVER_STARTED = 3;
    
    public static final int SERVER_STOPING = 4;
    
    /**
     * Fallback FTP login name used when the settings hold no saved username.
     */
    public static String DEFAULT_USER_NAME = "dsmuser";
    
    /**
     * Fallback FTP password used when the settings hold no saved password.
     */
    public static String DEFAULT_PASSWORD = "dsmuser";
    
    /**
     * Static, so it is shared with FTPServerUtil and outlives any single instance of this activity
     * within the process.
     */
    public static int ftpServerStatus = SERVER_STOPED;
    
    /**
     * Set 5001 ms in the past so the first toggle already clears the 5000 ms guard: 5001 is not
     * below 5000, so no wait is enforced right after the screen opens.
     */
    private long ftpLastTime = System.currentTimeMillis() - 5001;
    
    /**
     * Panel shown while the server is stopped.
     */
    private LinearLayout ftpDefaultContent;
    
    /**
     * Panel holding the connection details, shown while the server runs.
     */
    private LinearLayout ftpStartedContent;
    
    private Button ftpStartBtn, ftpStopBtn, ftpShareBtn, ftpSettingBtn;
    
    private TextView ftpStartInfo, ftpUser, ftpPassword, ftpNonSSLPort;
    
    private ImageButton ftpBackBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_server_ftp);
        
        // Views must be looked up before listeners are attached, since addListeners dereferences
        // the button fields.
        findViews();
        
        addListeners();
        
    }
    
    /**
     * Also applies the current static status, so the screen opens in the stopped or started layout
     * to match it.
     */
    private void findViews()
    {
        ftpDefaultContent = (LinearLayout) this.findViewById(R.id.adv_ftpserver_start_sv);
        ftpStartedContent = (LinearLayout) this.findViewById(R.id.adv_ftpserver_stop_sv);
        
        ftpBackBtn = (ImageButton) this.findViewById(R.id.adv_ftpserver_back);
        ftpStartBtn = (Button) this.findViewById(R.id.adv_ftpserver_btn_start);
        ftpStopBtn = (Button) this.findViewById(R.id.adv_ftpserver_btn_stop);
        ftpShareBtn = (Button) this.findViewById(R.id.adv_ftpserver_btn_share);
        ftpSettingBtn = (Button) this.findViewById(R.id.adv_ftpserver_btn_setting);
        
        ftpStartInfo = (TextView) this.findViewById(R.id.adv_ftp_started_info);
        ftpUser = (TextView) this.findViewById(R.id.adv_ftp_started_user);
        ftpPassword = (TextView) this.findViewById(R.id.adv_ftp_started_password);
        ftpNonSSLPort = (TextView) this.findViewById(R.id.adv_ftp_started_nonSSLport);
        
		//初始化按钮状态
        refleshView(ftpServerStatus);
    }
    
    private void addListeners()
    {
        ftpBackBtn.setOnClickListener(this);
        ftpStartBtn.setOnClickListener(this);
        ftpStopBtn.setOnClickListener(this);
        ftpShareBtn.setOnClickListener(this);
        ftpSettingBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == ftpBackBtn)
        {
            finish();
        }
        else if (v == ftpStartBtn)
        {
            // Start and stop both toggle; which action happens depends on ftpServerStatus, not on
            // which button was pressed.
            startOrStopFtp();
        }
        else if (v == ftpStopBtn)
        {
            startOrStopFtp();
        }
        else if (v == ftpShareBtn)
        {
            Intent i = new Intent(Intent.ACTION_SEND);
			// The text is empty when Wi-Fi has no address; a toast appears, but the chooser still
			// opens.
			i.putExtra(Intent.EXTRA_TEXT, getFtpShareData());
			// The wildcard type keeps the chooser from filtering share targets by content type.
			i.setType("*/*");
			startActivity(Intent.createChooser(i,
					getResources().getString(R.string.share_lable)));
        }
        else if (v == ftpSettingBtn)
        {
            // Only reachable while stopped, because refleshView disables this button once the
            // server has started.
            HttpSettingsDialog dialog = new HttpSettingsDialog(this, 1);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    
                }
            });
        }
    }
    
    /**
     * 设置按钮文字颜色
     */
    private void serBtnTextColor()
    {
        // Only enabled buttons are recolored; disabled ones keep whatever color they already had.
        if (ftpShareBtn.isEnabled())
        {
            ftpShareBtn.setTextColor(Color.parseColor("#333333"));
        }
        if (ftpSettingBtn.isEnabled())
        {
            ftpSettingBtn.setTextColor(Color.parseColor("#333333"));
        }
    }
    
    /**
     * 设置说明
     */
    private void setFtpStartInfo()
    {
        // A null address means Wi-Fi is off or has no address yet; only a toast appears then, and
        // the labels keep their old text.
        InetAddress addr = getWifiIp();
        if(addr == null)
    	{
    		unStartWiFi();
    	}
    	else
    	{
    		String ip = addr.getHostAddress();
    		
    		SharedPreferences prefs = getSharedPreferences(
                    Defaults.getSettingsName(), Defaults.getSettingsMode());
    		
    		
            // Values come from the FTP settings store named by Defaults, with this class's
            // defaults used when a key is absent.
            String username = prefs.getString("username", DEFAULT_USER_NAME);
            String password = prefs.getString("password", DEFAULT_PASSWORD);
            int port = prefs.getInt("portNum", Defaults.getPortNumber());
            
            String info = "";
            if (!TextUtils.isEmpty(ip))
            {
            	info = "ftp://"+username+":"+password+"@\n"+ip+":"+port;
            }
            
            ftpStartInfo.setText(info);
            ftpUser.setText(username);
            ftpPassword.setText(password);
            ftpNonSSLPort.setText(port+"");
    	}
    }
    
    private void unStartWiFi()
    {
    	Toast.makeText(this,
    			R.string.plz_strat_wifiservice, Toast.LENGTH_LONG)
    			.show();
    }
    
    /**
     * 获取ftp需要分享的信息
     * @return
     */
    public String getFtpShareData()
    {
    	// Stays empty when there is no Wi-Fi address, so callers get an empty string rather than
    	// null.
    	String dataString = "";
    	InetAddress addr = getWifiIp();
        if(addr == null)
        {
        	unStartWiFi();
        }
        else
        {
        	StringBuffer dataBuf = new StringBuffer();
        	String title = this.getString(R.string.ftp_description);
        	String ip = addr.getHostAddress();
        	SharedPreferences prefs = this.getSharedPreferences(
                    Defaults.getSettingsName(), Defaults.getSettingsMode());
            String username = prefs.getString("username", DEFAULT_USER_NAME);
            String password = prefs.getString("password", DEFAULT_PASSWORD);
            int port = prefs.getInt("portNum", Defaults.getPortNumber());
            
            if(!TextUtils.isEmpty(ip))
            {
            	// User and password come from the started-panel labels filled by setFtpStartInfo,
            	// while the address and port are read fresh; every line ends with CRLF.
            	dataBuf.append(title).append("\r\n")
                			 .append("ftp://"+ ip + ":"+port+ "\r\n")
                			 .append(this.getString(R.string.user_name)+ftpUser.getText() + "\r\n")
                			 .append(this.getString(R.string.password)+ftpPassword.getText() + "\r\n")
                			 .append(this.getString(R.string.none_ssl_port) + port + "\r\n");
            }
            
            dataString = dataBuf.toString();
        }
        
        return dataString;
    }
    
    /**
     * 获取wifi的ip
     * @return
     */
    public InetAddress getWifiIp() 
	{
		InetAddress addr = null;
		WifiManager wm = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);

		if (isWifiEnabled()) 
		{
			int ip = wm.getConnectionInfo().getIpAddress();
			// An enabled radio is not enough: an address of 0 means none has been assigned yet,
			// and null is returned.
			if (ip != 0)
			{
				addr = Util.intToInet(ip);
			}
		}

		return addr;
	}
    
    /**
     * 判断Wifi是否已开启
     * @return
     */
    public boolean isWifiEnabled() 
    {
		WifiManager wm = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		int state = wm.getWifiState();

		if (state == WifiManager.WIFI_STATE_ENABLED)
		{
			return true;
		}
		return false;
	}
    
    /**
     * 修改界面UI状态
     * @param ftpStatus
     */
    public void refleshView(int ftpStatus)
    {
    	// The started state hides the start button, enables sharing, disables settings, shows the
    	// details panel and refills it through setFtpStartInfo; any other status value gets the
    	// stopped layout.
    	if(ftpStatus == SERVER_STARTED)
		{
			ftpStartBtn.setVisibility(View.GONE);
			ftpStopBtn.setVisibility(View.VISIBLE);
			ftpShareBtn.setEnabled(true);
			ftpSettingBtn.setEnabled(false);
			ftpDefaultContent.setVisibility(View.GONE);
			ftpStartedContent.setVisibility(View.VISIBLE);
			
			// Recolor after changing the enabled flags, since serBtnTextColor checks isEnabled.
			serBtnTextColor();

			setFtpStartInfo();
		}
		else
		{
			ftpStartBtn.setVisibility(View.VISIBLE);
			ftpStopBtn.setVisibility(View.GONE);
			ftpShareBtn.setEnabled(false);
			ftpSettingBtn.setEnabled(true);
			
			serBtnTextColor();
			
			ftpDefaultContent.setVisibility(View.VISIBLE);
			ftpStartedContent.setVisibility(View.GONE);
		}
    }
    
    /**
     * 控制ftp开启或关闭
     */
    public void startOrStopFtp() 
	{
    	
    	// Starting needs a Wi-Fi address, but stopping skips that check, so a running server can
    	// still be stopped after Wi-Fi drops.
    	if(getWifiIp() == null && ftpServerStatus != SERVER_STARTED)
    	{
    		unStartWiFi();
    	}
    	else
    	{
    		long currentTime = System.currentTimeMillis();
    		Intent i = new Intent(this, FTPServerService.class);
    		
    		if (this.ftpServerStatus == SERVER_STOPED) 
    		{
    			// Within 5000 ms of the last accepted toggle the request is dropped with a notice
    			// and ftpLastTime is left alone; after a stop at t, a start at t+3000 is rejected
    			// and one at t+5000 goes through.
    			if (currentTime - ftpLastTime < 5000) 
    			{
    				Toast.makeText(this,
    						R.string.menu_toolsbar_ftpclosing, Toast.LENGTH_SHORT)
    						.show();
    				return;
    			}
    			// it's not running
    			if (!FTPServerService.isRunning()) 
    			{
    				// Status is set before startService, so it reads as started even before the
    				// service is up.
    				ftpServerStatus = SERVER_STARTED;
    				
    				startService(i);
    				
    				InetAddress addr = getWifiIp();
    				String ip = "";
    				if(addr != null)
    				{
    					ip = addr.getHostAddress();
    				}
    				
					// Fills the details labels; refleshView below calls it again when it applies
					// the started layout.
					setFtpStartInfo();
    				
    				Log.i("zhuw", " ftp start");
    			}
    		} 
    		else if (this.ftpServerStatus == SERVER_STARTED) 
    		{
    			// need to stop the server
    			if (currentTime - ftpLastTime < 5000) 
    			{
    				Toast.makeText(this,
    						R.string.menu_toolsbar_ftpstarting, Toast.LENGTH_SHORT)
    						.show();
					return;
				}
    			// Unlike starting, stopping does not consult isRunning before asking for the
    			// service to stop.
    			ftpServerStatus = SERVER_STOPED;
    			
    			stopService(i);
    			
    			Toast.makeText(this, R.string.menu_toolsbar_ftpclosed, Toast.LENGTH_SHORT).show();
    			
    			Log.i("zhuw", " ftp stop");
    		}
    		// Only accepted toggles reach here, so rejected clicks don't extend the wait.
    		ftpLastTime = currentTime;
    		
    		// Redraws from the new status, swapping the start and stop panels.
    		refleshView(ftpServerStatus);
    	}
	}
    
}
