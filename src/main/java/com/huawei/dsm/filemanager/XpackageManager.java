/*
 * Lists the installed application packages in a grid (and, through the same data, a list) and
 * offers per-app actions: launch, share, upload, uninstall, back up the APK, show details and
 * create a launcher shortcut. On first start, or after the language changed, a background thread
 * runs loadPackages, which filters and sorts the packages in buildEntries and posts the result as
 * message 0 to uiHandler; the handler swaps in new adapters and removes the floating loading
 * panel. appEntries, selectedPosition and the list adapter's checked set are shared state read by
 * the menus, the toolbar and the backup thread. The loading flag blocks item clicks, menu actions
 * and the back key until the list arrives. A wide horizontal fling or the menu toggles a toolbar
 * whose checkboxes drive multi-package backup and upload, and run() copies APKs to backupPath off
 * the UI thread.
 */
package com.huawei.dsm.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.packagemanager.util.ApkListStorage;
import com.huawei.dsm.filemanager.upload.AlertUploadDialog;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own gesture, touch and item listener, and as the Runnable for backup threads, so
 * run() below is the backup body, not activity code.
 */
public class XpackageManager extends Activity implements
		OnGestureListener, OnTouchListener, OnItemClickListener,
		OnItemLongClickListener, Runnable {

	/**
	 * Private "setting" preferences; supplies commonbackuppath and languagechanged.
	 */
	public SharedPreferences prefs;
	/**
	 * Raw result of getInstalledPackages; buildEntries removes filtered-out entries from this same
	 * list in place.
	 */
	private List installedPackages;
	AppListAdapter listAdapter;
	AppGridAdapter gridAdapter;
	/**
	 * Package filter used by buildEntries: 1 keeps user apps, 0 keeps system apps, any other value
	 * keeps all. It is also the checked row in the find-apps dialog.
	 */
	int filterMode = 1;
	/**
	 * Index into appEntries used by the app menu, createShortcut and single uploads; set by
	 * onItemClick and onItemLongClick before the menu opens.
	 */
	int selectedPosition = 0;
	/**
	 * Parallel arrays with toolbarLabels: entry n of each describes toolbar button n, so both must
	 * keep the same length and order.
	 */
	int[] toolbarIcons;
	int[] toolbarLabels;
	/**
	 * External storage root, set in onCreate and used by onResume to build the default backup
	 * directory.
	 */
	public String sdCardPath="";
	PackageManager packageManager;
	private boolean languageChanged;
	/**
	 * Destination directory for APK copies; the backup code appends a trailing "/" to this field
	 * the first time it copies.
	 */
	String backupPath;
	/**
	 * Static, so every instance sees the value last read from preferences in onCreate or onResume.
	 */
	public static String defaultBackupPath = "";
	ProgressDialog progressDialog;
	private MimeTypeMap mimeTypes;
	/**
	 * AppItem entries backing both adapters; replaced wholesale when uiHandler receives message 0.
	 */
	ArrayList appEntries;
	/**
	 * Absolute APK paths collected by startUpload and handed to AlertUploadDialog in
	 * onActivityResult, so it must stay filled until that result arrives.
	 */
	ArrayList uploadPaths = new ArrayList();

	ListView appList;
	GridView appGrid;
	private View appGridView;
	LinearLayout toolsBar;
	private GestureDetector gestureDetector;

	static Boolean extraFlag = false;
	/**
	 * Static "back pressed once" flag for the double-press exit in onKeyDown.
	 */
	static Boolean exitPending = false;

	/**
	 * Chooses grid over list in switchView, setupToolsBar and toggleToolsBar; nothing shown here
	 * changes it from true.
	 */
	Boolean gridMode = true;
	 /**
	  * True while the grid is in checkbox mode or shown by switchView; onItemClick uses it with
	  * toolbar visibility to decide between toggling a check and opening the menu.
	  */
	 private boolean gridShown = false;

	/**
	 * Menu item ids, shared by onCreateOptionsMenu and onOptionsItemSelected; they are ids, not
	 * menu positions.
	 */
	private static final int ONE_KEY_BACKUP = 4;
	private static final int FIND_APPS = 5;
	private static final int TELL_YOUR_FRIENDS = 6;
	private static final int SETTINGS = 7;
	private static final int REFRESH = 3;
	private static final int HIDE_TOOL_BAR = 10;
	private static final int SHOW_TOOL_BAR = 9;
	private static final int EXIT = 11;
	private static final int ABOUT = 12;
	private static final int UPLOAD_MANAGEMENT = 26;

	/**
	 * Compared with Build.MODEL in createShortcut; only on that model is a confirmation toast
	 * shown after the shortcut broadcast.
	 */
	String deviceModel = "Desire HD";

	/**
	 * Set before a one-key backup thread starts so a second tap shows a toast instead of starting
	 * another copy run.
	 */
	boolean backupRunning = false;
	/**
	 * Selects the branch in run(): true copies every entry in appEntries, false copies only the
	 * checked packages.
	 */
	boolean backupAll = false;

	/**
	 * Guards addView/removeView so the loading panel is never added twice or removed when absent.
	 */
	private boolean initDialogShown = false;
	private LinearLayout initDialogView;
	private WindowManager windowManager;
	/**
	 * True from the start of loadPackages until uiHandler handles message 0.
	 */
	boolean loading = false;

	// Notified by the backup thread once all copies are done
	private Handler backupHandler = new BackupResultHandler(this);

	/**
	 * Shared timer for the back-press reset task.
	 */
	Timer timer = new Timer();

	/**
	 * Caches the activity's WindowManager so showInitDialog and hideInitDialog use the same
	 * instance.
	 */
	private WindowManager getWindowManagerInstance(){
		if(windowManager == null){
			windowManager =	getWindowManager();
		}
		return windowManager;
	}

	/**
	 * Inflated once and reused so hideInitDialog removes the exact view showInitDialog added.
	 */
	private LinearLayout getInitDialogView(){
		if(initDialogView == null){
			initDialogView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.package_manager_init_dialog, null);
		}
		return initDialogView;
	}

	/**
	 * Shows the loading panel as a separate application window through this activity's
	 * WindowManager rather than in its layout (a TYPE_PHONE window is refused to apps since API
	 * 26). The initDialogShown flag prevents the
	 * same view from being added twice, which WindowManager would reject.
	 */
	private void showInitDialog(){
		if(!initDialogShown){
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			wmParams.format = 1;
			// Not focusable and not touch-modal, so keys and touches outside the panel still reach
			// the activity underneath.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			// Fixed size in pixels, independent of screen density.
			wmParams.width = 400;
			wmParams.height = 150;
			WindowManager windowManager = getWindowManagerInstance();
			windowManager.addView(getInitDialogView(), wmParams);
			initDialogShown = true;
		}
	}

	/**
	 * No-op when the panel is not attached; called from onPause and when the package list arrives.
	 */
	final void hideInitDialog(){
		if(initDialogShown){
			WindowManager windowManager = getWindowManagerInstance();
			windowManager.removeView(getInitDialogView());
			initDialogShown = false;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ActivityWatcher touchHelper;
	public boolean isGridShown() {
           return gridShown;
        }


    // Receives the loaded package list and refreshes the views
    Handler uiHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
            switch (msg.what) {


                // Message 0 carries the list built by loadPackages. New adapters replace the old
                // ones, the grid receives the new list adapter's checked set, then the panel is
                // removed and loading cleared so clicks and menus work again.
                case 0:
                    ArrayList packageLoad = (ArrayList)(msg.obj);
                    appEntries = packageLoad;
                    listAdapter = new AppListAdapter(XpackageManager.this, appEntries);
                    appList.setAdapter(listAdapter);
                    gridAdapter = new AppGridAdapter(XpackageManager.this, appEntries, listAdapter.checkedPackages);
                    appGrid.setAdapter(gridAdapter);
                   hideInitDialog();
                   loading = false;
                    break;
                // Makes both views visible and redraws them, looking the views up again if either
                // field is null.
                case 1:
                    if(appList == null){
                        appList = (ListView) findViewById(R.id.app_list);
                    }
                    appList.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();

                    if(appGrid == null){
                        appGrid = (GridView) findViewById(R.id.app_grid);
                    }


                    appGrid.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                    break;
                // Sent by refreshPackages right after appEntries is cleared, so both views redraw
                // empty while the reload runs.
                case 4:
                	listAdapter.notifyDataSetChanged();
                	gridAdapter.notifyDataSetChanged();
                	break;
            }
        }
    };


	/**
	 * Resolves the backup path (a "backup" intent extra wins over the commonbackuppath preference,
	 * which defaults to dsmbackups/app on external storage), wires the views, then either reuses
	 * the cached package list or starts a background load. Adapters are built over appEntries in
	 * both cases; when a load is running they wrap an empty list until message 0 replaces them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		backupPath = prefs.getString("commonbackuppath", Environment.getExternalStorageDirectory()
				+ "/dsmbackups/app");
		defaultBackupPath = prefs.getString("commonbackuppath", Environment.getExternalStorageDirectory()
				+ "/dsmbackups/app");
		languageChanged = prefs.getBoolean("languagechanged", false);
		Intent it = getIntent();
		if (it != null){
			backupPath = it.getStringExtra("backup");
			if (backupPath == null){
				backupPath = defaultBackupPath;
			}
		} else {
			backupPath = defaultBackupPath;
		}
		this.setContentView(R.layout.apkviewchangeview);
		appGridView = (View) findViewById(R.id.app_grid);
		appList = (ListView) findViewById(R.id.app_list);
		appGrid = (GridView) findViewById(R.id.app_grid);
		appList.setOnItemClickListener(this);
		appGrid.setOnItemClickListener(this);
		appList.setOnItemLongClickListener(this);
		appGrid.setOnItemLongClickListener(this);
		appEntries = new ArrayList();

		ArrayList uiStoredPackages = (ArrayList)PackageListLoader.getInstance(getApplicationContext()).getPackages();
		this.packageManager = this.getPackageManager();

		// The cached list is used only when it is non-empty and the languagechanged preference is
		// false; otherwise the panel appears and loadPackages runs off the UI thread.
		if(uiStoredPackages != null && uiStoredPackages.size() > 0 && !languageChanged){
			appEntries = uiStoredPackages;
		}
		else {
			showInitDialog();
			new Thread(){
				@Override
				public void run() {
					loadPackages();
				}
			}.start();
		}

		listAdapter = new AppListAdapter(this, appEntries);
		gridAdapter = new AppGridAdapter(this, appEntries,listAdapter.checkedPackages);
		((GridView) appGridView).setAdapter(gridAdapter);
		loadMimeTypes();
		initSdPath();
		toolsBar = (LinearLayout) findViewById(R.id.list_apptoolsbar);
		// The toolbar starts hidden, so checkbox mode is off until toggleToolsBar shows it.
		toolsBar.setVisibility(View.GONE);
		appList.setOnTouchListener(this);
		appGrid.setOnTouchListener(this);
		// This activity is the gesture listener; onTouch feeds it the list and grid touch events.
		gestureDetector = new GestureDetector(this);
		touchHelper = new ActivityWatcher(this);
		touchHelper.register(this);



	}

	/**
	 * Clears the shown list, shows the panel and, after period milliseconds, starts loadPackages
	 * on a new thread. The one-shot Timer cancels itself in its task so its thread ends;
	 * refreshPackages(1) reloads after 1 ms.
	 */
	private void refreshPackages(int period) {
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_10);

		appEntries.clear();
		uiHandler.sendEmptyMessage(4);
		showInitDialog();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			 @Override
            public void run(){
				timer.cancel();
				new Thread(){
					@Override
					public void run() {
						loadPackages();
					}
				}.start();
            }
        }, period);

	}

	// key 1 uploads all checked packages, any other key the selected one
	final void startUpload(int key) {
		File file;
		uploadPaths.clear();
		if (key == 1) {
			// The loop's update clause adds each file's path after the body sets file, so every
			// checked package contributes its sourceDir path in iteration order.
			for (Iterator it = listAdapter.checkedPackages.iterator(); it.hasNext(); uploadPaths.add(file
					.getAbsolutePath())) {
				PackageInfo info = (PackageInfo) it.next();
				file = new File(info.applicationInfo.sourceDir);
			}

		} else {
			// Any key other than 1 uploads only the package at selectedPosition.
			file = new File(((AppItem) appEntries.get(selectedPosition)).packageInfo.applicationInfo.sourceDir);
			uploadPaths.add(file.getAbsolutePath());
		}

		// uploadPaths must already be filled here, because AlertUploadDialog later reads this same
		// list in onActivityResult.
		UploadHelper.ensureLoggedIn(this, new UploadResultCallback2(this));
	}

	private void initSdPath() {
		sdCardPath = Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Shows a short toast only when isMultiple is false.
	 */
	private void showToast(String s,boolean isMultiple) {
		if(!isMultiple){
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the toolbar grid; button taps go to PackageListItemClickListener, which receives this
	 * activity.
	 */
	private void setupToolsBar(final View view) {

		GridView toolsGrid = (GridView) view.findViewById(R.id.grid);
		toolbarIcons = (new int[] { R.drawable.toolsbar_backup,
				R.drawable.delete, R.drawable.toolsbar_send,
				R.drawable.upload, R.drawable.toolsbar_list,
				R.drawable.toolsbar_selectall, R.drawable.shortcut });
		toolbarLabels = (new int[] { R.string.menu_toolsbar_backup,
				R.string.app_dialog_uninstall, R.string.menu_share,
				R.string.menu_toolsbar_updatedoc, R.string.menu_toolsbar_list,
				R.string.menu_toolsbar_selectall, R.string.createshoutcut });
		// In list mode, button 4 switches to the tile icon and label.
		if (!gridMode) {
			toolbarIcons[4] = R.drawable.toolsbar_tile;
			toolbarLabels[4] = R.string.menu_toolsbar_tile;
		}
		toolsGrid.setOnItemClickListener(new PackageListItemClickListener(this));

		ListAdapter adapter = new ToolsBarAdapter(this, this);

		toolsGrid.setAdapter(adapter);
	}

	/**
	 * Sends the launcher INSTALL_SHORTCUT broadcast for appEntries[selectedPosition], with the app
	 * label as name and its launch intent as target; "duplicate" false asks the launcher not to
	 * add a second copy.
	 */
	final void createShortcut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		String appPackageName = ((AppItem) appEntries.get(selectedPosition)).packageInfo.packageName;
		shortcutIntent
				.putExtra(
						Intent.EXTRA_SHORTCUT_NAME,
						packageManager
								.getApplicationLabel(((AppItem) appEntries
										.get(selectedPosition)).packageInfo.applicationInfo));

		shortcutIntent.putExtra("duplicate", false);
		Intent intent = packageManager
				.getLaunchIntentForPackage(appPackageName);
		// Packages without a launcher activity have no launch intent; the user gets a failure
		// toast and nothing is broadcast.
		if(intent == null)
		{
			Toast.makeText(XpackageManager.this,getString(R.string.shortcut_failed),
					Toast.LENGTH_SHORT).show();
			return;
		}
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		try {
			// The icon id belongs to the target app's resources, so the icon resource is built
			// from a context for that package; if the package is gone, the method returns without
			// broadcasting.
			Intent.ShortcutIconResource tIconResource = Intent.ShortcutIconResource
					.fromContext(XpackageManager.this.createPackageContext(
							appPackageName, Context.CONTEXT_IGNORE_SECURITY),
							((AppItem) appEntries.get(selectedPosition)).packageInfo.applicationInfo.icon);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					tIconResource);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		XpackageManager.this.sendBroadcast(shortcutIntent);
		if(deviceModel.equals(Build.MODEL)){
			Toast.makeText(XpackageManager.this,
					getString(R.string.shortcut_front)
							+ packageManager
									.getApplicationLabel(((AppItem) appEntries
											.get(selectedPosition)).packageInfo.applicationInfo)
							+ getString(R.string.shortcut_end), Toast.LENGTH_SHORT).show();
		}
	}

	final void showMultipleShortcutToast() {
		Toast.makeText(this, getString(R.string.shortcut_mutiple), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * The dialog message shows the current backupPath; Start copies every listed package on a new
	 * thread using this activity's run(), unless a backup is already running.
	 */
	private void showOneKeyBackupDialog() {

		AlertDialog.Builder onekeybackupDialog = new AlertDialog.Builder(this);
		onekeybackupDialog.setTitle(getText(R.string.app_menu_onekeybackup));
		onekeybackupDialog.setIcon(R.drawable.onkeybackup);
		onekeybackupDialog.setMessage(getText(R.string.onkeybackupmsg) + "\n"
				+ getText(R.string.backup_path) + "\n" + backupPath);
		onekeybackupDialog.setPositiveButton(R.string.start_backup,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!backupRunning) {
							backupAll = true;
							backupRunning = true;
							Thread backup = new Thread(XpackageManager.this);
							backup.start();
						} else {
							showToast(getString(R.string.backup_inprogress),
									false);
						}

					}
				});
		onekeybackupDialog.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						/* User clicked Cancel */
					}
				});
		onekeybackupDialog.show();

	}

	/**
	 * Lists the R.array.findapps choices with filterMode checked; picking row n sets filterMode to
	 * n and reloads, so row 0 means system apps and row 1 user apps as buildEntries reads them.
	 */
	private void showFindAppsDialog() {
		AlertDialog.Builder filterDialogBuilder = new AlertDialog.Builder(this);
		filterDialogBuilder.setTitle(R.string.app_dialog_title);
		filterDialogBuilder.setIcon(R.drawable.ic_launcher_folder);
		filterDialogBuilder
				.setSingleChoiceItems(R.array.findapps, filterMode,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int position) {
								filterMode = position;
								refreshPackages(1);
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		filterDialogBuilder.create();

	}

	/**
	 * Shows one view and hides the other, attaching the matching adapter and keeping gridShown in
	 * step with what is visible.
	 */
	final void switchView() {
		if (!gridMode) {

			if (appList == null) {
				appList = (ListView) findViewById(R.id.app_list);
			}
			appList.setVisibility(View.VISIBLE);
			appList.setAdapter(listAdapter);
			appGrid.setVisibility(View.GONE);
			gridShown = false;
		} else {
			if(appGrid == null){
				appGrid = (GridView) findViewById(R.id.app_grid);
			}


			appList.setVisibility(View.GONE);
			appGrid.setVisibility(View.VISIBLE);
			appGrid.setAdapter(gridAdapter);
			gridShown = true;
		}
	}

	/**
	 * Runs on a worker thread. getInstalledPackages with flags 0 returns basic PackageInfo, which
	 * buildEntries filters and sorts before the list is posted as message 0.
	 */
	final void loadPackages() {
		// Collect installed packages
		loading = true;
		installedPackages = packageManager.getInstalledPackages(0);
		ArrayList uiPopulated = buildEntries(installedPackages);
		Log.i("pkgdev","get package size " + uiPopulated.size());
		Message msg = new Message();
		msg.obj = uiPopulated;
		msg.what = 0;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Parses R.xml.mimetypes into mimeTypes; a parse or read error becomes a RuntimeException, and
	 * the resource parser is closed on every path.
	 */
	private void loadMimeTypes() {
		MimeTypeParser mtp = new MimeTypeParser();
		XmlResourceParser in = getResources().getXml(R.xml.mimetypes);
		try {
			mimeTypes = mtp.parse(in);
		} catch (XmlPullParserException e) {
			throw new RuntimeException(
					"PreselectedChannelsActivity: XmlPullParserException");
		} catch (IOException e) {
			throw new RuntimeException(
					"PreselectedChannelsActivity: IOException");
		} finally {
			in.close();
		}

	}

	/**
	 * Opens the per-app action dialog for appEntries[selectedPosition]. The order of items fixes
	 * the indices in the click switch (0 launch, 1 share, 2 upload, 3 uninstall, 4 backup, 5
	 * details, 6 shortcut), so both must change together.
	 */
	private void showAppMenu() {

		String[] items;

		String share = getResources().getString(R.string.menu_share);
		String delete = getResources().getString(R.string.app_dialog_uninstall);

		String backupsd = getResources().getString(R.string.app_menu_backuptosd);

		String attribute = getResources().getString(R.string.app_menu_attribute);
		String extract = getResources().getString(R.string.app_menu_openfile);

		String uploadtoweb = getResources().getString(R.string.updatetoweb);
		String createshoutcut = getResources().getString(R.string.createshoutcut);

		items = new String[] { extract, share, uploadtoweb, delete, backupsd,
				attribute, createshoutcut };


		// dialog icon: the application icon scaled to 100x100. Icons need not be bitmaps (adaptive
		// icons are not), so the icon is drawn into one.
		Drawable Drawicon = ((AppItem) appEntries.get(selectedPosition)).icon;
		// Drawables without an intrinsic size report -1, so the max with 1 keeps the bitmap at
		// least 1x1, which createBitmap requires.
		Bitmap utilIcon = Bitmap.createBitmap(Math.max(Drawicon.getIntrinsicWidth(), 1),
				Math.max(Drawicon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas iconCanvas = new Canvas(utilIcon);
		Drawicon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
		Drawicon.draw(iconCanvas);
    	utilIcon = scaleBitmap(utilIcon, 100, 100);
    	BitmapDrawable DrawRzIcon = new BitmapDrawable( utilIcon );
    	String title = ((AppItem) appEntries.get(selectedPosition)).getLabel();
		new AlertDialog.Builder(this).setIcon(DrawRzIcon).setInverseBackgroundForced(true)
				.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The package is looked up at click time from selectedPosition.
						PackageInfo pack = ((AppItem) appEntries.get(selectedPosition)).packageInfo;
						switch (item) {
							case 0:
								// Launch only if the package has a launcher intent; otherwise the
								// click does nothing.
								Intent launch = packageManager.getLaunchIntentForPackage(pack.packageName);
								if (launch != null) {
									startActivity(launch);
								}
								break;
							case 1:
								Intent shareIntent = new Intent(Intent.ACTION_SEND);
								shareIntent.setType("*/"+"*");
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("file://" + pack.applicationInfo.sourceDir));
								startActivity(Intent.createChooser(shareIntent,
										getResources().getString(R.string.menu_share)));
								break;
							case 2:
								startUpload(0);
								break;
							case 3:
								// ACTION_DELETE on a package: URI asks the system uninstaller to
								// remove the app.
								Uri packageUri = Uri.parse("package:" + pack.packageName);
								startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
								break;
							case 4:
								// Creates the directory, adds the separator and copies to
								// <backupPath><packageName>.apk synchronously on the UI thread.
								new File(backupPath).mkdirs();
								if (!backupPath.endsWith("/")) {
									backupPath += "/";
								}
								copyFile(new File(pack.applicationInfo.sourceDir),
										new File(backupPath + pack.packageName + ".apk"));
								break;
							case 5:
								// Details show package name, versionName and APK path, one per
								// line.
								new AlertDialog.Builder(XpackageManager.this)
										.setTitle(R.string.app_menu_attribute)
										.setMessage(pack.packageName + "\n" + pack.versionName
												+ "\n" + pack.applicationInfo.sourceDir)
										.setPositiveButton(R.string.dialog_ok, null).show();
								break;
							case 6:
								createShortcut();
								break;

							default:
								break;
						}
					}
				}).create().show();
	}

	/**
	 * Records the event, then asks for confirmation; OK shows a toast and finishes, Cancel does
	 * nothing.
	 */
	public void confirmExit() {
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_11);

		AlertDialog.Builder exit = new AlertDialog.Builder(this);

		exit.setTitle(R.string.existnotice);
		exit.setIcon(R.drawable.exit);
		exit.setMessage(R.string.existmessage);
		exit.setPositiveButton(R.string.existok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(XpackageManager.this,
								R.string.exittoast, Toast.LENGTH_LONG).show();
						finish();

					}
				});
		exit.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

	/**
	 * While loading, no menu action runs and message 3 is posted instead. Every path returns true,
	 * marking the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if(loading){
			uiHandler.sendEmptyMessage(3);
		}
		else{
			Intent i;
			switch (id) {
			case REFRESH:
				refreshPackages(1);
				break;
			case ONE_KEY_BACKUP:
				MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_24);
				showOneKeyBackupDialog();
				break;
			case FIND_APPS:
				showFindAppsDialog();
				break;
			case TELL_YOUR_FRIENDS:
				MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_09);
				Intent it = new Intent(android.content.Intent.ACTION_SEND);
				it.putExtra(android.content.Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_message));
				it.setType("text/plain");
				startActivity(Intent.createChooser(it,
						getResources().getString(R.string.share_lable)));
				break;
			case SETTINGS:
				 i = new Intent();
				 i.setClass(this, NewSettingActivity.class);
				 startActivityForResult(i, 0);
				break;
			// Both the show and hide items toggle; onPrepareOptionsMenu makes only the one
			// matching the current state visible.
			case SHOW_TOOL_BAR:
				toggleToolsBar();
				break;
			case HIDE_TOOL_BAR:
				toggleToolsBar();
				break;
			case EXIT:
				confirmExit();
				break;
			case ABOUT:
				// The about dialog receives uiHandler.
				new AboutAppDialog(this, uiHandler);
				break;
			case UPLOAD_MANAGEMENT:
				i = new Intent(this, ManageUploadsActivity.class);
				i.putExtra("page", 1);
				startActivity(i);
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Only request code 20 with result code 200 opens the upload dialog over the paths gathered by
	 * startUpload; other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 20:
			if (resultCode == 200) {
				Log.i("XpackageManager", "intentUpload");

				new AlertUploadDialog(this, uploadPaths);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Turns PackageInfo entries into sorted AppItems and caches them through ApkListStorage when
	 * non-empty; null input gives an empty list. Synchronized on the activity, the same lock as
	 * copyFile.
	 */
	public synchronized ArrayList buildEntries(List packages) {
		ArrayList appEntries_temp = new ArrayList();
		PackageManager pm = packageManager;
		if (packages != null) {
			// a removed entry shifts the next one to the same index
			for (int i = 0; i < packages.size();) {
				PackageInfo p = (PackageInfo) packages.get(i);

				// A package counts as system when its APK path starts with /system.
				boolean isSystemPackage = p.applicationInfo.sourceDir
						.startsWith("/system");
				switch (filterMode) {
				case 1: // user applications only
					if (isSystemPackage) {
						packages.remove(p);
						continue;
					}
					break;
				case 0: // system applications only
					if (!isSystemPackage) {
						packages.remove(p);
						continue;
					}
					break;
				default:
					// all applications
					break;
				}

				String label = pm.getApplicationLabel(p.applicationInfo).toString();
				Drawable icon = pm.getApplicationIcon(p.applicationInfo);
				AppItem entry = new AppItem(icon, label, (PackageInfo) packages.get(i));
				appEntries_temp.add(entry);
				i++;
			}

			// Sorts by AppItem's natural ordering, so AppItem must implement Comparable.
			Collections.sort(appEntries_temp);

			// cache the application list locally
			if(appEntries_temp != null && appEntries_temp.size() > 0){
				Log.i("pkgdev","apk list save to loacl file");
				ApkListStorage.save(appEntries_temp);
			}
		}
		return appEntries_temp ;
	}


	/**
	 * Example: dx 300, dy 100 gives atan(1/3) about 0.32, so horizontal; dx 100, dy 100 gives
	 * 0.785, so not. With dx 0 the division yields infinity (atan is pi/2) or NaN, and both fail
	 * the test.
	 */
	public boolean isHorizontalFling(final MotionEvent e1, final MotionEvent e2) {
		float x = e1.getX() - e2.getX();
		float y = e1.getY() - e2.getY();
		// Returns true when the absolute angle of the displacement from the horizontal is below 0.6 radians.
		double angle = Math.abs(Math.atan(y / x));
		if (angle < 0.6) {

			return true;
		}
		return false;

	}

	/**
	 * onDown returns false, so the detector does not claim the down event and the views keep
	 * scrolling and clicking; only a recognised fling consumes its event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Two thirds of the display width in pixels, e.g. 320 on a 480-pixel-wide screen.
	 */
	public int getFlingThreshold() {
		// get display metrics
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		return displayMetrics.widthPixels * 2 / 3;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * A fling toggles the toolbar when the horizontal travel exceeds the threshold in either
	 * direction and the path is shallow. Example on a 480-pixel screen: x 400 to 50 travels 350,
	 * above 320, so the toolbar toggles.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		System.out.println("onFling----->>>");
		int flingThreshold = getFlingThreshold();
		if ((e1.getX() - e2.getX()) > flingThreshold && isHorizontalFling(e1, e2)) {

			toggleToolsBar();

			return true;
		} else if ((e1.getX() - e2.getX()) < -flingThreshold
				&& isHorizontalFling(e1, e2)) {


			toggleToolsBar();
			return true;
		}
		return false;
	}

	/**
	 * Ignored while loading. When the launching intent carries an "intent" extra whose action is
	 * GET_CONTENT, the click returns the APK's file URI to the parent activity and finishes;
	 * otherwise it toggles a check in grid checkbox mode or opens the app menu.
	 */
	@Override
	public void onItemClick(AdapterView listView, View view, int position,
			long id) {
		if(!loading){
			Intent current = getIntent();
			String action = "";
			Bundle extras;
			if (((extras = current.getExtras()) != null)&&(extras.getParcelable("intent")!=null)) {
				Intent caller = (Intent) extras
						.getParcelable("intent");
				action = caller.getAction();
			}
			// action stays "" without the extra and getAction may return null, hence the null
			// check before equals.
			if (action != null&&action.equals(Intent.ACTION_GET_CONTENT)) {
				Intent caller = (Intent) extras.getParcelable("intent");
				caller.setData(Uri.fromFile(new File(((AppItem) appEntries.get(position)).packageInfo.applicationInfo.sourceDir)));
				this.getParent().setResult(RESULT_OK, caller);
				finish();

			} else {
				PackageInfo packageInfo = ((AppItem) appEntries.get(position)).packageInfo;
				if ((gridShown) && (toolsBar != null)
						&& (toolsBar.getVisibility() == View.VISIBLE)) {
					// Toggles membership in the shared checked set, then redraws the grid so the
					// checkbox state updates.
					if (listAdapter.checkedPackages.contains(packageInfo)) {
						listAdapter.checkedPackages.remove(packageInfo);
					} else {
						listAdapter.checkedPackages.add(packageInfo);
					}
					gridAdapter.notifyDataSetChanged();

				} else {
					selectedPosition = position;
					showAppMenu();

				}
			}
		}
	}

	/**
	 * Opens the same per-app menu as a plain click, whatever the toolbar state.
	 */
	@Override
	public boolean onItemLongClick(AdapterView listView, View view,
			int position, long id) {
		selectedPosition = position;
		showAppMenu();
		// Consumed, so the long press is not also handled as a normal click.
		return true;
	}

	/**
	 * Back while loading only posts message 3. Otherwise the first press arms exitPending and
	 * shows a toast, and a second press while armed clears the stored token and finishes. Search
	 * opens LocalSearch, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loading) {
				uiHandler.sendEmptyMessage(3);
			} else if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, R.string.exist_last_toast,
						Toast.LENGTH_LONG).show();
				// A second press counts only while the toast is up.
				timer.schedule(new ResetFlagsTask(this), 3500);
			} else {

				exitPending = false;
				TokenAuthorization.clearToken(this);
				XpackageManager.this.finish();
			}


		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			LocalSearch.launch(this);
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The panel is a separate window, so it is removed whenever the activity pauses.
	 */
	@Override
	protected void onPause() {
		hideInitDialog();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The sdCardPath fallback matches the onCreate default. A "backup" extra from the
		// launching intent still takes precedence.
		String extraBackupPath = getIntent() != null ? getIntent().getStringExtra("backup") : null;
		backupPath = extraBackupPath != null ? extraBackupPath
				: prefs.getString("commonbackuppath",sdCardPath+"/"+"dsmbackups"+"/"+"app");
		// Rereading the preference here picks up any change to commonbackuppath made while the
		// activity was paused.
		defaultBackupPath = prefs.getString("commonbackuppath",sdCardPath+"/"+"dsmbackups"+"/"+"app");
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP2_03);
		// Re-adds the panel removed in onPause if the package load is still running.
		if(loading){
			showInitDialog();
		}
		super.onResume();
	}

	/**
	 * The order values 0 to 9 fix menu positions; onPrepareOptionsMenu relies on show-toolbar at
	 * index 2 and hide-toolbar at index 3.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int groupId = 0;
		menu.add(groupId, ONE_KEY_BACKUP, 0,
				R.string.app_menu_onekeybackup)
				.setIcon(R.drawable.onkeybackup);
		menu.add(groupId, FIND_APPS, 1,
				R.string.app_menu_screening)
				.setIcon(R.drawable.screeing);
		menu.add(groupId, SHOW_TOOL_BAR, 2,
				R.string.app_menu_showtoolsbar)
				.setIcon(R.drawable.show_or_hide_toolbar);
		menu.add(groupId, HIDE_TOOL_BAR, 3,
				R.string.app_menu_hidetoolsbar)
				.setIcon(R.drawable.show_or_hide_toolbar);
		menu.add(groupId, TELL_YOUR_FRIENDS, 4,
				R.string.app_menu_tellfriends)
				.setIcon(R.drawable.tell_friends);
		menu.add(groupId, SETTINGS, 5,
				R.string.app_menu_setting)
				.setIcon(R.drawable.settings);
		menu.add(groupId, UPLOAD_MANAGEMENT, 6,
				R.string.upload_management).setIcon(
				android.R.drawable.ic_menu_manage);
		menu.add(groupId, REFRESH, 7,
				R.string.app_menu_refresh)
				.setIcon(R.drawable.menu_refresh);
		menu.add(groupId, EXIT, 8,
				R.string.menu_toolsbar_exit).setIcon(
				R.drawable.menu_exit);
		menu.add(groupId, ABOUT, 9,
				R.string.menu_about).setIcon(
				R.drawable.menu_about);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		touchHelper.unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Shows whichever toolbar item would change the current state and hides the other.
		if (toolsBar.getVisibility() == View.GONE) {
			menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(true);
		} else {
			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(true);
		}

		return true;
	}

	/**
	 * Hiding turns checkboxes off. Showing turns them on, rebuilds the toolbar grid, unchecks
	 * everything and empties checkedPackages, so each show starts with no selection. gridShown
	 * changes only in grid mode.
	 */
	private void toggleToolsBar() {
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_06);
		toolsBar = (LinearLayout) findViewById(R.id.list_apptoolsbar);

		if (toolsBar.getVisibility() == View.VISIBLE) {
			if (gridMode) {
				gridShown = false;
			}
			listAdapter.setShowCheckboxes(false);
			toolsBar.setVisibility(View.GONE);
		} else {
			if (gridMode) {
				gridShown = true;
			}
			listAdapter.setShowCheckboxes(true);
			toolsBar.setVisibility(View.VISIBLE);
			setupToolsBar(this.toolsBar);
			listAdapter.setAllChecked(false);
			listAdapter.notifyDataSetChanged();
			listAdapter.checkedPackages.clear();

		}
	}

	/**
	 * Runs on a backup thread. Each APK is copied to <backupPath><packageName>.apk, so packages
	 * with the same name overwrite earlier copies. The checked-package branch then clears the
	 * selection and backupRunning. An exception stops the loop, resets backupRunning and skips the
	 * completion message.
	 */
	@Override
	public void run() {
		try {
			if (backupAll) {
				Log.i("XpackageManager", appEntries.size()+"");
				for (int i = 0; i < appEntries.size(); i++) {
					Log.i("XpackageManager", i+"");
					String sourceDir = ((AppItem) appEntries.get(i)).packageInfo.applicationInfo.sourceDir;
					File backupDir = new File(backupPath);
					backupDir.mkdirs(); // explicitly create directory

					if (!backupPath.endsWith("/")) {
						backupPath += "/";
					}

					copyFile(new File(sourceDir), new File(backupPath
                            + (((AppItem) (appEntries.get(i))).packageInfo.packageName)
							+ ".apk"));
					Log.i(sourceDir, backupPath
                            + (((AppItem) (appEntries.get(i))).packageInfo.packageName)
							+ ".apk");

				}
			} else {
				for (int i = 0; i < listAdapter.checkedPackages.size(); i++) {
					Log.i("XpackageManager", i+"");
					String sourceDir = ((PackageInfo) (listAdapter.checkedPackages.get(i))).applicationInfo.sourceDir;
					File backupDir = new File(backupPath);
					backupDir.mkdirs(); // explicitly create directory

					if (!backupPath.endsWith("/")) {
						backupPath += "/";
					}

					copyFile(new File(sourceDir),
							new File(backupPath
									+ ((PackageInfo) (listAdapter.checkedPackages.get(i))).packageName
									+ ".apk"));

					Log.i(sourceDir,
							backupPath
									+ ((PackageInfo) (listAdapter.checkedPackages.get(i))).packageName
									+ ".apk");

				}
				listAdapter.checkedPackages.clear();
				backupRunning = false;
			}
			// Reached even if some copies failed, because copyFile reports failure by returning
			// -1, not by throwing.
			backupHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			backupRunning = false;
		}
	}

	// Returns -1 when there is no source file or the copy fails, 0 otherwise
	private synchronized int copyFile(File file1, File file2) {
		FileInputStream fSource = null;
		FileOutputStream fTarget = null;
		int i = -1;

		if (file1 == null) {
			Log.d("XpackageManager", "null");
			return i;
		}
		try {
			Log.d("XpackageManager", "start-- " + file1.getAbsolutePath());
			fSource = new FileInputStream(file1);
			fTarget = new FileOutputStream(file2);
			BufferedInputStream inBuff = new BufferedInputStream(fSource, 8192);
			BufferedOutputStream outBuff = new BufferedOutputStream(fTarget,
					8192);
			// Copies in 8192-byte chunks until read returns -1; an empty source gives an empty
			// target and still counts as success.
			byte abyte0[] = new byte[8192];
			int j = 0;
			do {
				j = inBuff.read(abyte0);
				if (j == -1)
					break;
				outBuff.write(abyte0, 0, j);
			} while (true);
			// Flushing before setting i to 0 means success is reported only once buffered bytes
			// reach the file stream.
			outBuff.flush();
			i = 0;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}

		catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (fSource != null)
					fSource.close();
				if (fTarget != null)
					fTarget.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On failure after the target was opened, the partial copy is deleted; if the target
			// never opened, nothing is deleted.
			if (i != 0 && fTarget != null)
				file2.delete();
		}
		return i;
	}

	/**
	 * Scales each axis independently, so the aspect ratio changes when they differ: 48x48 to
	 * 100x100 uses about 2.083 on both axes, while 50x100 uses 2.0 and 1.0. Filtering is on for
	 * smoother scaling.
	 */
	protected Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
