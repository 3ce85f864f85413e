/*
 * Screen that installs, starts and stops an embedded Jetty web server run by IJettyService, and
 * shows how to reach it. When the launching intent carries a war path, creating the setup progress
 * dialog starts ProgressThread. That thread builds the jetty directory tree, copies raw resources,
 * installs the console webapp and posts 100 to httpSetupHandler, which closes the dialog. Start
 * and stop clicks go through startOrStopHttp, which updates the static httpServerStatus, allows
 * one toggle per five seconds and redraws through refleshView. The shown and shared address comes
 * from the last non-loopback IPv4 address plus the port stored in preferences.
 */
package com.huawei.dsm.filemanager.advanced;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.http.IJetty;
import com.huawei.dsm.filemanager.http.IJettyService;
import com.huawei.dsm.filemanager.http.Installer;
import com.huawei.dsm.filemanager.http.SdCardUnavailableActivity;
import com.huawei.dsm.filemanager.util.Credentials;
import com.huawei.dsm.filemanager.util.HttpSettingsDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.mortbay.util.IO;

public class HTTPServerActivity extends Activity implements
		View.OnClickListener {

	public static final String TAG = "HTTPServerActivity";
	/**
	 * Status codes; httpServerStatus is only ever set to SERVER_STOPED or SERVER_STARTED here,
	 * while SERVER_STARTING is given to setupState when setup finishes.
	 */
	public static final int SERVER_STOPED = 1;
	public static final int SERVER_STARTING = 2;
	public static final int SERVER_STARTED = 3;
	public static final int SERVER_STOPING = 4;
	
	/**
	 * Intent extra key that updateConsoleWar reads to get the downloaded console war path.
	 */
	public static final String PathKey = "warpath";
	
	/**
	 * Fallback credentials used by setHttpStartInfo and getHttpShareData when preferences lack
	 * "username" or "password"; startOrStopHttp falls back to Credentials instead.
	 */
	public static String DEFAULT_USER_NAME = "dsmuser";
	public static String DEFAULT_PASSWORD = "dsmuser";
	
	/**
	 * Static so ProgressThread, running on its own thread, can read the war path set from the
	 * intent; the version string is what gets written to version.code.
	 */
	public static String downloadConsoleWarPath = "";
	public static String downloadConsoleVersion = "";
	
	private Button httpStartBtn, httpStopBtn;
	private Button httpShareBtn, httpSettingBtn;
	private LinearLayout httpDefaultContent, httpStartedContent;

	private TextView httpStartInfo, httpUser, httpPassword, httpPort;

	private ImageButton httpBackBtn;
	/**
	 * Static, so the shown status outlives this activity instance and is shared by every instance.
	 */
	public static int httpServerStatus = SERVER_STOPED;
	/**
	 * Starts 5001 ms in the past so the very first toggle passes the five-second throttle in
	 * startOrStopHttp.
	 */
	private long httpLastTime = (System.currentTimeMillis() - 5001);

	public static final int __SETUP_PROGRESS_DIALOG = 0;
	private ProgressThread progressThread;
	MyProgressDialog progressDialog;
	/**
	 * Set to SERVER_STARTING by ProgressThread once setup finishes.
	 */
	int setupState = -1;
	PackageInfo pi = null;
	private boolean wifi;
	private String warFilePath;
	
	/**
	 * The first key press while showing only shows an "installing" toast and skips the default key
	 * handling; later presses reach ProgressDialog's own handling.
	 */
	static class MyProgressDialog extends ProgressDialog {
		private Context mContext;
		private int clickCount = 0;
		
		final HTTPServerActivity activity;

		public MyProgressDialog(HTTPServerActivity activity, Context context) {
			super(context);
			this.activity = activity;
			mContext = context;
		}

		@Override
		public boolean isIndeterminate() {
			return super.isIndeterminate();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			if(this.isShowing() && clickCount == 0) {
				Toast.makeText(mContext, this.mContext.getText(R.string.http_src_installing), Toast.LENGTH_LONG).show();
				this.clickCount++;
				return false;
			}
			
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	
	/**
	 * Created on the UI thread, so progress posted by ProgressThread is applied there; at 100 or
	 * more the dialog is removed, so the next showDialog builds a new dialog and a new thread.
	 */
	private Handler httpSetupHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int total = msg.getData().getInt("prog");
			progressDialog.setProgress(total);
			if (total >= 100) {
				removeDialog(__SETUP_PROGRESS_DIALOG);
			}
		}
	};

	private void addListeners() {
		httpBackBtn.setOnClickListener(HTTPServerActivity.this);
		httpStartBtn.setOnClickListener(HTTPServerActivity.this);
		httpStopBtn.setOnClickListener(HTTPServerActivity.this);
		httpShareBtn.setOnClickListener(HTTPServerActivity.this);
		httpSettingBtn.setOnClickListener(HTTPServerActivity.this);
	}

	private void findViews() {
		httpDefaultContent = (LinearLayout) findViewById(R.id.adv_httpserver_start_sv);
		httpStartedContent = (LinearLayout) findViewById(R.id.adv_httpserver_stop_sv);
		httpBackBtn = (ImageButton) findViewById(R.id.adv_httpserver_back);

		httpStartBtn = (Button) findViewById(R.id.adv_httpserver_btn_start);
		httpStopBtn = (Button) findViewById(R.id.adv_httpserver_btn_stop);
		httpShareBtn = (Button) findViewById(R.id.adv_httpserver_btn_share);
		httpSettingBtn = (Button) findViewById(R.id.adv_httpserver_btn_setting);

		httpStartInfo = (TextView) findViewById(R.id.adv_http_started_info);
		httpUser = (TextView) findViewById(R.id.adv_http_started_user);
		httpPassword = (TextView) findViewById(R.id.adv_http_started_password);
		httpPort = (TextView) findViewById(R.id.adv_http_started_port);

		// Must come after every view lookup, since it sets visibility and enabled state from the
		// static status.
		refleshView(httpServerStatus);
	}

	private String getHttpUrl() {
		String url = "";
		String portKey = getText(R.string.pref_port_key).toString();
		String port = String.valueOf(getSharedPreferences(
				Defaults.getSettingsName(), Defaults.getSettingsMode()).getInt(
				portKey, 8080));
		
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface
					.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(nif
						.getInetAddresses())) {
					// Built for every address, but kept only when the address passes the check
					// below.
					StringBuffer sf = new StringBuffer();
					sf.append("http://").append(addr.getHostAddress());
					sf.append(":").append(port);
					sf.append("/console");

					// the last non-loopback IPv4 address wins
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						url = sf.toString();
				}
			}
		} catch (SocketException e) {
			try {
				e.printStackTrace();
			} catch (Throwable t) {
			}
		} catch (Throwable t) {
		}
		return url;
	}

	/**
	 * Only enabled buttons are recolored; disabled ones keep whatever color they already had.
	 */
	private void serBtnTextColor() {
		if (httpShareBtn.isEnabled()) {
			httpShareBtn.setTextColor(Color.parseColor("#333333"));
		}
		if (httpSettingBtn.isEnabled()) {
			httpSettingBtn.setTextColor(Color.parseColor("#333333"));
		}
	}

	/**
	 * Fills the "started" panel with URL, credentials and port; refleshView calls it on each
	 * switch to SERVER_STARTED.
	 */
	private void setHttpStartInfo() {
		
		System.out.println("----------------->>>");
		String shareUrl = this.getHttpUrl();
		
		SharedPreferences preferences = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		
		String user = preferences.getString("username", DEFAULT_USER_NAME);
		String pwd = preferences.getString("password", DEFAULT_PASSWORD);
		
		String portKey = getText(R.string.pref_port_key).toString();
		int port = getSharedPreferences(
				Defaults.getSettingsName(), Defaults.getSettingsMode()).getInt(
				portKey, 8080);

		if (TextUtils.isEmpty(shareUrl))
			shareUrl = "";

		httpStartInfo.setText(shareUrl);
		httpUser.setText(user);
		httpPassword.setText(pwd);
		httpPort.setText(port + "");
	}

	private void unStartWiFi() {
		Toast.makeText(this, R.string.plz_strat_wifiservice,
				Toast.LENGTH_LONG).show();
	}

	public boolean isWifiEnabled() {
		return ((WifiManager) this.getSystemService(WIFI_SERVICE))
				.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	/**
	 * Returns an empty string when no URL was found, so the share intent then carries empty text;
	 * user and password are taken from the on-screen text views, not from the values read just
	 * above.
	 */
	public String getHttpShareData() {
		StringBuffer endData = new StringBuffer();
		String description = getString(R.string.http_description);
		String url = this.getHttpUrl();
		
		SharedPreferences preferences = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
		
		String user = preferences.getString("username", DEFAULT_USER_NAME);
		String pwd = preferences.getString("password", DEFAULT_PASSWORD);

		String portKey = getText(R.string.pref_port_key).toString();
		int port = getSharedPreferences(
				Defaults.getSettingsName(), Defaults.getSettingsMode()).getInt(
				portKey, 8080);

		if (!TextUtils.isEmpty(url)) {
			endData.append(description).append("\r\n")
					.append(url + "\r\n")
					.append(getString(R.string.user_name)
							+ httpUser.getText() + "\r\n")
					.append(getString(R.string.password)
							+ httpPassword.getText() + "\r\n")
					.append(getString(R.string.adv_httpserver_port) + port + "\r\n");
		}

		return endData.toString();
	}

	@Override
	public void onClick(View v) {
		// Each check compares against a different view, so at most one branch runs per click.
		if (v == httpBackBtn) {
			finish();
		}

		// Start and stop both call the same toggle; which way it goes depends on httpServerStatus.
		if (v == httpStartBtn) {

			startOrStopHttp();
		}

		if (v == httpStopBtn) {
			startOrStopHttp();
		}

		if (v == httpShareBtn) {
			Intent it = new Intent(Intent.ACTION_SEND);
			it.putExtra(Intent.EXTRA_TEXT, getHttpShareData());
			it.setType("*/*");
			startActivity(Intent.createChooser(it,
					getResources().getString(R.string.share_lable)));
		}

		if (v == httpSettingBtn) {
			new HttpSettingsDialog(HTTPServerActivity.this).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.advanced_server_http);
		findViews();
		addListeners();
		updateConsoleWar(savedInstanceState);
		
	}
	
	private void updateConsoleWar(Bundle savedInstanceState) {
		// Setup runs only when the intent names a war path; without it the existing jetty
		// directory is used as is.
		if(this.getIntent() != null && this.getIntent().getStringExtra(PathKey) != null) {
			downloadConsoleWarPath = this.getIntent().getStringExtra(PathKey);
			
			
			setupJetty();
			Log.i("devtag", " set up jetty and the path is " + downloadConsoleWarPath);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// The worker thread is started here, so setup runs once per dialog creation.
		case __SETUP_PROGRESS_DIALOG:
			progressDialog = new MyProgressDialog(this, this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog
					.setMessage(getString(R.string.finish_initial_install));
			progressThread = new ProgressThread(this, httpSetupHandler);
			progressThread.start();
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Any status other than SERVER_STARTED shows the stopped layout; while started, sharing is
	 * enabled and settings are disabled.
	 */
	public void refleshView(int status) {

		if (status == SERVER_STARTED) {
			httpStartBtn.setVisibility(View.GONE);
			httpStopBtn.setVisibility(View.VISIBLE);
			httpShareBtn.setEnabled(true);
			httpSettingBtn.setEnabled(false);
			httpDefaultContent.setVisibility(View.GONE);
			httpStartedContent.setVisibility(View.VISIBLE);
			serBtnTextColor();
			this.setHttpStartInfo();
		} else {

			httpStartBtn.setVisibility(View.VISIBLE);
			httpStopBtn.setVisibility(View.GONE);
			httpShareBtn.setEnabled(false);
			httpSettingBtn.setEnabled(true);
			serBtnTextColor();
			httpDefaultContent.setVisibility(View.VISIBLE);
			httpStartedContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Get the most recently installed jetty version.
	 * 
	 * @return -1 if unknown or the version code
	 */
	protected int getStoredJettyVersion() {

		// Returns -1 when the jetty directory or version.code is missing or the int cannot be
		// read; stream close errors are only logged.
		int versionCode = -1;
		File versionCodeFile;
		if (IJetty.__JETTY_DIR.exists()) {
			versionCodeFile = new File(IJetty.__JETTY_DIR, "version.code");
			if (versionCodeFile.exists()) {
				ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(new FileInputStream(
							versionCodeFile));
					versionCode = ois.readInt();
				} catch (Exception e) {
					Log.e(TAG, "Problem reading version.code", e);
				} finally {
					if (ois != null) {
						try {
							ois.close();
						} catch (Exception e) {
							Log.d(TAG, "Error closing version.code input stream",
									e);
						}
					}
				}
			}
		}
		return versionCode;
	}

	/**
	 * Store the currently installed jetty version code.
	 * 
	 * @param versionCode
	 *            - version text written to the version.code file
	 */
	protected void setStoredJettyVersion(String versionCode) {
		// Does nothing if the jetty directory does not exist; otherwise overwrites version.code
		// with the text and a CRLF.
		if (IJetty.__JETTY_DIR.exists()) {
			File versionCodeFile = new File(IJetty.__JETTY_DIR, "version.code");
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(versionCodeFile));
				writer.write(versionCode + "\r\n");
				writer.flush();
			} catch (Exception e) {
				Log.e(TAG, "Problem writing jetty version", e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
						Log.d(TAG,
								"Error closing version.code output stream", e);
					}
				}
			}
		}
	}

	/**
	 * The jetty files and console webapp are always refreshed.
	 */
	public boolean isUpdateNeeded() {
		// Always true, so ProgressThread recopies the etc resources and reinstalls the console
		// webapp on every setup.
		return true;
	}
	
	
	public void setupJetty() {
		// Goes through onCreateDialog, which starts ProgressThread.
		showDialog(__SETUP_PROGRESS_DIALOG);
	}
	
	public void startOrStopHttp() {
		startOrStopHttp(null);
	}
	
	/**
	 * Stopped: needs external storage, passes the throttle, starts the service, saves the URL as
	 * "currenturl" and an FTP URL as "ftpurl", then marks started. Started: passes the throttle,
	 * stops the service and marks stopped.
	 */
	public void startOrStopHttp(String path) {
		long curTime = System.currentTimeMillis();
		Intent intent = new Intent(this, IJettyService.class);

		
		if (httpServerStatus == SERVER_STOPED) {

			if(!SdCardUnavailableActivity.isExternalStorageAvailable()) {
				SdCardUnavailableActivity.show(this);
				return;
			}
			
			// Example: stopped at 10000 ms and started again at 13000 ms gives 3000 < 5000, so a
			// toast shows and httpLastTime stays 10000.
			if ((curTime - httpLastTime) < 5 * 1000) {
				Toast.makeText(this, R.string.menu_toolsbar_httpclosing,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The port is passed to the service as a string, default 8080.
			intent.putExtra("org.mortbay.ijetty.port", String.valueOf(getSharedPreferences(
					Defaults.getSettingsName(), Defaults.getSettingsMode()).getInt(
					getText(R.string.pref_port_key).toString(), 8080)));
			intent.putExtra("org.mortbay.ijetty.nio", true);
			intent.putExtra("org.mortbay.ijetty.ssl", false);
			intent.putExtra("org.mortbay.ijetty.console", "admin");
			startService(intent);

			String url = getHttpUrl();

			SharedPreferences sp = getSharedPreferences("url", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("currenturl", url).commit();

			
			SharedPreferences preferences = getSharedPreferences(Defaults.getSettingsName(), Defaults.getSettingsMode());
			
			String user = preferences.getString("username", Credentials.defaultUsername);
			String pwd = preferences.getString("password", Credentials.defaultPassword);
			// The FTP port comes from "portNum" with Defaults.getPortNumber() as fallback,
			// separate from the HTTP port key.
			String port = String.valueOf(preferences.getInt("portNum", Defaults.getPortNumber()));
			
			if (!TextUtils.isEmpty(url)) {
				String ftpUrl = "ftp://" + user + ":"
						+ pwd + "@"
						+ url.substring("http://".length(), url.lastIndexOf(":")) + ":"
						+ port + "/";
				SharedPreferences.Editor preferenceEditor = preferences.edit();
				preferenceEditor.putString("ftpurl", ftpUrl);
				preferenceEditor.commit();
				
				// The password is masked before logging.
				Log.i("devtag", " http acticity set ftp url is " + ftpUrl.replace(":" + pwd + "@", ":****@"));

			}
			
			// Marked started right after startService, without waiting for the service to come up.
			httpServerStatus = SERVER_STARTED;
			refleshView(httpServerStatus);
		} else if (httpServerStatus == SERVER_STARTED) {

			if ((curTime - httpLastTime) < 5 * 1000) {
				Toast.makeText(this, R.string.menu_toolsbar_httpstarting,
						Toast.LENGTH_SHORT).show();
				return;
			}
			stopService(intent);

			Toast.makeText(this, R.string.menu_toolsbar_httpclosed,
					Toast.LENGTH_SHORT).show();

			httpServerStatus = SERVER_STOPED;
			refleshView(httpServerStatus);

		}
		// Reached after either branch completes, so the throttle counts from the last successful
		// toggle.
		httpLastTime = curTime;
	}
	
	/**
	 * Thread to do jetty setup.
	 */
	public static class ProgressThread extends Thread {
		/**
		 * Used to call isUpdateNeeded and setStoredJettyVersion, to read resources and to set
		 * setupState from the worker thread.
		 */
		final HTTPServerActivity activity;
		/**
		 * Transmits messages to update progress dialog for initial install of
		 * jetty.
		 */
		private Handler _handler;

		public ProgressThread(HTTPServerActivity activity, Handler h) {
			super();
			this.activity = activity;
			_handler = h;
		}

		@Override
		public void run() {
			// start the load of jetty stuff
			boolean forceUpdate = activity.isUpdateNeeded();
			File etc;
			// A ".update" file in an existing jetty directory also forces an update; mkdirs
			// failures are only logged.
			if (!IJetty.__JETTY_DIR.exists()) {
				boolean made = IJetty.__JETTY_DIR.mkdirs();
				Log.i(TAG, "Made " + IJetty.__JETTY_DIR + ": " + made);
			} else {
				Log.i(TAG, IJetty.__JETTY_DIR + " exists");
				File force = new File(IJetty.__JETTY_DIR, ".update");
				if (force.exists()) {
					Log.i(TAG, "Always Update tag found " + force);
					forceUpdate = true;
				}
			}

			// Creates work, tmp, webapps, etc and contexts as needed; a failed mkdirs is logged
			// and setup carries on.
			File work = new File(IJetty.__JETTY_DIR, "work");
			if (!work.exists()) {
				boolean made = work.mkdirs();
				Log.i(TAG, "Made " + work + ": " + made);
			} else {
				Log.i(TAG, work + " exists");
			}

			File tmp = new File(IJetty.__JETTY_DIR, "tmp");
			if (!tmp.exists()) {
				boolean made = tmp.mkdirs();
				Log.i(TAG, "Made " + tmp + ": " + made);
			} else {
				Log.i(TAG, tmp + " exists");
			}

			File webapps = new File(IJetty.__JETTY_DIR, "webapps");
			if (!webapps.exists()) {
				boolean made = webapps.mkdirs();
				Log.i(TAG, "Made " + webapps + ": " + made);
			} else {
				Log.i(TAG, webapps + " exists");
			}

			etc = new File(IJetty.__JETTY_DIR, "etc");
			if (!etc.exists()) {
				boolean made = etc.mkdirs();
				Log.i(TAG, "Made " + etc + ": " + made);
			} else {
				Log.i(TAG, etc + " exists");
			}

			File webdefaultxml = new File(etc, "webdefault.xml");
			// Copied when missing or when forced; a failed copy is logged and the other resources
			// are still tried.
			if (!webdefaultxml.exists() || forceUpdate) {
				// load the webdefault.xml
				try {
					copyResource(activity.getResources().openRawResource(
							R.raw.webdefault), webdefaultxml);
					Log.i(TAG, "Loaded webdefault.xml");
				} catch (Exception e) {
					Log.e(TAG, "Error loading webdefault.xml", e);
				}
			}

			File realmproperties = new File(etc, "realm.properties");
			if (!realmproperties.exists() || forceUpdate) {
				// load the realm.properties
				try {
					copyResource(activity.getResources().openRawResource(
							R.raw.realm_properties), realmproperties);
					Log.i(TAG, "Loaded realm.properties");
				} catch (Exception e) {
					Log.e(TAG, "Error loading realm.propeties", e);
				}
			}

			File keystore = new File(etc, "keystore");
			if (!keystore.exists() || forceUpdate) {
				// load the keystore
				try {
					copyResource(activity.getResources().openRawResource(
							R.raw.keystore), keystore);
					Log.i(TAG, "Loaded keystore");
				} catch (Exception e) {
					Log.e(TAG, "Error loading keystore", e);
				}
			}

			File contexts = new File(IJetty.__JETTY_DIR, "contexts");
			if (!contexts.exists()) {
				boolean made = contexts.mkdirs();
				Log.i(TAG, "Made " + contexts + ": " + made);
			} else {
				Log.i(TAG, contexts + " exists");
			}

			// install the console webapp from the downloaded war
			File consoleDir = new File(webapps, "console");
			// A forced update deletes the console webapp first, so the check below always
			// reinstalls it.
			if (forceUpdate) {
				// get rid of the existing one
				Installer.deleteWebapp(consoleDir);
				Log.i(TAG, "Cleaned console webapp for update");

			}

			boolean consoleExists = consoleDir.exists();
			String[] resources = consoleDir.list();
			// Installs when the directory is missing, cannot be listed (null) or is empty; if the
			// war file is missing, only a stack trace is printed and setup still reports 100.
			if (!consoleExists || resources == null || resources.length == 0) {
				FileInputStream consoleZip;
				try {
					consoleZip = new FileInputStream(new File(downloadConsoleWarPath));
					Installer.install(this, consoleZip, "/console", webapps,
							"console", false);
					Log.i(TAG, "Loaded console webapp");
					Log.i("devtag", " install console");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			activity.setStoredJettyVersion(downloadConsoleVersion);

			activity.setupState = SERVER_STARTING;
			// The only progress message sent, so the bar goes straight from 0 to 100 and the
			// dialog closes.
			this.sendProgressUpdate(100);
		}

		/**
		 * Both streams are closed even if the copy throws, output before input.
		 */
		private static void copyResource(InputStream in, File file) throws IOException {
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					IO.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}

		/**
		 * The "prog" key must match the one httpSetupHandler reads.
		 */
		public void sendProgressUpdate(int total) {
			Log.d("md",
					"sendProgressUpdate---------------------->>" + total);
			Message msg = _handler.obtainMessage();
			Bundle b = new Bundle();
			b.putInt("prog", (int) total);
			msg.setData(b);
			_handler.sendMessage(msg);
		}

	}
}
