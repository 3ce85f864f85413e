/*
 * Runs a file browser that lists one directory at a time and can also act as a file, folder or
 * destination picker, chosen by the launch action and kept in requestMode. refreshList stops any
 * earlier ScanThread and starts a new one that reports through uiHandler, and dispatchMessage
 * turns message 500 into onScanResult, which merges folders, files and archives into
 * displayedItems for both the list and the grid adapter. The context menu records contextFile,
 * contextFileName and contextIcon, which dialogs, pickers and onActivityResult read later. Toolbar
 * actions use fileListAdapter.selectedPaths. File, compression and scan work runs on separate
 * threads that report through handlers.
 */
package com.huawei.dsm.filemanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;
import com.huawei.dsm.filemanager.account.login.LoginLogic;
import com.huawei.dsm.filemanager.account.login.TokenAuthorization;
import com.huawei.dsm.filemanager.advanced.GetApkInfoTask;
import com.huawei.dsm.filemanager.ftp.Defaults;
import com.huawei.dsm.filemanager.http.IJetty;
import com.huawei.dsm.filemanager.local.ImagesViewActivity;
import com.huawei.dsm.filemanager.local.bookmark.BookmarkActivity;
import com.huawei.dsm.filemanager.local.util.LayoutUtil;
import com.huawei.dsm.filemanager.search.index.SearchItem;
import com.huawei.dsm.filemanager.search.ui.SearchSelection;
import com.huawei.dsm.filemanager.upload.AlertUploadDialog;
import com.huawei.dsm.filemanager.upload.ManageUploadsActivity;
import com.huawei.dsm.filemanager.upload.util.UploadHelper;
import com.huawei.dsm.filemanager.util.ArchiveUtil;
import com.huawei.dsm.filemanager.util.Credentials;
import com.huawei.dsm.filemanager.util.MenuPopulator;
import com.huawei.dsm.filemanager.util.MimeTypeMap;
import com.huawei.dsm.filemanager.util.MimeTypeParser;
import com.huawei.dsm.filemanager.util.StorageUtil;
import com.huawei.dsm.filemanager.util.compression.zipcls.CompressionTask;
import com.huawei.dsm.filemanager.util.database.FavouritesFileDbHelper;
import com.huawei.dsm.filemanager.util.guide.UpdateIntroDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The file manager.
 * 
 */
public class FileManagerActivity extends
		DistributionLibraryListActivity implements GestureDetector.OnGestureListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int SAFEBOX_DIALOG = 22;
	/**
	 * Dialog ids given to showDialog and matched in onCreateDialog and onPrepareDialog. Together
	 * with SAFEBOX_DIALOG, PROGRESSDIALOG_INITIAL_INSTALL and SHOW_ABOUT, every value differs, as
	 * the switch in onCreateDialog needs, so a new id must take an unused number.
	 */
	private static final int DIALOG_NEW_FOLDER = 1;
	private static final int DIALOG_DELETE = 2;
	private static final int DIALOG_RENAME = 3;
	private static final int DIALOG_SORT = 8;
	private static final int DIALOG_BACKUP = 4;
	private static final int DIALOG_ATTRIBUTE = 5;
	private static final int DIALOG_ZIP = 6;
	private static final int DIALOG_UNZIP = 7;
	private static final int DIALOG_DELETESELECTED = 10;
	private static final int DIALOG_NEW_FILE = 11;
	private static final int DIALOG_RENAME_BACKUP = 12;
	private static final int DIALOG_CREATE_ZIPNAME = 9;
	/**
	 * Building this dialog in onCreateDialog also starts a JettyInitThread that reports to
	 * refreshHandler, so the thread starts when the dialog is first built, not each time it is
	 * shown.
	 */
	private static final int PROGRESSDIALOG_INITIAL_INSTALL = 0;
	private static final int SHOW_ABOUT = 40;

	/**
	 * Request code for startActivityForResult, handled in onActivityResult next to the literal
	 * codes 1 to 6 that the destination pickers send. It equals DIALOG_SORT, but the two never
	 * meet, because request codes and dialog ids are compared in separate switches.
	 */
	private static final int PREVIEW_RESULT = 8;
	/**
	 * For this request, onActivityResult treats a result code of 200, not RESULT_OK, as success
	 * and then offers pendingUploads in an AlertUploadDialog.
	 */
	private static final int INTENT_UPLOAD_RESULT = 20;

	// ===========================================================
	// Fields
	// ===========================================================

	public static boolean sActive;
	static boolean isInitialized = false;

	/**
	 * Static cancel flag shared by every instance and thread. The loops in copyDirectory and
	 * copyRecursive stop between entries once it is true. copyFileOrFolder clears it before each
	 * copy, and onDestroy sets it when the pick button is hidden.
	 */
	public static boolean copyCancelled = false;
	/** Whether the toolbar's select-all ticked every row. */
	static boolean allSelected = false;
	/**
	 * True when launched to pick a directory or a search destination. The back key then finishes
	 * at once, onItemChosen does not toggle grid selections, and pickFileResult,
	 * completeSearchCopy and completeBatchSearch clear it before finishing.
	 */
	private boolean isPickMode;

	/**
	 * Counts directory levels entered by tapping. onItemChosen and onListItemClick add one per
	 * folder, navigateUp subtracts one down to zero, navigateTo resets it, and onCreate starts it
	 * at 2 or at the saved value. The back key walks up only while it is above zero, and
	 * isSystemProtected lets everything through once it reaches 2.
	 */
	private int stepsBack;
	private EditText directoryText;
	private EditText fileNameInput;
	private Button pickButton;
	private ImageButton directoryPickButton;
	private LinearLayout directoryButtons;
	private LinearLayout directoryInput;

	private TextView emptyText;
	private ProgressBar scanProgress;

	/** file path stack **/
	private Stack<String> pathStack;

	/**
	 * Directory on screen; every row name from the adapters is resolved against it. It holds an
	 * empty path until onCreate calls changeDirectory.
	 */
	File currentDirectory = new File("");
	/**
	 * Directory left by the last changeDirectory. onScanResult passes it to selectFileInList, so
	 * after going up, the folder just left is selected.
	 */
	private File previousDirectory;
	/**
	 * First visible row. refreshList takes it from whichever of grid and list is on screen, or
	 * sets it to 0 after a directory change, and onScanResult reapplies it to both views.
	 */
	private int scrollPosition;

	/**
	 * Rows handed to both adapters, ordered folders, then files, then archives, with dot-names
	 * removed when hidden. refreshList clears it in place before a new scan.
	 */
	private ArrayList<IconifiedText> displayedItems = new ArrayList<IconifiedText>();

	/**
	 * Per-kind results of the last scan. onScanResult replaces them with the ScanResult lists, and
	 * refreshList clears them.
	 */
	List<IconifiedText> fileEntries = new ArrayList<IconifiedText>();
	List<IconifiedText> archiveEntries = new ArrayList<IconifiedText>();
	List<IconifiedText> folderEntries = new ArrayList<IconifiedText>();

	/**
	 * Absolute external-storage path set by initSdCardPath. rebuildBreadcrumbs draws an icon for
	 * the segment equal to it, each ScanThread receives it, and backup paths are built under it in
	 * dsmbackups/file.
	 */
	public String sdCardPath = "";
	private MimeTypeMap mimeTypeMap;
	/**
	 * Running directory scan, if any. refreshList sets stopRequested on the old one before
	 * starting the next, onScanResult drops the reference when a result arrives, and onDestroy
	 * asks it to stop.
	 */
	private ScanThread scanThread;

	/**
	 * Row last chosen from the context menu, set in onContextItemSelected. Dialogs, the
	 * single-item pickers (request codes 1 to 3), uploadSelected(0) and onSaveInstanceState read
	 * it later, so it must be set before those run.
	 */
	File contextFile = new File("");
	String contextFileName;
	private Drawable contextIcon;
	private Thread initThread;
	ProgressDialog initDialog;
	ProgressDialog loadingDialog;
	/**
	 * Absolute paths waiting to upload. uploadSelected fills it and empties all of it when any
	 * entry is a directory; the upload branch of onActivityResult hands it to AlertUploadDialog.
	 */
	ArrayList<String> pendingUploads = new ArrayList<String>();

	private LayoutUtil layoutUtil;

	/**
	 * Index of the chosen entry in R.array.dialog_sort_en. It is shown as the checked item of the
	 * sort dialog and passed to each new ScanThread, so a change appears only after the next
	 * refreshList.
	 */
	private int sortMode = 0;

	/**
	 * Sort Ascending : true or descending : false
	 */
	boolean sortAscending = true;

	/**
	 * Set by changeDirectory so the next refreshList starts the new directory at row 0;
	 * refreshList clears it once the scan has started.
	 */
	private boolean resetScroll = false;
	/**
	 * True while the toolbar is open with the grid on screen. onItemChosen then treats a grid tap
	 * as a selection toggle instead of opening the item.
	 */
	private boolean inGridMode = false;
	GridView gridView;

	/**
	 * Taken from the WRITEABLE_ONLY extra in the picker launch modes, false otherwise, and passed
	 * to every ScanThread.
	 */
	private boolean writeableOnly;

	/**
	 * When true, the grid is on screen, as onScanResult and onResume show. toggleListGrid reads it
	 * the other way round, as the mode to leave, and onCreate flips it right after calling
	 * toggleListGrid.
	 */
	Boolean isListMode = false;

	LinearLayout listMainLayout;

	private GestureDetector gestureDetector;
	/**
	 * Launch mode chosen in onCreate from the intent action: 1 plain browsing, 2 PICK_FILE, 3
	 * PICK_DIRECTORY, 4 BACKUP_DIRECTORY, 5 PICK_SEARCH_MOVE_DIRECTORY, 6
	 * PICK_SEARCH_COPY_DIRECTORY, 7 and 8 the move and copy _BATCH forms. changeDirectory,
	 * pickFileResult, completeSearchCopy, completeBatchSearch and refreshList (directories only in
	 * mode 3) branch on it.
	 */
	int requestMode;
	PackageInfo packageInfo = null;

	/**
	 * Created in onCreate and given to each ScanThread; the per-message handling lives in
	 * dispatchMessage.
	 */
	private Handler uiHandler;
	/**
	 * Handed to the JettyInitThread that onCreateDialog starts for PROGRESSDIALOG_INITIAL_INSTALL.
	 */
	private Handler refreshHandler = new ProgressHandler(this);
	/**
	 * Registered in onCreate for the refresh and action_encrypt_finished actions, and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new ActionReceiver(this);
	String zipDefaultName;
	String selectedName;

	/**
	 * Parallel icon and label arrays for the toolbar grid. onCreate builds both with the same
	 * fifteen entries in the same order, and index 7 is the list/tile entry that onResume rewrites
	 * to match the display.
	 */
	int[] toolbarIcons;
	int[] toolbarLabels;
	/**
	 * Only the latest compression task is tracked; zipFile, unzipFile and compressFiles cancel it
	 * if it is still running before replacing it.
	 */
	CompressionTask compressionTask;
	ListView listView;

	/**
	 * Set when a file is handed to the safebox as an activity; onResume then reloads the listing
	 * once and clears it.
	 */
	boolean returnedFromSafebox = false;

	/**
	 * Path of the directory passed in the launch intent's file extra, empty otherwise. When the
	 * current directory equals it, back and navigateUp finish the activity instead of going
	 * higher.
	 */
	private String rootPath = "";
	/**
	 * A typed path that did not exist. applyTypedDirectory uses it to close the path input when
	 * the same missing path is entered twice.
	 */
	private File pendingDirectory = null;

	SharedPreferences settings;

	String lastPath;

	FileItem fileItem;

	/**
	 * Double-press exit. The first back press with stepsBack at zero sets this and schedules a
	 * ResetFlagTask on timer 2000 ms later, and a second press while it is still true exits.
	 */
	Boolean backPressedOnce = false;
	Timer timer = new Timer();
	TimerTask timerTask = new ResetFlagTask(this);
	private boolean firstRun = true;
	DialogInterface.OnClickListener dialogClickListener = new NoOpListener4(this);
	/**
	 * compressHandler receives progress from every CompressionTask; copyHandler is shared with
	 * LayoutUtil and AboutAppDialog.
	 */
	private Handler compressHandler = new CompressHandler(this);
	private Handler copyHandler = new UpdateHandler(this);

	/**
	 * Asks for a move destination for the context file under request code 1, starting in the
	 * current directory and asking for writable folders only. onActivityResult passes the pick to
	 * transferItems with operation 6.
	 */
	private void pickMoveDestination() {
		final Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		intent.putExtra("org.openintents.extra.TITLE",
				getString(R.string.move_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT",
				getString(R.string.move_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Like pickMoveDestination, with copy wording and request code 2. The result goes to
	 * transferItems with operation 5 without a null check there, since transferItems itself
	 * returns quietly on a null destination.
	 */
	private void pickCopyDestination() {
		final Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		intent.putExtra("org.openintents.extra.TITLE",
				getString(R.string.copy_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT",
				getString(R.string.copy_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 2);
	}
	/**
	 * Asks for a backup destination for the context file under request code 3. When this activity
	 * itself receives the BACKUP_DIRECTORY action, onCreate answers at once with a path under
	 * sdCardPath/dsmbackups/file.
	 */
	final void backupToDirectory() {
		final Intent intent = new Intent("org.openintents.action.BACKUP_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		Log.i("Bkim", "data=" + ArchiveUtil.toUri(currentDirectory));
		intent
				.putExtra("org.openintents.extra.TITLE", getString(R.string.copy_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT", getString(R.string.copy_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 3); // request code
	}
	/**
	 * Ends a search-launched single pick in the current directory. Mode 5 renames the launch
	 * intent's file into it, mode 6 copies it under a free name from uniqueCopyFile, and nothing
	 * happens when the folder or the free name resolves to null. Each path shows its own toast,
	 * and unlike completeBatchSearch, no result is set before finishing.
	 */
	final void completeSearchCopy() {
		final Intent data = getIntent();
		final File folder = currentDirectory;
		if (requestMode == 5) {
			final File file = com.huawei.dsm.filemanager.util.ArchiveUtil
					.toFile(data.getData());
			// The folder is converted to a Uri and back so that ArchiveUtil applies its own File
			// conversion; a null from it skips the operation.
			final File folderFile = com.huawei.dsm.filemanager.util.ArchiveUtil
					.toFile(com.huawei.dsm.filemanager.util.ArchiveUtil
							.toUri(folder));
			if (folderFile != null) {
				moveFile(file, com.huawei.dsm.filemanager.util.ArchiveUtil
						.childFile(folderFile, file.getName()));
			}

		}
		else if (requestMode == 6) {
			final File file = com.huawei.dsm.filemanager.util.ArchiveUtil
					.toFile(data.getData());
			final File folderFile = com.huawei.dsm.filemanager.util.ArchiveUtil
					.toFile(com.huawei.dsm.filemanager.util.ArchiveUtil
							.toUri(folder));
			if (folderFile != null) {
				final File file2 = uniqueCopyFile(this, folderFile, file
						.getName());
				if (file2 != null) {
					copyFileOrFolder(file, file2);
				}
			}

		}
		isPickMode = false;
		finish();
	}
	
	/**
	 * Batch form of completeSearchCopy. Each SearchItem in the static
	 * SearchSelection.selectedItems is rebuilt from its path and name, then moved (mode 7) or
	 * copied under a free name (mode 8) into the current directory, with one toast per item. It
	 * then returns RESULT_OK with the launch intent.
	 */
	final void completeBatchSearch() {
		final Intent data = getIntent();
		final File folder = currentDirectory;
		if (requestMode == 7) {
			for (int i = 0; i < SearchSelection.selectedItems.size(); i++) {
				final SearchItem s = (SearchItem) SearchSelection.selectedItems.get(i);
				final File sf = new File(s.getPath(), s.getName());
				final File s2 = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(com.huawei.dsm.filemanager.util.ArchiveUtil
								.toUri(folder));
				if (s2 != null) {
					moveFile(sf, com.huawei.dsm.filemanager.util.ArchiveUtil
							.childFile(s2, sf.getName()));
				}
			}
			

		}
		else if (requestMode == 8) {
			for (int i = 0; i < SearchSelection.selectedItems.size(); i++) {
				final SearchItem s = (SearchItem) SearchSelection.selectedItems.get(i);
				final File sf = new File(s.getPath(), s.getName());
				final File s2 = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(com.huawei.dsm.filemanager.util.ArchiveUtil
								.toUri(folder));
				if (s2 != null) {
					final File file2 = uniqueCopyFile(this, s2, sf.getName());
					if (file2 != null) {
						copyFileOrFolder(sf, file2);
					}

				}
			}

		}
		setResult(RESULT_OK, data);
		isPickMode = false;
		finish();
	}
	
	/**
	 * Shows UpdateIntroDialog while show_update_intro is true, which is the default, and writes
	 * false right away. The intro therefore appears once, whatever the user does with it.
	 */
	private void showUpdateIntro() {
		final SharedPreferences prefs = getSharedPreferences(Defaults
				.getSettingsName(), 0);
		final boolean show = prefs.getBoolean("show_update_intro", true);
		if (show) {
			final UpdateIntroDialog dialog = new UpdateIntroDialog(this);
			dialog.show();
			getSharedPreferences(Defaults.getSettingsName(),
					0).edit().putBoolean(
					"show_update_intro", false).commit();
		}
	}

	/**
	 * Inflates the shared name-entry layout and attaches a FileNameWatcher that reports name
	 * clashes in the dumplicatefilename view. Every caller in this class passes a null hint.
	 */
	private View createNewFolderView(final LayoutInflater inflater,
			String hintName) {
		final View newFolderView = inflater.inflate(
				R.layout.dialog_new_folder, null);
		final TextView duplicateText = (TextView) newFolderView
				.findViewById(R.id.dumplicatefilename);
		final EditText edittext = (EditText) newFolderView
				.findViewById(R.id.foldername);
		edittext.addTextChangedListener(new FileNameWatcher(this, hintName,
				duplicateText));
		return newFolderView;
	}

	/**
	 * Builds the context-menu header from the row's text and icon.
	 */
	private View createContextHeader(final IconifiedText icon) {
		final LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.menu_head_info, null);
		final TextView text = (TextView) view
				.findViewById(R.id.menu_head_title);
		text.setText(icon.getText());
		final ImageView image = (ImageView) view
				.findViewById(R.id.menu_head_icon);
		image.setImageDrawable(icon.getIcon());

		return view;
	}

	/**
	 * Static forwarder that takes the activity as an argument, so code outside this class can
	 * reach the private method. The other static methods whose first argument is an activity work
	 * the same way.
	 */
	static String sanitizeName(FileManagerActivity activity, String name) {
		return activity.sanitizeName(name);
	}

	/**
	 * Sets the maximum before the progress because ProgressBar clamps progress to the current
	 * maximum; in the other order, a position above the old maximum would be cut.
	 */
	private void setProgress(final int position, final int max) {
		scanProgress.setMax(max);
		scanProgress.setProgress(position);
	}

	/**
	 * Message 500 carries a finished ScanResult, 501 a progress step with position in arg1 and
	 * maximum in arg2, 502 asks to redraw the visible rows, and 503 shows the progress bar from
	 * zero. Other codes are ignored.
	 */
	private void dispatchMessage(final Message msg) {
		switch (msg.what) {
		case 500:
			onScanResult((ScanResult) msg.obj);
			break;
		case 501:
			setProgress(msg.arg1, msg.arg2);
			break;
		case 502:
			refreshViews();
			break;
		case 503:
			scanProgress.setVisibility(View.VISIBLE);
			scanProgress.setProgress(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the toolbar grid inside the given layout to iconAdapter and ToolbarItemClickListener;
	 * toggleDirectoryBar calls it each time the toolbar opens.
	 */
	private void setupGridView(View v) {
		final GridView grid = (GridView) v.findViewById(R.id.toolbar_grid);
		grid.setOnItemClickListener(new ToolbarItemClickListener(this));
		grid.setAdapter(iconAdapter);
	}
	/**
	 * onCreate creates iconAdapter. The two file adapters are created by the first onScanResult
	 * and stay null until then, which is why many methods test them for null.
	 */
	BaseAdapter iconAdapter;
	FileListAdapter fileGridAdapter;
	CheckableFileListAdapter fileListAdapter;

	static void uploadSelected(FileManagerActivity activity, int mode) {
		activity.uploadSelected(mode);
	}

	static void dispatchMessage(FileManagerActivity activity, Message msg) {
		activity.dispatchMessage(msg);
	}

	static void zipFile(FileManagerActivity activity, String source, String target) {
		activity.zipFile(source, target);
	}

	static void compressFiles(FileManagerActivity activity, String name, ArrayList paths, String target) {
		activity.compressFiles(name, paths, target);
	}

	static void showToastUnless(FileManagerActivity activity, String s, boolean flag) {
		activity.showToastUnless(s, flag);
	}

	static void navigateUp(FileManagerActivity activity, boolean showMessage) {
		activity.navigateUp(showMessage);
	}

	/**
	 * Applies a finished scan. It merges the three lists, hides dot-names unless show_point_file
	 * is set, and creates the adapters on the first call or points them at currentDirectory
	 * afterwards. It feeds the same rows to both adapters, restores the scroll position and shows
	 * grid or list per isListMode. It ends by reselecting previousDirectory, refreshing the path
	 * display and hiding both progress indicators.
	 */
	private void onScanResult(final ScanResult result) {
		scanThread = null;
		folderEntries = result.folderEntries;
		fileEntries = result.fileEntries;
		archiveEntries = result.archiveEntries;

		this.displayedItems.clear();
		this.displayedItems.ensureCapacity(folderEntries.size()
				+ fileEntries.size() + archiveEntries.size());

		addAllItems(this.displayedItems, folderEntries);
		addAllItems(this.displayedItems, fileEntries);
		addAllItems(this.displayedItems, archiveEntries);

		// if don't show point file,delete all items start with '.'
		boolean showPointFile = settings.getBoolean("show_point_file", false);
		if (!showPointFile) {
			// Walks backwards so each removal only shifts entries already checked. For labels [.a,
			// b, .c] it removes index 2, then index 0, leaving [b].
			for (int i = displayedItems.size() - 1; i >= 0; i--) {
				if (displayedItems.get(i).getLabel().startsWith(".")) {
					this.displayedItems.remove(i);
				}
			}
		}

		if (this.fileListAdapter == null) {
			this.fileListAdapter = new CheckableFileListAdapter(this, currentDirectory);
			this.fileListAdapter.setThumbnailLoader(layoutUtil);
		} else {
			this.fileListAdapter.setCurrentDirectory(currentDirectory);
		}

		// The grid adapter is built around fileListAdapter, and both are created once here and
		// then only repointed at the new directory.
		if (this.fileGridAdapter == null) {
			this.fileGridAdapter = new FileListAdapter(this, currentDirectory,
					fileListAdapter);
			this.fileGridAdapter.setThumbnailLoader(layoutUtil);
		} else {
			this.fileGridAdapter.setDirectory(currentDirectory);
		}

		this.fileGridAdapter.setItems(displayedItems, getListView()
				.hasTextFilter());
		this.fileGridAdapter.notifyDataSetChanged();
		gridView.setAdapter(fileGridAdapter);
		gridView.setSelection(scrollPosition);

		this.fileListAdapter.setItems(displayedItems, getListView()
				.hasTextFilter());
		this.fileListAdapter.notifyDataSetChanged();
		this.setListAdapter(fileListAdapter);
		getListView().setSelection(scrollPosition);

		// update mode
		if (isListMode) {
			// With the grid showing, the ListView's adapter is cleared while the activity keeps
			// fileListAdapter; toggleListGrid sets it again when switching to the list.
			this.listView.setAdapter(null);
			gridView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
		}

		getListView().setTextFilterEnabled(true);
		selectFileInList(previousDirectory);
		updateDirectoryInput();
		setProgressBarIndeterminateVisibility(false);
		scanProgress.setVisibility(View.GONE);
	}

	/**
	 * Copies bytes in 5120-byte chunks until read returns -1, creating or truncating the target,
	 * so an empty source yields an empty target. The method is synchronized on the class, so
	 * copies from different threads run one at a time. The outer finally blocks close the raw
	 * streams even when the buffered ones throw.
	 */
	public static synchronized void copyFile(File source, File target)
			throws IOException {
		FileInputStream input = new FileInputStream(source);
		try {
			BufferedInputStream bufferedInput = new BufferedInputStream(input);
			FileOutputStream output = new FileOutputStream(target);
			try {
				BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
				byte[] buffer = new byte[5120];
				int read;
				while ((read = bufferedInput.read(buffer)) != -1) {
					bufferedOutput.write(buffer, 0, read);
				}
				bufferedOutput.flush();
				bufferedInput.close();
				bufferedOutput.close();
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	/**
	 * Copies a tree only when mkdirs creates the target, so an existing target directory receives
	 * nothing. Entries are visited in listFiles order: files are copied, subdirectories recursed
	 * into, and copyCancelled is checked before each entry.
	 */
	public static void copyDirectory(String sourcePath, String targetPath)
			throws IOException {
		if (new File(targetPath).mkdirs()) {
			File[] files = new File(sourcePath).listFiles();
			for (int i = 0; i < files.length && !copyCancelled; i++) {
				if (files[i].isFile()) {
					copyFile(files[i], new File(new File(targetPath)
							.getAbsolutePath()
							+ File.separator + files[i].getName()));
				}
				if (files[i].isDirectory()) {
					copyDirectory(sourcePath + "/" + files[i].getName(),
							targetPath + "/" + files[i].getName());
				}
			}
		}
	}

	/**
	 * Starts a mode-2 CompressionTask over the given paths into target on a new thread, after
	 * cancelling a running one; progress goes to compressHandler.
	 */
	private void compressFiles(String name, ArrayList paths, String target) {
		if (compressionTask != null && compressionTask.isRunning()) {
			compressionTask.setCancelled(true);
		}
		compressionTask = new CompressionTask(compressHandler, 2);
		compressionTask.setSourceList(paths, target);
		new Thread(compressionTask).start();
	}

	/**
	 * Creates a folder or an empty file with the given name in the current directory. Nothing
	 * happens when storage is full (isLowStorage shows its own toast), and an empty name gives
	 * file_name_error. Success refreshes the list, records an event and shows a toast with the
	 * name.
	 */
	private void createNewItem(String name, boolean isFolder) {
		if (!isLowStorage()) {
			if (!TextUtils.isEmpty(name)) {
				File file = ArchiveUtil.childFile(currentDirectory, name);
				if (isFolder) {
					String created = getResources().getString(
							R.string.had_create_new_folder);
					// mkdirs also creates missing parents, and returns false when the folder
					// already exists, which leads to the error toast.
					if (file.mkdirs()) {
						refreshList();
						MonitorEventInfo.getInstance().recordEvent(
								EventIds.EVENT_GROUP1_01);
						Toast.makeText(this, name + " " + created,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, R.string.error_creating_new_folder,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					String created = getResources().getString(
							R.string.had_create_new_file);
					try {
						// createNewFile returns false when the name is taken and throws
						// IOException when the file cannot be created; both end in the same error
						// toast.
						if (file.createNewFile()) {
							refreshList();
							MonitorEventInfo.getInstance().recordEvent(
									EventIds.EVENT_GROUP1_02);
							Toast.makeText(this, name + " " + created,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, R.string.error_creating_new_file,
									Toast.LENGTH_SHORT).show();
						}
					} catch (Resources.NotFoundException e) {
						Toast.makeText(this, R.string.error_creating_new_file,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(this, R.string.error_creating_new_file,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(this, R.string.file_name_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Appends source to target by index, keeping the folders, files, archives order that
	 * onScanResult builds.
	 */
	private void addAllItems(final List<IconifiedText> target,
			final List<IconifiedText> source) {
		final int s = source.size();
		for (int i = 0; i < s; i++) {
			target.add(source.get(i));
		}
	}

	/**
	 * Binds the path input views the first time they are to be shown; until then, a hide request
	 * changes no views. In both cases the path text or the breadcrumbs are then refreshed.
	 */
	private void showDirectoryInput(final boolean b) {
		if (b && directoryInput == null) {
			initDirectoryInput();
		}
		if (directoryInput != null) {
			directoryInput.setVisibility(b ? View.VISIBLE : View.GONE);
			directoryButtons
					.setVisibility(b ? View.GONE : View.VISIBLE);
		}
		updateDirectoryInput();
	}

	/**
	 * Deletes a tree depth first and stops at the first failure, showing a toast with the path
	 * that could not be removed and returning false. When listFiles returns null, as for a plain
	 * file or an unreadable folder, nothing is deleted and the result is false; findOther is only
	 * passed down.
	 */
	private boolean deleteRecursive(File file, boolean findOther) {
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File child = files[i];
				if (child.isDirectory()) {
					if (!deleteRecursive(child, findOther)) {
						return false;
					}
				} else {
					if (!child.delete()) {
						Toast.makeText(
								this,
								this
										.getString(
												R.string.error_deleting_child_file,
												child.getAbsolutePath()), Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}

			if (!file.delete()) {
				Toast.makeText(
						this,
						this.getString(R.string.error_deleting_folder, file
								.getAbsolutePath()), Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}
		Toast.makeText(
				this,
				this.getString(R.string.error_deleting_folder, file
						.getAbsolutePath()), Toast.LENGTH_SHORT).show();
		return false;
	}

	/**
	 * Drops carriage returns, turns line feeds into spaces and trims; null or empty input gives an
	 * empty string. Example: a, CR, LF, b, space becomes a, LF, b, space, then "a b ", then "a b".
	 */
	private String sanitizeName(final String of) {
		if (TextUtils.isEmpty(of)) {
			return "";
		} else {
			return of.replaceAll("\r", "").replaceAll("\n", " ").trim();
		}
	}

	static void showToast(FileManagerActivity activity, int messageId) {
		activity.showToast(messageId);
	}

	static void unzipFile(FileManagerActivity activity, String source, String target) {
		activity.unzipFile(source, target);
	}

	static void createNewItem(FileManagerActivity activity, String name, boolean isFolder) {
		activity.createNewItem(name, isFolder);
	}

	/**
	 * Starts a mode-0 CompressionTask that archives source into target, after cancelling a running
	 * one.
	 */
	private void zipFile(String source, String target) {
		if (compressionTask != null && compressionTask.isRunning()) {
			compressionTask.setCancelled(true);
		}
		compressionTask = new CompressionTask(compressHandler, 0);
		compressionTask.setArchivePaths(source, target);
		new Thread(compressionTask).start();
	}

	/**
	 * Shows s as a toast unless flag is true.
	 */
	private void showToastUnless(final String s, final boolean flag) {
		if (!flag) {
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * At rootPath the activity finishes. Otherwise stepsBack drops by one, not below zero, and the
	 * parent is opened. At the filesystem root getParent is null, so nothing changes, and the
	 * arrive_last_dir toast appears only when showMessage is true.
	 */
	private void navigateUp(final boolean showMessage) {
		if (!rootPath.equals("")
				&& currentDirectory.getPath().equals(rootPath)) {
			finish();
		} else {
			if (stepsBack > 0) {
				stepsBack--;
			}

			if (currentDirectory.getParent() != null) {
				changeDirectory(currentDirectory.getParentFile());
			} else {
				if (showMessage) {
					Toast.makeText(this, R.string.arrive_last_dir,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Moves by File.renameTo, which the Java library allows to fail, for example across file
	 * systems. The toast names the kind of dst on success and of src on failure, since only the
	 * file that exists afterwards can be asked.
	 */
	private void moveFile(final File src, final File dst) {
		int message;
		if (src.renameTo(dst)) {
			refreshList();
			message = dst.isDirectory() ? R.string.folder_moved
					: R.string.file_moved;
		} else {
			message = src.isDirectory() ? R.string.error_moving_folder
					: R.string.error_moving_file;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts a mode-1 CompressionTask that extracts source into target, after cancelling a running
	 * one.
	 */
	private void unzipFile(String source, String target) {
		if (compressionTask != null && compressionTask.isRunning()) {
			compressionTask.setCancelled(true);
		}
		compressionTask = new CompressionTask(compressHandler, 1);
		compressionTask.setPaths(source, target);
		new Thread(compressionTask).start();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void selectFileInList(final File file) {
		// Selects the first row whose text equals the file's name, scanning the list adapter in
		// order; with no match the selection stays as it was.
		final String filename = file.getName();
		final CheckableFileListAdapter adapter = (CheckableFileListAdapter) getListAdapter();
		final int s = adapter.getCount();
		for (int i = 0; i < s; ++i) {
			final IconifiedText currentFile = (IconifiedText) adapter
					.getText(i);
			final String currentFilename = currentFile.getText();
			if (currentFilename.equals(filename)) {
				getListView().setSelection(i);
				return;
			}
		}
	}

	/**
	 * Stores the display choice in the GridOrList preferences; commit writes synchronously.
	 */
	private void saveGridPreference(boolean flag) {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"GridOrList", Context.MODE_PRIVATE);
		SharedPreferences.Editor sheardPreEditor = sharedPreferences.edit();
		sheardPreEditor.putBoolean("isGrid", flag);
		sheardPreEditor.commit();
	}

	/**
	 * 获取是否显示成格子模式
	 */
	private boolean isGridPreferred() {
		// Defaults to false, so a first launch shows the list.
		return this.getSharedPreferences("GridOrList", Context.MODE_PRIVATE)
				.getBoolean("isGrid", false);
	}

	/**
	 * Returns true, with a toast, when the context file must not be touched. With type -1 and
	 * stepsBack below 2, only paths under /sdcard/ at stepsBack 1 pass; with another type and
	 * stepsBack below 2, only /proc and /sys paths are blocked; from stepsBack 2 on, nothing is
	 * blocked. Example: stepsBack 1, type -1 and /sdcard/a.txt passes, while stepsBack 0 with type
	 * -1 blocks any path.
	 */
	private boolean isSystemProtected(int type) {
		boolean isSystemFile = true;
		String filePath = contextFile.getAbsolutePath();
		if (type == -1 && stepsBack < 2) {
			if (stepsBack == 1 && filePath.startsWith("/sdcard/")) {
				isSystemFile = false;
			}
		} else if (stepsBack < 2) {
			if (!filePath.startsWith("/proc") && !filePath.startsWith("/sys")) {
				isSystemFile = false;
			}
		} else {
			isSystemFile = false;
		}
		if (isSystemFile) {
			Log.d("isSystemFile4Operate", getString(R.string.sys_file_opeart));
			Toast.makeText(this, R.string.sys_file_opeart, Toast.LENGTH_SHORT)
					.show();
		}
		return isSystemFile;
	}

	/**
	 * Builds the new-folder or new-file dialog from one layout, relabelling the field for files;
	 * TransferConfirmListener receives the input and which kind to create.
	 */
	private Dialog createFolderDialog(boolean isFolderFlag) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(
				R.layout.dialog_new_folder, null);
		final EditText input = (EditText) textEntryView
				.findViewById(R.id.foldername);
		int title;
		if (isFolderFlag) {
			title = R.string.create_new_folder;
		} else {
			((TextView) textEntryView.findViewById(R.id.foldernametext))
					.setText(R.string.file_name);
			title = R.string.menu_new_file;
		}
		return new AlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_alert).setTitle(title).setView(
				textEntryView).setPositiveButton(android.R.string.ok,
				new TransferConfirmListener(this, input, isFolderFlag)).create();
	}

	private void showToast(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies a file, or a folder's direct files plus its subfolders through copyDirectory, then
	 * shows a toast with the outcome. A folder target is made with mkdir, so its parent must
	 * exist; if that fails, the method returns without a toast. Any exception switches to
	 * error_copying_file, deletes the target and refreshes if the delete succeeded.
	 */
	private void copyFileOrFolder(File oldFile, File newFile) {
		int message = R.string.file_copied;
		// a new copy: clear the cancel left by an earlier task, as FileTask does
		copyCancelled = false;
		try {
			if (oldFile.isDirectory()) {
				// create the target directory if it does not exist yet
				if (!newFile.exists()) {
					if (!newFile.mkdir()) {
						return;
					}
				}

				File[] childs = oldFile.listFiles();
				for (int i = 0; i < childs.length; i++) {
					if (childs[i].isFile()) {
						copyFile(childs[i], new File(newFile
								.getAbsolutePath()
								+ File.separator + childs[i].getName()));
					}
					if (childs[i].isDirectory()) {
						copyDirectory(oldFile.getAbsolutePath()
								+ File.separator + childs[i].getName(), newFile
								.getAbsolutePath()
								+ File.separator + childs[i].getName());
					}
				}
			} else {
				copyFile(oldFile, newFile);
			}
			message = R.string.file_copied;
			refreshList();
		} catch (Exception e) {
			message = R.string.error_copying_file;
			if (newFile.isDirectory() ? deleteRecursive(newFile, true) : newFile.delete()) {
				refreshList();
			}
		}

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 选中元素上传
	 * 
	 * @param mode
	 *            0: the context file, 1: the selected items
	 */
	private void uploadSelected(final int mode) {

		// Mode 1 adds every selected path; any other mode adds the context file.
		if (mode == 1) {
			pendingUploads.addAll(fileListAdapter.selectedPaths);
		} else {
			pendingUploads.add(contextFile.getAbsolutePath());
		}
		// A single directory aborts the whole upload and empties pendingUploads, including entries
		// added earlier. Only when every entry is a file does the login check run, with
		// UploadAuthCallback continuing afterwards.
		for (int i = 0; i < pendingUploads.size(); i++) {
			File file = new File(pendingUploads.get(i));
			if (file.isDirectory()) {
				Toast.makeText(this,
						getString(R.string.upload_folders_upload_deny), Toast.LENGTH_SHORT)
						.show();
				this.pendingUploads.clear();
				return;
			}
		}
		UploadHelper.ensureLoggedIn(this, new UploadAuthCallback(this));
	}

	/**
	 * Sends the file with ACTION_SEND. .apk files are labelled application/zip, other files get
	 * their type from the MIME map, and with no receiving app a send_not_available toast appears
	 * instead.
	 */
	private void shareFile(final File file) {
		final Intent picker = new Intent();
		picker.setAction(Intent.ACTION_SEND);
		if (file.getName().endsWith(".apk")) {
			picker.setType("application/zip");
		} else {
			picker.setType(this.mimeTypeMap.getMimeType(file.getName()));
		}
		picker.putExtra(Intent.EXTRA_STREAM, ArchiveUtil.toUri(file));

		try {
			startActivity(picker);
			MonitorEventInfo.getInstance().recordEvent(
					EventIds.EVENT_GROUP1_04);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(this, R.string.send_not_available,
					Toast.LENGTH_SHORT).show();
			Log.e("FileManagerActivity", "Email client not installed");
		}
	}

	/**
	 * 刷新gridView,ListView 的界面
	 */
	final void refreshViews() {
		// Notifies only the adapter whose view is visible and whose adapter already exists.
		if (this.listView.getVisibility() == View.VISIBLE
				&& fileListAdapter != null) {
			this.fileListAdapter.notifyDataSetChanged();
		}
		if (gridView.getVisibility() == View.VISIBLE && fileGridAdapter != null) {
			fileGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks up the path input views and wires the pick button; showDirectoryInput calls it on the
	 * first show only.
	 */
	private void initDirectoryInput() {
		directoryInput = (LinearLayout) findViewById(R.id.directory_input);
		directoryText = (EditText) findViewById(R.id.directory_text);
		directoryPickButton = (ImageButton) findViewById(R.id.button_directory_pick);
		directoryPickButton
				.setOnClickListener(new DirectoryPickListener(this));

	}

	/**
	 * Opens the typed path. If it equals the current directory, the input is just hidden. A
	 * missing path is remembered in pendingDirectory and still passed to changeDirectory, which
	 * handles a non-directory per requestMode. Example: entering a missing /x stores and tries it,
	 * and entering /x again clears it and closes the input.
	 */
	final void applyTypedDirectory() {
		File directory = new File(directoryText.getText().toString());

		if (directory.equals(currentDirectory)) {
			showDirectoryInput(false);
		} else {
			// Store this non existing void directory for later use:
			if (pendingDirectory != null && pendingDirectory.equals(directory)) {
				pendingDirectory = null;
				showDirectoryInput(false);
			} else {
				if (!directory.exists()) {
					pendingDirectory = directory;
				}
				changeDirectory(directory);
			}
		}
	}

	/**
	 * When the input is visible, shows the current path in it with the cursor at the end;
	 * otherwise rebuilds the breadcrumb buttons.
	 */
	private void updateDirectoryInput() {
		if (isDirectoryInputVisible()) {
			String path = currentDirectory.getAbsolutePath();
			directoryText.setText(path);
			directoryText.setSelection(path.length());
		} else {
			rebuildBreadcrumbs();
		}
	}

	private boolean isDirectoryInputVisible() {
		return directoryInput != null && directoryInput.getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns the pick as data on the launch intent with RESULT_OK: in mode 2, the typed name
	 * inside the current directory; in mode 3, the current directory itself.
	 */
	final void pickFileResult() {
		File result = null;
		if (this.requestMode == 2) {
			final String filename = fileNameInput.getText().toString();
			result = ArchiveUtil.childFile(currentDirectory
					.getAbsolutePath(), filename);
		} else if (this.requestMode == 3) {
			result = currentDirectory;
		}
		isPickMode = false;
		Intent data = getIntent();
		data.setData(ArchiveUtil.toUri(result));
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Loads the MIME map from R.xml.mimetypes and turns a parse or read failure into a
	 * RuntimeException. The activity stops rather than run with a null map that openFile,
	 * shareFile and the context menu would call. The parser is closed in every case.
	 */
	private void loadMimeTypes() {
		final MimeTypeParser mtp = new MimeTypeParser();
		final XmlResourceParser in = this.getResources().getXml(
				R.xml.mimetypes);

		try {
			this.mimeTypeMap = mtp.parse(in);
		} catch (final XmlPullParserException e) {
			Log.e("FileManagerActivity",
					"PreselectedChannelsActivity: XmlPullParserException", e);
			throw new RuntimeException(
					"PreselectedChannelsActivity: XmlPullParserException");
		} catch (final IOException e) {
			Log.e("FileManagerActivity",
					"PreselectedChannelsActivity: IOException", e);
			throw new RuntimeException(
					"PreselectedChannelsActivity: IOException");
		} finally {
			in.close();
		}

	}

	/**
	 * Builds the breadcrumb row: a home button, then one button per path segment tagged with its
	 * cumulative path, with the segment equal to sdCardPath drawn as an icon. The leading slash
	 * makes dirs[0] empty, hence the loop from 1. Example, with sdCardPath /mnt/sdcard and path
	 * /mnt/sdcard/DCIM: button mnt tagged /mnt, the card icon, then button DCIM tagged
	 * /mnt/sdcard/DCIM.
	 */
	private void rebuildBreadcrumbs() {
		String[] dirs = currentDirectory.getAbsolutePath().split("/");
		directoryButtons.removeAllViews();

		ImageButton home = new ImageButton(this);
		home.setImageResource(R.drawable.home);
		home.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		home.setOnClickListener(new RootClickListener(this));
		directoryButtons.addView(home);

		String combinedPath = "";
		for (int i = 1; i < dirs.length; i++) {
			combinedPath += "/" + dirs[i];

			if (combinedPath.equals(sdCardPath)) {
				ImageButton sdCard = new ImageButton(this);
				sdCard.setImageResource(R.drawable.sdcard);
				sdCard.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sdCard.setOnClickListener(new CurrentDirClickListener(this));
				directoryButtons.addView(sdCard);
			} else {
				Button dir = new Button(this);
				dir.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				dir.setText(dirs[i]);
				dir.setTag(combinedPath);
				dir.setOnClickListener(new TagClickListener(this));
				directoryButtons.addView(dir);
			}
		}
		trimBreadcrumbs();
	}

	/**
	 * When the row's natural width exceeds the display width, a back arrow goes in front. The
	 * entries after it, starting with home, are then removed until the width plus arrow fits or
	 * only the arrow and one entry remain. Example: a 560 px row, a 480 px screen and a 40 px
	 * arrow give 600; removing home (60) leaves 540, and removing a 100 px entry leaves 440, which
	 * fits.
	 */
	private void trimBreadcrumbs() {
		int measure = View.MeasureSpec.UNSPECIFIED;
		directoryButtons.measure(measure, measure);
		int totalLength = directoryButtons.getMeasuredWidth();
		int displaySize = getWindowManager().getDefaultDisplay().getWidth();

		if (totalLength > displaySize) {
			ImageButton scrollLeft = new ImageButton(this);
			scrollLeft.setImageResource(R.drawable.ic_menu_back_small);
			scrollLeft.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			scrollLeft.setOnClickListener(new ToggleClickListener(this));
			directoryButtons.addView(scrollLeft, 0);

			scrollLeft.measure(measure, measure);
			int arrowWidth = scrollLeft.getMeasuredWidth();
			int rightEdge = totalLength + arrowWidth;

			while (rightEdge > displaySize && directoryButtons.getChildCount() > 2) {
				View child = directoryButtons.getChildAt(1);
				int childWidth = child.getMeasuredWidth();
				rightEdge -= childWidth;
				directoryButtons.removeViewAt(1);
			}
		}
	}

	/**
	 * Reads the external storage path once, in onCreate.
	 */
	private void initSdCardPath() {
		this.sdCardPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

	}

	/**
	 * The check used by most context-menu actions, with type -1.
	 */
	final boolean isSystemFile() {
		return isSystemProtected(-1);
	}

	/**
	 * Shows or hides the toolbar layout. Hiding turns the row checkboxes off; showing turns them
	 * on, binds the toolbar grid and empties selectedPaths, so each toolbar session starts with
	 * nothing selected. inGridMode follows the toolbar only while the grid is on screen.
	 */
	private void toggleDirectoryBar() {
		listMainLayout = (LinearLayout) findViewById(R.id.list_main);
		if (listMainLayout.getVisibility() == View.VISIBLE) {
			if (isListMode) {
				inGridMode = false;
			}
			listMainLayout.setVisibility(View.GONE);
			fileListAdapter.setCheckable(false);
		} else {
			if (isListMode) {
				inGridMode = true;
			}
			listMainLayout.setVisibility(View.VISIBLE);
			fileListAdapter.setCheckable(true); // 显示选择框

			// 设置GridView数据
			setupGridView(listMainLayout);

			fileListAdapter.selectedPaths.clear(); // 清空选中的ITEM
		}
	}

	/**
	 * Switches between list and grid, looking up the views if needed and carrying the first
	 * visible position over so the user stays near the same rows, then saves the choice. An
	 * adapter is set only on a view that has none, since onScanResult may have cleared the list's
	 * adapter.
	 */
	final void toggleListGrid() {
		if (isListMode) {
			inGridMode = false;
			if (this.listView == null) {
				this.listView = (ListView) findViewById(android.R.id.list);
			}
			if (gridView == null) {
				gridView = (GridView) findViewById(R.id.grid);
			}
			gridView.setVisibility(View.GONE);
			int index = gridView.getFirstVisiblePosition();
			if (this.listView.getAdapter() == null) {
				this.listView.setAdapter(fileListAdapter);
			}
			this.listView.setVisibility(View.VISIBLE);
			this.listView.setSelection(index);
			saveGridPreference(false);
			Log.i("FileManagerActivity", "change to listView");

		} else {
			inGridMode = true;
			if (gridView == null) {
				gridView = (GridView) findViewById(R.id.grid);
			}
			if (this.listView == null) {
				this.listView = (ListView) findViewById(android.R.id.list);
			}
			this.listView.setVisibility(View.GONE);
			int index = this.listView.getFirstVisiblePosition();
			if (gridView.getAdapter() == null) {
				gridView.setAdapter(fileGridAdapter);
			}
			gridView.setVisibility(View.VISIBLE);
			gridView.setSelection(index);
			saveGridPreference(true);
			Log.i("FileManagerActivity", "change to gridView");
		}
	}

	/**
	 * Batch form of the move picker, acting on fileListAdapter.selectedPaths; request code 4 leads
	 * to transferItems with operation 6.
	 */
	final void pickMoveDestinationBatch() {
		final Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		intent.putExtra("org.openintents.extra.TITLE",
				getString(R.string.move_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT",
				getString(R.string.move_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 4);
	}

	/**
	 * Batch copy picker; request code 5 leads to transferItems with operation 5 over
	 * selectedPaths.
	 */
	final void pickCopyDestinationBatch() {
		final Intent intent = new Intent("org.openintents.action.PICK_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		intent.putExtra("org.openintents.extra.TITLE",
				getString(R.string.copy_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT",
				getString(R.string.copy_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 5);
	}

	/**
	 * Batch backup picker; request code 6 runs a FileTask with operation 1 over selectedPaths,
	 * without the nesting check that the single backup makes.
	 */
	final void backupDirectoryBatch() {
		final Intent intent = new Intent("org.openintents.action.BACKUP_DIRECTORY");
		intent.setData(ArchiveUtil.toUri(currentDirectory));
		Log.i("Clee", "data=" + ArchiveUtil.toUri(currentDirectory));
		intent
				.putExtra("org.openintents.extra.TITLE", getString(R.string.copy_title));
		intent.putExtra("org.openintents.extra.BUTTON_TEXT", getString(R.string.copy_button));
		intent.putExtra("org.openintents.extra.WRITEABLE_ONLY", true);
		startActivityForResult(intent, 6); // request code
	}

	/**
	 * Determine a unique filename for a copied file, by appending a copy
	 * counter if required
	 * 
	 * @param context
	 * @param directory
	 *            Target directory that will contain the copy
	 * @param filename
	 *            Filename of the source file (without directory path)
	 * @return If the filename is available without counter, returns a file
	 *         object with that filename. Returns null in case no unused
	 *         filename was found.
	 */
	File uniqueCopyFile(final Context context, final File directory,
			final String filename) {
		File result = ArchiveUtil.childFile(directory, filename);
		if (result.exists()) {
			result = ArchiveUtil.childFile(directory, context.getString(
					R.string.copied_file_name, filename));
			if (result.exists()) {
				int i;
				// Tries numbered names from 2 to 499 through R.string.copied_file_name_2, after
				// the plain name and the first copied_file_name form. If all 498 are taken, the
				// method returns null and callers skip the copy.
				for (i = 2; i < 500; i++) {
					result = ArchiveUtil.childFile(directory, context
							.getString(R.string.copied_file_name_2, i, filename));
					if (!result.exists()) {
						return result;
					}
				}
				return null;
			}
		}
		return result;
	}
	

	/**
	 * Builds a default user name. A sync account with both msdn and username gives msdn without
	 * its first character, followed by the username. Failing that, the first account of the
	 * queried type gives the part before @, and a device id of at least 14 characters gives its
	 * characters 9 to 14 plus dsm. Otherwise the result is the empty string.
	 */
	public String getAccountName(Context context) {
		String result = "";
		// 已经登陆了话费充值账户，获取该账户的用户称谓
		ContentValues info = LoginLogic.getInstance().getSyncAccount(context);
		if (info != null) {
			String msdn = info.getAsString("msdn");
			String name = info.getAsString("username");
			if (!TextUtils.isEmpty(msdn) && !TextUtils.isEmpty(name)) {
				// dsm用户，userName = msdn去掉第一个字符 + name
				result = msdn.substring(1) + name;
				return result;
			}
		}
		AccountManager accountManager = AccountManager.get(context);
		final Account[] accounts = accountManager
				.getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) { // GMAIL android
			result = accounts[0].name.split("@")[0];
		} else { // IMEI
			TelephonyManager telephonyManager = ((TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE));
			String deviceId = telephonyManager.getDeviceId();
			if (deviceId != null && deviceId.length() >= 14) {
				result = deviceId.substring(8, 14) + "dsm";
			}
		}
		return result;
	}

	/**
	 * Default password suffix: the last six characters of the device id plus dsm, or the whole id
	 * plus dsm when it has six or fewer, and empty when the id is null or empty. Example: a
	 * 15-character id keeps characters 10 to 15.
	 */
	public String getDeviceSuffix(Context context) {
		String result = "";
		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));
		String deviceId = telephonyManager.getDeviceId(); // IMEI
		if (!TextUtils.isEmpty(deviceId)) {
			if (deviceId.length() > 6) {
				result = deviceId.substring(deviceId.length() - 6, deviceId
						.length())
						+ "dsm";
			} else {
				result = deviceId + "dsm";
			}
		}
		return result;
	}

	/**
	 * Writes the given version code to the version.code file in the Jetty
	 * directory.
	 */
	protected void writeVersionCode(int code) {
		// Writes nothing when the directory is missing. The value goes through ObjectOutputStream,
		// so it carries a stream header and can be read back only with ObjectInputStream.readInt,
		// as readVersionCode does; errors are only logged.
		File dir = IJetty.__JETTY_DIR;
		if (dir.exists()) {
			File version = new File(dir, "version.code");

			ObjectOutputStream output = null;
			try {
				output = new ObjectOutputStream(new FileOutputStream(version));
				output.writeInt(code);
				output.flush();
			} catch (Exception ioe) {
				Log.e("FileManagerActivity", "Problem writing jetty version",
						ioe);
			} finally {
				try {
					if (output != null) {
						output.close();
					}
				} catch (Exception ignore) {
					Log.d("FileManagerActivity",
							"Error closing version.code output stream", ignore);
				}
			}
		}
	}

	/**
	 * Handles a tap by position. With the grid showing, the item comes from fileGridAdapter, and a
	 * grid tap while selecting (inGridMode, not picking) toggles the item's absolute path in
	 * selectedPaths and stops. Otherwise the child is resolved; a folder adds one to stepsBack and
	 * shows checkboxes if the toolbar is open. changeDirectory then opens the folder, or acts on a
	 * file per requestMode.
	 */
	public void onItemChosen(int position, boolean isFromGrid) {
		IconifiedText file;
		if (isListMode) {
			if (fileGridAdapter == null) {
				return;
			}
			file = (IconifiedText) fileGridAdapter.getItemAt(position);
			String filePath = new File(currentDirectory.getAbsolutePath(),
					file.getText()).getAbsolutePath();
			if (isFromGrid && !isPickMode && inGridMode) { // 在格子状态下，点击了复选框

				// 从Set中移除
				if (this.fileListAdapter.selectedPaths.contains(filePath)) {
					this.fileListAdapter.selectedPaths.remove(filePath);
				}
				// 添加到Set中
				else {
					this.fileListAdapter.selectedPaths.add(filePath);
				}
				this.fileGridAdapter.notifyDataSetChanged();

				return;
			}
		} else {
			if (this.fileListAdapter == null) {
				return;
			}
			file = (IconifiedText) fileListAdapter.getText(position);
		}

		final String currentFilename = file.getText();
		final File fileClicked = ArchiveUtil.childFile(currentDirectory
				.getAbsolutePath(), currentFilename);
		if (fileClicked != null) {
			if (fileClicked.isDirectory()) {
				if (listMainLayout.getVisibility() == View.VISIBLE) {
					// 更改List中itemCheckBox的状态为可见
					fileListAdapter.setCheckable(true);
					fileListAdapter.notifyDataSetChanged();
				}

				stepsBack++;
			}

			changeDirectory(fileClicked);
		}
	}

	/**
	 * Jumps to a directory and sets stepsBack to 0, so the back key then goes to the exit prompt
	 * instead of walking up.
	 */
	public void navigateTo(File file) {
		stepsBack = 0;
		changeDirectory(file);
	}

	/**
	 * Renames the selected items on a new thread through a FileTask with operation 4; results
	 * arrive on taskHandler.
	 */
	public void renameItem(String newName) {
		Log.d("asmith", "renameFileOrFolderList--->" + newName + "==="
				+ newName.length());
		FileTask task = new FileTask(this.taskHandler, fileListAdapter.selectedPaths,
				newName);
		task.setContext(this);
		task.setOperation(4);
		new Thread(task).start();
	}

	/**
	 * Runs a FileTask with the given operation over paths into dstFolder on a new thread. Full
	 * storage, with its toast, or a null folder ends the call without starting anything.
	 */
	public void transferItems(List<String> paths, File dstFolder, int operation) {
		if (isLowStorage()) {
			return;
		}
		if (dstFolder == null) {
			return;
		} else {
			final FileTask fileTask = new FileTask(this.taskHandler, paths, dstFolder);
			fileTask.setContext(this);
			fileTask.setOperation(operation);
			new Thread(fileTask).start();
		}

	}

	/**
	 * Receives results from every FileTask started in this class.
	 */
	final Handler taskHandler = new FileOpHandler(this);

	/**
	 * Whether selection in grid mode is active.
	 * 
	 */
	public boolean isGridMode() {
		return inGridMode;
	}

	/**
	 * Determine is a horizontal swipe.
	 * 
	 */
	public boolean isHorizontalSwipe(final MotionEvent e1, final MotionEvent e2) {
		// A swipe counts as horizontal when |dy/dx| is below 0.6, an angle under about 31 degrees.
		// Example: dx 100 and dy 50 give 0.5, which is horizontal. With dx 0, float division
		// yields infinity or NaN, and both fail the test.
		final float dx = e1.getX() - e2.getX();
		final float dy = e1.getY() - e2.getY();
		return (Math.abs(dy / dx) < 0.6);
	}

	/**
	 * Moves or copies a file into the given folder.
	 * 
	 * @param file
	 *            file will be dealed with.
	 * @param newFolder
	 *            operate object folder.
	 * @param isMove
	 *            whether operate is transfer or copy.
	 * @return the result of the rename when moving, otherwise true.
	 */
	public synchronized boolean moveOrCopy(final File file,
			final File newFolder, final boolean isMove) {
		boolean result = true;
		// A move renames the file into newFolder under the same name and returns the rename's
		// result. A copy goes through copyRecursive, which only logs its errors, so a copy returns
		// true.
		if (isMove) {
			final File copyFile = com.huawei.dsm.filemanager.util.ArchiveUtil
					.childFile(newFolder, file.getName());
			result = file.renameTo(copyFile);
		} else {
			copyRecursive(file, newFolder);
		}
		return result;
	}

	/**
	 * Renames oldFile within the current directory. When oldFile is a file and the non-empty new
	 * name lacks its extension, the extension is appended, so a rename that leaves it out keeps
	 * it. The target path is built from currentDirectory, not from oldFile's own parent.
	 */
	public boolean renameFile(File oldFile, String newName) {
		boolean result = false;
		String newFileName;
		if ((oldFile != null) || (newName != null)) {
			if (newName != null && newName.length() > 0) {
				if (!newName.endsWith(ArchiveUtil.getFileExtension(oldFile
						.getName()))
						&& oldFile.isFile()) {
					newFileName = newName
							+ ArchiveUtil.getFileExtension(oldFile.getName());
				} else {
					newFileName = newName;
				}
			} else {
				newFileName = newName;
			}
			final File newFile = com.huawei.dsm.filemanager.util.ArchiveUtil
					.childFile(this.currentDirectory, newFileName);
			if (newFile != null) {
				result = oldFile.renameTo(newFile);
			}
		}
		return result;
	}

	public String getDeviceSuffixPlaceholder() {
		return null;
	}

	/**
	 * Starts a fresh scan of currentDirectory. It records the scroll position (0 after a directory
	 * change), asks any running scan to stop, empties the row lists and both adapters so old rows
	 * vanish, and shows the title-bar spinner. The new ScanThread gets the MIME map, sdCardPath,
	 * writeableOnly, a directories-only flag for mode 3 and the sort settings.
	 */
	public void refreshList() {
		if (gridView.getVisibility() == View.VISIBLE) {
			if (resetScroll) {
				scrollPosition = 0;
			} else {
				scrollPosition = gridView.getFirstVisiblePosition();
			}
		} else {
			if (resetScroll) {
				scrollPosition = 0;
			} else {
				scrollPosition = listView.getFirstVisiblePosition();
			}
		}

		final boolean directoriesOnly = requestMode == 3;

		if (scanThread != null) {
			scanThread.stopRequested = true;
		}

		displayedItems.clear();
		fileEntries.clear();
		archiveEntries.clear();
		folderEntries.clear();
		setProgressBarIndeterminateVisibility(true);
		emptyText.setVisibility(View.GONE);
		scanProgress.setVisibility(View.GONE);

		if (fileGridAdapter != null && fileListAdapter != null) {
			fileGridAdapter.setItems(displayedItems, false);
			fileGridAdapter.notifyDataSetChanged();
			fileListAdapter.setItems(displayedItems, false);
			fileListAdapter.notifyDataSetChanged();
		}

		scanThread = new ScanThread(currentDirectory, this, this.uiHandler,
				this.mimeTypeMap, sdCardPath, writeableOnly, directoriesOnly,
				sortMode, sortAscending);
		scanThread.start();
		resetScroll = false;
	}

	/**
	 * Takes effect on the next refreshList.
	 */
	public void setSortMode(int mode) {
		this.sortMode = mode;
	}

	/**
	 * A directory becomes current: the old one is kept for reselection, the selection is cleared
	 * and the list is rescanned from the top. For anything else, modes 1 and 3 open it, mode 2
	 * copies its name into the file name field, and other modes ignore it.
	 */
	public void changeDirectory(File newFolder) {
		if (newFolder.isDirectory()) {
			previousDirectory = currentDirectory;
			currentDirectory = newFolder;

			if (fileListAdapter != null) {
				fileListAdapter.setCurrentDir(currentDirectory); // listView的currentDir更新
				fileListAdapter.selectedPaths.clear();
			}
			resetScroll = true;
			refreshList();
		} else {
			if (requestMode == 1 || requestMode == 3) {
				openFile(newFolder);
			} else if (requestMode == 2) {
				fileNameInput.setText(newFolder.getName());
			}
		}
	}

	/**
	 * Copy used by moveOrCopy. Unlike copyFileOrFolder, it stops early when copyCancelled is set,
	 * does not reset that flag, shows no toast and only logs an exception.
	 */
	void copyRecursive(File oldFile, File newFolder) {
		try {
			if (oldFile.isDirectory()) {// file is a folder
				// create the target directory if it does not exist yet
				if (!newFolder.exists()) {
					if (!newFolder.mkdir()) {
						return;
					}
				}
				final File[] files = oldFile.listFiles();
				for (int i = 0; i < files.length && !copyCancelled; i++) {
					if (files[i].isFile()) {
						copyFile(files[i], new File(newFolder.getAbsolutePath()
								+ File.separator + files[i].getName()));
					}
					if (files[i].isDirectory()) {
						copyDirectory(oldFile.getAbsolutePath() + File.separator
								+ files[i].getName(), newFolder
								.getAbsolutePath()
								+ File.separator + files[i].getName());
					}
				}
			} else {
				copyFile(oldFile, newFolder);
			}
		} catch (Exception e) {
			Log.e("FileManagerActivity", e.toString());
		}
	}

	/**
	 * Opens a file. When the launch extras carry an intent with the GET_CONTENT action, the file
	 * goes back as that intent's data through getParent().setResult and the activity finishes, so
	 * this branch needs a parent activity. Images go to ImagesViewActivity under PREVIEW_RESULT
	 * unless filter_is_aico_image is false. Everything else goes to ACTION_VIEW with the mapped
	 * type, with a toast when no app handles it.
	 */
	public void openFile(File file) {
		if (!file.exists()) {
			Toast.makeText(this, R.string.error_file_does_not_exists,
					Toast.LENGTH_SHORT).show();
		} else {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			final Uri data = ArchiveUtil.toUri(file);
			final String type = this.mimeTypeMap.getMimeType(file.getName());
			intent.setDataAndType(data, type);
			Log.i("jdoe", "file type is " + type);
			Intent viewIntent = null;
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				viewIntent = (Intent) extras.getParcelable("intent");
			}
			if ((viewIntent != null && viewIntent.getAction() != null)
					&& (viewIntent.getAction().equals(
							"android.intent.action.GET_CONTENT"))) {
				viewIntent.setData(Uri.fromFile(file));
				getParent().setResult(RESULT_OK, viewIntent);
				finish();
			} else if (type.contains("image/")
					&& getSharedPreferences("setting", Context.MODE_PRIVATE)
							.getBoolean("filter_is_aico_image", true)) {
				// use our activity to open image
				Intent previIntent = new Intent();
				previIntent.setData(Uri.fromFile(file));
				previIntent.setClass(this, ImagesViewActivity.class);
				startActivityForResult(previIntent, PREVIEW_RESULT);
			} else {
				try {
					startActivity(intent);
				} catch (final ActivityNotFoundException e) {
					Toast.makeText(this, R.string.application_not_available,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reports a change unless a stored code above 0 equals the installed versionCode; a missing
	 * file (-1) or a failed package lookup counts as changed.
	 */
	public boolean isVersionChanged() {
		int installedVersion = readVersionCode();
		if (installedVersion > 0) {
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				if (pi != null && pi.versionCode == installedVersion) {
					return false;
				}
			} catch (Exception e) {
			}
		}

		return true;
	}

	/**
	 * Returns -1 when the directory or file is missing or the read fails; otherwise returns the
	 * first int that writeVersionCode wrote.
	 */
	protected int readVersionCode() {
		int result = -1;
		File dir = IJetty.__JETTY_DIR;
		if (dir.exists()) {
			File version = new File(dir, "version.code");
			if (version.exists() == false) {
				return result;
			}

			ObjectInputStream input = null;
			try {
				input = new ObjectInputStream(new FileInputStream(version));
				result = input.readInt();
			} catch (Exception ioe) {
				Log.e("FileManagerActivity", "Problem reading version.code",
						ioe);
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception ignore) {
					Log.d("FileManagerActivity",
							"Error closing version.code input stream", ignore);
				}
			}
		}
		return result;
	}

	/**
	 * Shows a toast and returns true when no storage space is available.
	 */
	public boolean isLowStorage() {
		// Only exactly zero free bytes counts as low; one free byte passes.
		if (StorageUtil.getAvailableStorage() == 0L) {
			Toast.makeText(this, R.string.download_not_enough_space,
					Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	public int getSortMode() {
		return this.sortMode;
	}

	public void reloadList() {
		this.refreshList();
	}

	/**
	 * Confirmation dialog for leaving; LogoutClickListener handles the positive button.
	 */
	public void showExitDialog() {
		AlertDialog.Builder exitdialog = new AlertDialog.Builder(this);
		exitdialog.setTitle(R.string.existnotice);
		exitdialog.setIcon(R.drawable.exit);
		exitdialog.setMessage(R.string.existmessage);
		exitdialog.setPositiveButton(R.string.existok,
				new LogoutClickListener(this)).setNegativeButton(
				R.string.dialog_cancel, new NoOpClickListenerH(this)).show();
	}

	/**
	 * Two thirds of the screen width in pixels: a width of 480 gives 320.
	 */
	public int getSwipeThreshold() {
		DisplayMetrics mectrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mectrics);
		return mectrics.widthPixels * 2 / 3;
	}

	// ===========================================================
	// Methods / OnEventListeners
	// ===========================================================

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request codes 1 to 3 act on contextFile and 4 to 6 on selectedPaths, and each needs
		// RESULT_OK and non-null data. The settings screen, started with code 0, falls to the
		// default case.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				final File destFile = ArchiveUtil
						.toFile(data.getData());
				if (destFile != null) {
					ArrayList<String> selectedList = new ArrayList<String>();
					selectedList.add(contextFile.getAbsolutePath());
					transferItems(selectedList, destFile, 6);
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> selectedList = new ArrayList<String>();
				selectedList.add(contextFile.getAbsolutePath());
				transferItems(selectedList, ArchiveUtil
						.toFile(data.getData()), 5);
			}
			break;
		case 3:
			if (resultCode == RESULT_OK && data != null) {
				final File file = contextFile;
				final File destFile = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(data.getData());
				if (destFile != null) {
					// uniqueCopyFile serves here as a check that a free name exists in the
					// destination; the FileTask itself is given destFile.
					final File file2 = uniqueCopyFile(this, destFile, file
							.getName());
					if (file2 != null) {
						File sourcePath = file;
						// 备份路径为文件路径,做转换
						String sourceFullPath = sourcePath.getAbsolutePath();
						// The /sdcard prefix is rewritten to /mnt/sdcard so a source given in that
						// form compares with destinations under /mnt. Both sides end with a
						// separator, so /a/b does not match /a/bc. Example: source /sdcard/docs
						// with copy target /mnt/sdcard/docs/x/docs becomes /mnt/sdcard/docs/, a
						// prefix of /mnt/sdcard/docs/x/docs/, so the backup is refused.
						if (sourceFullPath.startsWith("/sdcard")) {
							sourceFullPath = "/mnt" + sourceFullPath;
						}
						if ((file2.getAbsolutePath() + File.separator).startsWith(sourceFullPath + File.separator)) {
							Toast.makeText(this,
									R.string.backupfolder_error_info,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The selection is replaced by the context file alone, so any batch
						// selection is dropped.
						fileListAdapter.selectedPaths.clear();
						fileListAdapter.selectedPaths.add(file.getAbsolutePath());
						FileTask task = new FileTask(taskHandler,
								fileListAdapter.selectedPaths, destFile);
						task.setContext(this);

						task.setOperation(1);
						new Thread(task).start();
					}
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK && data != null) {
				final File destFile = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(data.getData());
				transferItems(fileListAdapter.selectedPaths, destFile, 6);
			}
			break;
		case 5:
			Log.i("FileManagerActivity", "start copy :size "
					+ fileListAdapter.selectedPaths.size());
			if (resultCode == RESULT_OK && data != null) {
				final File destFile = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(data.getData());
				transferItems(fileListAdapter.selectedPaths, destFile, 5);
			}
			break;
		case 6:
			if (resultCode == RESULT_OK && data != null) {
				final File destFile = com.huawei.dsm.filemanager.util.ArchiveUtil
						.toFile(data.getData());
				if (destFile != null) {
					FileTask task = new FileTask(taskHandler,
							fileListAdapter.selectedPaths, destFile);
					task.setContext(this);
					task.setOperation(1);
					new Thread(task).start();
				}
			}
			break;
		case PREVIEW_RESULT:
			if (resultCode == RESULT_OK) {
				Log.i("jdoe", "delete and refeash list");
				refreshList();
			}
			break;

		case INTENT_UPLOAD_RESULT:
			if (resultCode == 200) {
				Log.i("FileManagerActivity", "intentUpload");
				new AlertUploadDialog(this, pendingUploads);
			} else {
				Log.i("FileManagerActivity", " Login error");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem thatItem) {
		super.onContextItemSelected(thatItem);
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) thatItem
				.getMenuInfo();

		final CheckableFileListAdapter adapter = (CheckableFileListAdapter) getListAdapter();
		if (adapter == null) {
			return false;
		}
		final IconifiedText item = (IconifiedText) adapter
				.getText(info.position);
		this.contextFileName = item.getText();
		this.contextIcon = item.getIcon();
		this.contextFile = ArchiveUtil.childFile(currentDirectory, item
				.getText());

		try {
			if (thatItem.getItemId() != 9
					&& thatItem.getItemId() != 17 && isSystemFile()) {
				return true;
			} else if (thatItem.getItemId() == 17
					&& isSystemProtected(17)) {
				return true;
			}

			switch (thatItem.getItemId()) {
			case 9:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_27);
				this.onItemChosen(info.position, false);
				return true;
			case 6:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_22);
				showDialog(DIALOG_DELETE);
				return true;
			case 7:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_23);
				showDialog(DIALOG_RENAME);
				return true;
			case 10:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_20);
				pickMoveDestination();
				return true;
			case 11:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_21);
				pickCopyDestination();
				return true;
			case 17:
				// Attributes run a FileTask with operation 2 on a new thread; no monitor event is
				// recorded for them.
				new Thread(new FileTask(this.taskHandler, this.contextFile,
						new ArchiveUtil()).setOperation(2))
						.start();
				return true;
			case 15:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_28);
				showDialog(DIALOG_BACKUP);
				return true;
			case 18:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_14);
				showDialog(DIALOG_ZIP);
				return true;
			case 8:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_15);
				shareFile(contextFile);
				return true;
			case 23:
				MonitorEventInfo.getInstance().recordEvent(
						EventIds.EVENT_GROUP1_16);
				uploadSelected(0);
				return true;
			case 19:

				showDialog(DIALOG_UNZIP);
				return true;
			case 51: {
				// Favourites are stored by absolute path, and the need_reload_in_favourites flag
				// is set in the setting preferences.
				final ContentValues values = new ContentValues();
				values.put("name", contextFile.getAbsolutePath());
				FavouritesFileDbHelper.addFavourite(values,
						this.getContentResolver());
				this.settings.edit().putBoolean(
						"need_reload_in_favourites", true)
						.commit();
				showToast(R.string.successfully_added_to_favourites);
				return true;
			}
			case 52: {

				FavouritesFileDbHelper.deleteFavouriteByName(contextFile
						.getAbsolutePath(), this.getContentResolver());
				this.settings.edit().putBoolean(
						"need_reload_in_favourites", true)
						.commit();
				showToast(R.string.successfully_removed_from_favourites);

				return true;
			}
			case 53: {
				Intent intent = new Intent();
				intent.setClass(this, BookmarkActivity.class);
				intent.putExtra("bookmark_file_path",
						contextFile.getAbsolutePath());
				startActivity(intent);
				return true;
			}

			case 54: {
				Intent intent = new Intent(
						"com.huawei.dsm.filesafebox.MOVE_TO_BOX");
				intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				intent.putExtra("file", item.getFile());
				// a service intent must name its package
				intent.setPackage("com.huawei.dsm.fileprotector");
				// Safebox versions 3 and up take the file as a service; older ones get it as an
				// activity, and returnedFromSafebox makes onResume rescan. If the package is not
				// installed, getPackageInfo throws and SAFEBOX_DIALOG is shown.
				try {
					PackageInfo info2 = getPackageManager().getPackageInfo(
							"com.huawei.dsm.fileprotector", 1);
					if (info2.versionCode >= 3) {
						this.startService(intent);
					} else {
						this.startActivity(intent);
						this.returnedFromSafebox = true;
					}
					MonitorEventInfo.getInstance().recordEvent(
							EventIds.EVENT_GROUP1_17);
				} catch (Exception e) {
					this.showDialog(SAFEBOX_DIALOG);
				}
				break;
			}

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets up the screen, then reads the launch intent. requestWindowFeature has to come before
	 * setContentView, as the platform requires. loadMimeTypes has to run before LayoutUtil and the
	 * first changeDirectory, which both use the map.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("tag", "oncreate");

		settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		this.uiHandler = new ActivityMessageHandler(this);

		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.filelist);

		gridView = (GridView) this.findViewById(R.id.grid);
		this.listView = getListView();

		gridView.setOnItemClickListener(this);

		this.registerForContextMenu(gridView);

		this.emptyText = (TextView) findViewById(R.id.empty_text);
		this.scanProgress = (ProgressBar) findViewById(R.id.scan_progress);

		getListView().setOnCreateContextMenuListener(this);
		getListView().setEmptyView(findViewById(R.id.empty));
		getListView().setTextFilterEnabled(true);

		getListView().requestFocus();
		getListView().requestFocusFromTouch();

		this.directoryButtons = (LinearLayout) findViewById(R.id.directory_buttons);
		this.fileNameInput = (EditText) findViewById(R.id.filename);
		this.pickButton = (Button) findViewById(R.id.button_pick);
		this.pickButton.setOnClickListener(new ToolbarClickListener(this));
		this.directoryInput = null;
		this.loadMimeTypes();
		this.layoutUtil = new LayoutUtil(this, this.mimeTypeMap, copyHandler);

		this.initSdCardPath();
		this.requestMode = 1;

		final Intent intent = getIntent();
		final String action = intent.getAction();

		// The root is external storage unless the intent carries a File in its file extra, which
		// also becomes rootPath, the point where back finishes.
		File rootDirectory = new File(Environment.getExternalStorageDirectory(),
				"/");
		if (getIntent().getSerializableExtra("file") != null) {
			rootDirectory = (File) getIntent().getSerializableExtra("file");
			rootPath = rootDirectory.getPath();
		}

		this.requestMode = 1;
		writeableOnly = false;

		// Each picker action sets its requestMode. The directory and search pickers also read
		// WRITEABLE_ONLY, enter pick mode, hide the file name field and widen the pick button.
		if (action != null) { // launch by other action
			if (action.equals("org.openintents.action.PICK_FILE")) {
				this.requestMode = 2;
			} else if (action.equals("org.openintents.action.PICK_DIRECTORY")) {
				this.requestMode = 3;
				writeableOnly = intent.getBooleanExtra(
						"org.openintents.extra.WRITEABLE_ONLY", false);
				isPickMode = true;
				fileNameInput.setVisibility(View.GONE);
				pickButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (action.equals("org.openintents.action.PICK_SEARCH_MOVE_DIRECTORY")) {
				this.requestMode = 5;
				writeableOnly = intent.getBooleanExtra(
						"org.openintents.extra.WRITEABLE_ONLY", false);
				isPickMode = true;
				fileNameInput.setVisibility(View.GONE);
				pickButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (action.equals("org.openintents.action.PICK_SEARCH_COPY_DIRECTORY")) {
				this.requestMode = 6;
				writeableOnly = intent.getBooleanExtra(
						"org.openintents.extra.WRITEABLE_ONLY", false);
				isPickMode = true;
				fileNameInput.setVisibility(View.GONE);
				pickButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (action
					.equals("org.openintents.action.PICK_SEARCH_COPY_DIRECTORY_BATCH")) {
				this.requestMode = 8;
				writeableOnly = intent.getBooleanExtra(
						"org.openintents.extra.WRITEABLE_ONLY", false);
				isPickMode = true;
				fileNameInput.setVisibility(View.GONE);
				pickButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (action
					.equals("org.openintents.action.PICK_SEARCH_MOVE_DIRECTORY_BATCH")) {
				this.requestMode = 7;
				writeableOnly = intent.getBooleanExtra(
						"org.openintents.extra.WRITEABLE_ONLY", false);
				isPickMode = true;
				fileNameInput.setVisibility(View.GONE);
				pickButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			} else if (action.equals("org.openintents.action.BACKUP_DIRECTORY")) {
				// BACKUP_DIRECTORY answers at once with a file under sdCardPath/dsmbackups/file,
				// named from the file name field, and finishes. finish does not stop onCreate, so
				// the setup below still runs.
				this.requestMode = 4;
				final String filename = fileNameInput.getText().toString();
				final File result = ArchiveUtil.childFile(sdCardPath + "/"
						+ "dsmbackups" + "/" + "file", filename);
				Log.i("hello", sdCardPath + "/" + "dsmbackups" + "/" + "file");
				final Intent data = getIntent();
				data.setData(ArchiveUtil.toUri(result));
				setResult(RESULT_OK, data);
				finish();
			}
		}
		// Plain browsing hides the picker widgets and the breadcrumb row.
		if (this.requestMode == 1) {
			fileNameInput.setVisibility(View.GONE);
			pickButton.setVisibility(View.GONE);
			directoryButtons.setVisibility(View.GONE);
		}
		File initialDirectory = rootDirectory;
		// A Uri in the intent data starts the browser in its parent folder when that is a
		// directory, and the name of a non-directory fills the file name field.
		final File defaultFile = ArchiveUtil
				.toFile(intent.getData());
		if (defaultFile != null) {
			final File directory = ArchiveUtil.getParentFolder(defaultFile);
			if (directory.isDirectory()) {
				initialDirectory = directory;
			}
			if (!defaultFile.isDirectory()) {
				final String fileName = defaultFile.getName();
				fileNameInput.setText(fileName);
			}
		}

		final String title = intent.getStringExtra("org.openintents.extra.TITLE");
		if (title != null) {
			setTitle(title);
		}
		final String buttonText = intent
				.getStringExtra("org.openintents.extra.BUTTON_TEXT");
		if (buttonText != null) {
			pickButton.setText(buttonText);
		}

		// Starts at 2 so a fresh launch is not limited by isSystemProtected. Saved state then
		// restores the directory, context row, path input and counter from the keys that
		// onSaveInstanceState writes.
		stepsBack = 2;
		if (savedInstanceState != null) {
			initialDirectory = new File(savedInstanceState
					.getString("current_directory"));
			contextFile = new File(savedInstanceState.getString("context_file"));
			contextFileName = savedInstanceState.getString("context_text");
			showDirectoryInput(savedInstanceState.getBoolean("show_directory_input"));
			stepsBack = savedInstanceState.getInt("steps_back");

		}

		// Starts the first scan; the file adapters are created when its result arrives.
		changeDirectory(initialDirectory);
		pathStack = new Stack<String>();
		pathStack.push("/");
		pathStack.push((String) pathStack.peek() + "sdcard");

		listMainLayout = (LinearLayout) findViewById(R.id.list_main);
		listMainLayout.setVisibility(View.GONE);
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		IntentFilter intentFilter = new IntentFilter("refresh");
		intentFilter.addAction("action_encrypt_finished");
		this.registerReceiver(broadcastReceiver, intentFilter);

		iconAdapter = new GridItemAdapter(this);
		// Sets isListMode to the mode to leave, lets toggleListGrid show the preferred view, then
		// flips the flag so that true means the grid is showing.
		isListMode = !isGridPreferred();
		toggleListGrid();

		isListMode = !isListMode;

		// The two toolbar sets differ only at index 7, the entry that offers the other display;
		// onResume rewrites that entry later.
		if (isListMode) { /* list图标 */
			toolbarIcons = new int[] { R.drawable.toolsbar_up,
					R.drawable.toolsbar_search, R.drawable.toolsbar_compress,
					R.drawable.toolsbar_send, R.drawable.upload,
					R.drawable.app_favourites,
					R.drawable.toolbar_safebox, R.drawable.toolsbar_list,
					R.drawable.toolsbar_selectall, R.drawable.toolsbar_newdoc,
					R.drawable.toolsbar_move, R.drawable.toolsbar_copy,
					R.drawable.toolsbar_delete, R.drawable.toolsbar_rename,
					R.drawable.toolsbar_backup };

			toolbarLabels = new int[] { R.string.menu_toolsbar_uplevel,
					R.string.menu_toolsbar_search,
					R.string.menu_toolsbar_compress, R.string.menu_share,
					R.string.menu_toolsbar_updatedoc, R.string.my_favourite,
					R.string.menu_toolbar_safebox, R.string.menu_toolsbar_list,
					R.string.menu_toolsbar_selectall,
					R.string.menu_toolsbar_newdoc, R.string.menu_toolsbar_move,
					R.string.menu_toolsbar_copy, R.string.menu_toolsbar_delete,
					R.string.menu_rename, R.string.menu_toolsbar_backup };
		} else { /* tile 图标 */
			toolbarIcons = new int[] { R.drawable.toolsbar_up,
					R.drawable.toolsbar_search, R.drawable.toolsbar_compress,
					R.drawable.toolsbar_send, R.drawable.upload,
					R.drawable.app_favourites, R.drawable.toolbar_safebox,
					R.drawable.toolsbar_tile, R.drawable.toolsbar_selectall,
					R.drawable.toolsbar_newdoc, R.drawable.toolsbar_move,
					R.drawable.toolsbar_copy, R.drawable.toolsbar_delete,
					R.drawable.toolsbar_rename, R.drawable.toolsbar_backup };
			toolbarLabels = new int[] {

			R.string.menu_toolsbar_uplevel, R.string.menu_toolsbar_search,
					R.string.menu_toolsbar_compress, R.string.menu_share,
					R.string.menu_toolsbar_updatedoc, R.string.my_favourite,
					R.string.menu_toolbar_safebox, R.string.menu_toolsbar_tile,
					R.string.menu_toolsbar_selectall,
					R.string.menu_toolsbar_newdoc, R.string.menu_toolsbar_move,
					R.string.menu_toolsbar_copy, R.string.menu_toolsbar_delete,
					R.string.menu_rename, R.string.menu_toolsbar_backup };
		}

		final SharedPreferences prefssss = getSharedPreferences(
				Defaults.getSettingsName(), Defaults.getSettingsMode());
		SharedPreferences.Editor editor = prefssss.edit();

		// A stored username that is empty, or still equal to Credentials.defaultUsername, is
		// replaced by getAccountName and saved; the password is handled the same way with
		// getDeviceSuffix. Both also update the Credentials defaults.
		if ("".equals(prefssss.getString("username", ""))
				|| Credentials.defaultUsername.equals(prefssss.getString(
						"username", ""))) {
			Credentials.defaultUsername = getAccountName(this);
			editor.putString("username",
					Credentials.defaultUsername);
			editor.commit();
		}
		if ("".equals(prefssss.getString("password", ""))
				|| Credentials.defaultPassword.equals(prefssss.getString(
						"password", ""))) {
			Credentials.defaultPassword = getDeviceSuffix(this);
			editor.putString("password",
					Credentials.defaultPassword);
			editor.commit();
		}
		PackageListLoader.getInstance(getApplicationContext()); // 在创建时即加载

		// Touches on both views reach gestureDetector, whose onFling callback toggles the toolbar.
		gridView.setOnTouchListener(this);
		this.listView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this);
		GetApkInfoTask.clear();
		GetApkInfoTask.getInstance();

		showUpdateIntro();
	}

	/**
	 * Builds the row menu: open; share and upload for non-directories; move, copy, rename and
	 * delete; zip or unzip by MIME type; backup, attributes and bookmark; add or remove favourite
	 * per the favourites table; safebox for regular files; and app alternatives for typed files.
	 * Item ids must match the switch in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.e("FileManagerActivity", "bad menuInfo", e);
			return;
		}

		final CheckableFileListAdapter adapter = (CheckableFileListAdapter) getListAdapter();
		if (adapter != null) {
			final IconifiedText item = (IconifiedText) adapter
					.getText(info.position);

			menu.setHeaderView(createContextHeader(item));

			final File file = ArchiveUtil.childFile(currentDirectory, item
					.getText());
			menu.add(0, 9, 0, R.string.menu_open);
			if (!file.isDirectory()) {
				menu.add(0, 8, 0, R.string.menu_share);
				menu.add(0, 23, 0, R.string.updatetoweb);
			}

			menu.add(0, 10, 0, R.string.menu_move);
			menu.add(0, 11, 0, R.string.menu_copy);
			menu.add(0, 7, 0, R.string.menu_rename);
			menu.add(0, 6, 0, R.string.menu_delete);

			String mimeType = this.mimeTypeMap.getMimeType(file.getName());
			// current platforms name rar files application/vnd.rar
			if (!mimeType.equals("application/zip")
					&& !mimeType.equals("application/rar")
					&& !mimeType.equals("application/vnd.rar")) {
				menu.add(0, 18, 0, R.string.menu_zip);
			} else {
				menu.add(0, 19, 0, R.string.menu_unzip);
			}
			menu.add(0, 15, 0, R.string.menu_backup);
			menu.add(0, 17, 0, R.string.menu_attribute);
			menu.add(0, 53, 0, R.string.menu_add_bookmark);

			if (FavouritesFileDbHelper.getFavouriteByName(file
					.getAbsolutePath(), this.getContentResolver()) != null) {
				menu.add(0, 52, 0,
						R.string.menu_favourite_cancel);
			} else {
				menu
						.add(0, 51, 0,
								R.string.menu_favourite);
			}
			if (file.isFile()) {
				menu.add(0, 54, 0,
						R.string.menu_add_to_safebox);
			}
			if (!file.isDirectory()) {
				// Send Intent
				final Uri u = Uri.fromFile(file);
				final Intent sendIntent = new Intent(null, u);
				String mimetype = this.mimeTypeMap.getMimeType(file.getName());
				sendIntent.setDataAndType(u, mimetype);

				Log.v("FileManagerActivity", "Data=" + u);
				Log.v("FileManagerActivity", "Type=" + mimetype);

				if (mimetype != null) {
					menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0,
							new ComponentName(this,
									FileManagerActivity.class), null, sendIntent,
							0, null);
				}
			}
			// Gives the first item whose title equals R.string.menu_gmail an explicit send intent,
			// with the file as stream and its name as subject. The labelled block lets break leave
			// at that first match.
			findgmail: {
				for (int i = 0; i < menu.size(); i++) {
					if (menu.getItem(i).getTitle().toString().equals(
							getResources().getString(R.string.menu_gmail))) {
						final Uri pImageUri = Uri.fromFile(file);
						final Intent pIntent = new Intent(
								Intent.ACTION_SEND);
						pIntent.putExtra(Intent.EXTRA_SUBJECT, file
								.getName());
						pIntent.putExtra(Intent.EXTRA_STREAM, pImageUri);
						pIntent.setType(mimeTypeMap
								.getMimeType(file.getName()));
						pIntent
								.setClassName("com.google.android.gm",
										"com.google.android.gm.ComposeActivityGmail");
						menu.getItem(i).setIntent(pIntent);
						break findgmail;
					}
				}
			}
		}
	}

	/**
	 * Each dialog is built once per id and then reused, so per-use text is set in onPrepareDialog.
	 * Dialogs that read selectedPaths.get(0) need a non-empty selection.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case PROGRESSDIALOG_INITIAL_INSTALL: {
			initDialog = new ProgressDialog(this);
			initDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			initDialog.setMessage(getString(R.string.finish_initial_install));
			initThread = new JettyInitThread(this,
					this.refreshHandler);
			initThread.start();
			return initDialog;
		}
		case DIALOG_NEW_FOLDER:
			return createFolderDialog(true);

		case DIALOG_NEW_FILE:
			return createFolderDialog(false);

		case DIALOG_CREATE_ZIPNAME: {
			Log.d("FileManagerActivity", "DIALOG_CREATE_ZIPNAME");
			final LayoutInflater factory = LayoutInflater.from(this);
			final View newZipView = createNewFolderView(factory, null);
			final EditText zipname = (EditText) newZipView
					.findViewById(R.id.foldername);
			// The default archive name is the last path segment of the first selected path:
			// /mnt/sdcard/docs/report gives report.
			String path = (String) fileListAdapter.selectedPaths.get(0);
			String[] str = path.split("/");
			zipDefaultName = str[str.length - 1];
			return new AlertDialog.Builder(this).setTitle(R.string.menu_zip)
					.setView(newZipView).setPositiveButton(
							android.R.string.ok,
							new PasteConfirmListener(this, zipname)).setNegativeButton(
							android.R.string.cancel,
							new ClearHintListener(this, zipname)).create();

		}

		case DIALOG_ZIP: {
			Log.d("FileManagerActivity", ".onCreateDialog()"
					+ "-->case DIALOG_ZIP:");
			LayoutInflater factory = LayoutInflater.from(this);
			View newZipView = createNewFolderView(factory, null);
			final EditText zipname = (EditText) newZipView
					.findViewById(R.id.foldername);
			return new AlertDialog.Builder(this).setTitle(R.string.menu_zip)
					.setView(newZipView).setPositiveButton(
							android.R.string.ok,
							new ZipConfirmListener(this, zipname)).setNegativeButton(
							android.R.string.cancel,
							new NoOpClickListener(this)).create();

		}

		case DIALOG_UNZIP: {
			Log.d("FileManagerActivity", ".onCreateDialog()"
					+ "-->case DIALOG_UNZIP:");
			LayoutInflater factory = LayoutInflater.from(this);
			View newZipView = createNewFolderView(factory, null);
			final EditText zipname = (EditText) newZipView
					.findViewById(R.id.foldername);
			return new AlertDialog.Builder(this).setTitle(R.string.menu_unzip)
					.setView(newZipView).setPositiveButton(
							android.R.string.ok,
							new UnzipConfirmListener(this, zipname)).setNegativeButton(
							android.R.string.cancel,
							new NoOpClickListenerB(this)).create();

		}

		case DIALOG_DELETE:
			return new AlertDialog.Builder(this).setTitle(
					getString(R.string.really_delete, contextFileName)).setIcon(
					android.R.drawable.ic_dialog_alert).setPositiveButton(
					android.R.string.ok, new DeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel,
							new CancelListener(this)).create();

		case DIALOG_DELETESELECTED:
			return new AlertDialog.Builder(this).setTitle(
					getString(R.string.really_delete, getString(
							R.string.menu_delete_select))).setIcon(
					android.R.drawable.ic_dialog_alert).setPositiveButton(
					android.R.string.ok,
					new DeleteSelectedListener2(this))
					.setNegativeButton(
							android.R.string.cancel,
							new CancelListener(this)).create();

		case DIALOG_RENAME: {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View renameView = factory.inflate(
					R.layout.dialog_new_folder, null);
			final EditText newFileName = (EditText) renameView
					.findViewById(R.id.foldername);
			return new AlertDialog.Builder(this).setTitle(R.string.menu_rename)
					.setView(renameView).setPositiveButton(
							android.R.string.ok,
							new RenameDialogListener(this, newFileName)).setNegativeButton(
							android.R.string.cancel,
							new DismissListener2(this)).create();
		}

		case DIALOG_SORT: {

			final LayoutInflater factory = LayoutInflater.from(this);
			factory.inflate(R.layout.dialog_new_folder, null);
			// Single-choice list with the current sortMode checked; the ascend and descend buttons
			// go to separate listeners.
			return new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_sort_title).setIcon(R.drawable.menu_sort)
					.setSingleChoiceItems(R.array.dialog_sort_en,
							this.getSortMode(),
							new SortDialogListener(this))
					.setPositiveButton(R.string.dialog_sort_ascend,
							new SortAscendListener(this))
					.setNeutralButton(R.string.dialog_sort_descend,
							new SortDescendListener(this))
					.create();
		}

		case DIALOG_BACKUP: {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View newBackupView = factory.inflate(R.layout.dialog_backup,
					null);
			TextView backupPath = (TextView) newBackupView
					.findViewById(R.id.backuppathtext);
			String strBackupPath = getResources().getString(
					R.string.backup_path_test)
					+ sdCardPath + "/" + "dsmbackups" + "/" + "file";
			backupPath.setText(strBackupPath);

			return new AlertDialog.Builder(this).setTitle(
					R.string.menu_backup_name).setView(newBackupView)
					.setPositiveButton(android.R.string.ok,
							new BackupConfirmListener(this)).setNegativeButton(
							android.R.string.cancel,
							new NoOpClickListenerC(this)).create();
		}
		case DIALOG_RENAME_BACKUP: {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View renameView = factory.inflate(
					R.layout.dialog_new_folder, null);
			final EditText newFileName = (EditText) renameView
					.findViewById(R.id.foldername);
			return new AlertDialog.Builder(this).setTitle(R.string.menu_rename)
					.setView(renameView).setPositiveButton(
							android.R.string.ok, new RenameClickListener(this, newFileName))
					.setNegativeButton(android.R.string.cancel,
							new NoOpClickListenerG(this)).create();
		}

		case DIALOG_ATTRIBUTE: {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View attributeView = factory.inflate(R.layout.attribute, null);
			Log.i("bkim", "file=" + this.contextFile);
			return new AlertDialog.Builder(this).setTitle(
					R.string.menu_attribute).setView(attributeView)
					.setPositiveButton(android.R.string.ok,
							new NoOpClickListenerD(this)).create();
		}
		case SAFEBOX_DIALOG: {
			return new AlertDialog.Builder(this).setTitle(
					R.string.t_info).setMessage(
					R.string.to_download_safebox).setPositiveButton(
					R.string.dialog_ok, null).create();
		}
		case SHOW_ABOUT: {
			final LayoutInflater factory = LayoutInflater.from(this);
			final View menu = factory.inflate(R.layout.aboutapp, null);
			final TextView version = (TextView) menu.findViewById(R.id.version_id);
			version.setText(getResources()
					.getString(R.string.about_comments));

			return new AlertDialog.Builder(this).setTitle(
					R.string.menu_backup_name).setIcon(
					R.drawable.launcher_folder).setView(menu).setPositiveButton(
					R.string.update_app, new NoOpClickListenerE(this)).setNegativeButton(
					R.string.advise_send, new NoOpClickListenerF(this)).create();
		}
		default: {
			return super.onCreateDialog(id);
		}
		}
	}

	/**
	 * Order matters: onPrepareOptionsMenu reaches the show-toolbar and hide-toolbar items by
	 * positions 2 and 3, and onOptionsItemSelected switches on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, 5, 0, R.string.menu_toolsbar_newdoc)
				.setIcon(R.drawable.new_file).setShortcut('0', 'f');
		menu.add(0, 18, 1, R.string.menu_search)
				.setIcon(R.drawable.search).setShortcut('1', 'f');
		menu.add(0, 21, 2, R.string.app_menu_showtoolsbar)
				.setIcon(R.drawable.show_or_hide_toolbar).setShortcut('9', 's');
		menu.add(0, 22, 3, R.string.app_menu_hidetoolsbar).setIcon(
				R.drawable.show_or_hide_toolbar).setShortcut('9', 's');

		menu.add(0, 19, 4, R.string.menu_sorts).setIcon(R.drawable.sort)
				.setShortcut('1', 'h');
		menu.add(0, 14, 5, R.string.settings).setIcon(
				R.drawable.settings).setShortcut('9', 's');
		menu.add(0, 26, 6, R.string.upload_management).setIcon(
				android.R.drawable.ic_menu_manage).setShortcut('1', 'h');

		menu.add(0, 16, 7, R.string.tellfriends).setIcon(
				R.drawable.tell_friends).setShortcut('0', 'a');
		menu.add(0, 40, 8, R.string.app_menu_refresh).setIcon(
				R.drawable.menu_refresh);
		menu.add(0, 31, 9, R.string.menu_toolsbar_exit).setIcon(
				R.drawable.menu_exit).setShortcut('1', 'h');
		menu.add(0, 32, 10, R.string.menu_about).setIcon(
				R.drawable.menu_about);
		menu.add(0, 33, 11, R.string.menu_help).setIcon(
				R.drawable.menu_about);

		return true;
	}

	/**
	 * Stops the scan and LayoutUtil, unregisters the receiver registered in onCreate, and sets
	 * copyCancelled when the pick button is hidden, so running copy loops stop.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		sActive = false;
		if (scanThread != null) {
			scanThread.stopRequested = true;
		}
		scanThread = null;
		layoutUtil.stop();
		this.unregisterReceiver(broadcastReceiver);
		if (!copyCancelled && pickButton.getVisibility() == View.GONE) {
			copyCancelled = true;
		}
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP2_02);
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	/**
	 * A fling counts when the horizontal distance exceeds getSwipeThreshold in either direction
	 * and isHorizontalSwipe agrees; both directions toggle the toolbar. Example on a 480 px
	 * screen: from x 400 to 50 with 60 px of vertical travel, 350 > 320 and 60/350 < 0.6, so it
	 * toggles.
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		boolean flingOver = true;
		if (e1 != null && e2 != null) {
			if ((e1.getX() - e2.getX()) > getSwipeThreshold()
					&& isHorizontalSwipe(e1, e2)) {
				toggleDirectoryBar();
			} else {
				if ((e1.getX() - e2.getX()) < -getSwipeThreshold()
						&& isHorizontalSwipe(e1, e2)) {
					toggleDirectoryBar();
				} else {
					flingOver = false;
				}
			}
		} else {
			flingOver = false;
		}
		return flingOver;
	}

	/**
	 * Grid taps arrive here and are marked as coming from the grid.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		onItemChosen(position, true);
	}

	/**
	 * Back finishes in pick mode or at rootPath, and walks up while stepsBack is above zero.
	 * Otherwise a second press while backPressedOnce is still set clears the token and exits.
	 * Search launches LocalSearch. Both keys return true; others go to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("jdoe", "currentDirectory is " + currentDirectory
					+ " mSdCardPath is " + sdCardPath);
			if (isPickMode) {
				finish();
			} else if (!rootPath.equals("")
					&& currentDirectory.getPath().equals(rootPath)) {
				finish();
			} else if (stepsBack > 0) {
				navigateUp(false);
				backPressedOnce = false;
			} else {
				if (!backPressedOnce) {
					backPressedOnce = true;
					timerTask = new ResetFlagTask(this);
					timer.schedule(timerTask, 2000);
					Toast.makeText(this, R.string.exist_last_toast,
							Toast.LENGTH_SHORT).show();
				} else {
					backPressedOnce = false;
					if (fileListAdapter != null) {
						fileListAdapter.setCheckable(false);
					}
					TokenAuthorization.clearToken(this);
					finish();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			LocalSearch.launch(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * List taps take the same path as onItemChosen, minus the grid selection branch; with the grid
	 * showing, positions are read from fileGridAdapter.
	 */
	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		super.onListItemClick(l, v, position, id);
		IconifiedText file;
		if (isListMode) {
			if (fileGridAdapter == null) {
				return;
			}
			file = (IconifiedText) fileGridAdapter.getItemAt(position);
		} else {
			if (this.fileListAdapter == null) {
				return;
			}
			file = (IconifiedText) fileListAdapter.getText(position);
		}

		final String currentFilename = file.getText();
		final File fileClicked = ArchiveUtil.childFile(currentDirectory
				.getAbsolutePath(), currentFilename);
		if (fileClicked != null) {
			if (fileClicked.isDirectory()) {
				if (listMainLayout.getVisibility() == View.VISIBLE) {
					// 更改List中itemCheckBox的状态为可见
					fileListAdapter.setCheckable(true);
					fileListAdapter.notifyDataSetChanged();
				}
				this.stepsBack++;
			}
			changeDirectory(fileClicked);
		}
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case 5: {
			// 新建文件夹和文档
			CharSequence[] items = { getText(R.string.menu_new_folder),
					getText(R.string.menu_new_file) };
			new AlertDialog.Builder(this).setTitle(
					R.string.menu_toolsbar_newdoc).setInverseBackgroundForced(
					true).setItems(items, new NewDocDialogListener(this)).create()
					.show();
			break;
		}
		case 18: {
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_03);
			Intent localIntent = getIntent();
			if ((localIntent != null) && (localIntent.getAction() != null)
					&& (localIntent.getAction().equals("android.intent.action.GET_CONTENT"))) {
				localIntent.setComponent(new ComponentName("com.huawei.dsm.filemanager",
						"com.huawei.dsm.filemanager.SearchActivity"));
				localIntent.setType("*/*");
				startActivity(localIntent);
				finish();
			} else {
				LocalSearch.launch(this);
			}
			break;
		}
		case 14: {
			Intent intent = new Intent();
			intent.setClass(this, NewSettingActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
		// Both entries toggle the toolbar; onPrepareOptionsMenu shows only the one that fits the
		// current state.
		case 21:
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_06);
			toggleDirectoryBar();
			break;
		case 22:
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_06);
			toggleDirectoryBar();
			break;
		case 26: {
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_08);
			Intent upIntent = new Intent(this,
					ManageUploadsActivity.class);
			upIntent.putExtra("page", 1);
			startActivity(upIntent);
			break;
		}
		case 16: {
			/* 调用系统工具，跟好友分享程序 */
			MonitorEventInfo.getInstance().recordEvent(
					EventIds.EVENT_GROUP1_09);
			Intent intent=new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(
					R.string.share_message));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent,getResources().getString(R.string.share_lable)));
			break;
		}
		case 19:
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_07);
			showDialog(DIALOG_SORT);
			break;
		case 40:
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_10);
			refreshList();
			break;
		case 33: {
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_13);
			String eventString = "http://help.example/help_filemanager.html";
			Uri uri = Uri.parse(eventString);
			Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent1);
			break;
		}
		case 32: {
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_12);
			new AboutAppDialog(this, copyHandler);
			break;
		}
		case 31: {
			MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP1_11);
			showExitDialog();

			break;
		}
		default: {
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		}
		return returnValue;
	}

	/**
	 * Fills the reused dialogs with the current context row or selection each time they open.
	 */
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		switch (id) {
		case DIALOG_DELETE:
			((AlertDialog) dialog).setTitle(getString(
					R.string.really_delete, contextFileName));
			break;
		case DIALOG_RENAME: {
			final EditText foldername = (EditText) dialog
					.findViewById(R.id.foldername);
			foldername.setText(contextFileName);

			final TextView dialogFoldername = (TextView) dialog
					.findViewById(R.id.foldernametext);
			if (contextFile.isDirectory()) {
				dialogFoldername.setText(R.string.folder_name);
			} else {
				dialogFoldername.setText(R.string.file_name);
			}

			((AlertDialog) dialog).setIcon(contextIcon);
			break;
		}

		case DIALOG_CREATE_ZIPNAME: {
			final EditText zipfolder = (EditText) dialog
					.findViewById(R.id.foldername);
			String path = (String) fileListAdapter.selectedPaths.get(0);
			String[] str = path.split("/");
			zipDefaultName = str[str.length - 1];
			Log.i("hello", zipDefaultName);
			zipfolder.setText(zipDefaultName + ".zip");
			break;
		}

		case DIALOG_ATTRIBUTE:
			new ArchiveUtil().showFileInfo(dialog, fileItem);
			break;
		case DIALOG_ZIP: {
			Log.d("FileManagerActivity", "onPrepareDialog()"
					+ " case DIALOG_ZIP");

			final EditText zipfolder = (EditText) dialog
					.findViewById(R.id.foldername);
			zipfolder.setText(contextFileName + ".zip");

			final TextView dialogZipFolderName = (TextView) dialog
					.findViewById(R.id.foldernametext);
			dialogZipFolderName.setText(contextFileName);

			((AlertDialog) dialog).setIcon(contextIcon);
			break;
		}

		case DIALOG_UNZIP: {

			final EditText zipfolder = (EditText) dialog
					.findViewById(R.id.foldername);
			// Suggests the archive name without its last extension: photos.zip gives photos.
			zipfolder.setText(contextFileName.substring(0, contextFileName
					.lastIndexOf(".")));

			final TextView dialogZipFolderName = (TextView) dialog
					.findViewById(R.id.foldernametext);
			dialogZipFolderName.setText(contextFileName);

			((AlertDialog) dialog).setIcon(contextIcon);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Shows show-toolbar (position 2) when the toolbar is hidden and hide-toolbar (position 3)
	 * otherwise, then adds alternative actions for the launch intent's data through MenuPopulator.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		if (listMainLayout.getVisibility() == View.GONE) {
			menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(true);
		} else {
			menu.getItem(2).setVisible(false);
			menu.getItem(3).setVisible(true);
		}

		Intent intent = new Intent(null, getIntent().getData());
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		MenuPopulator menuPopulator = new MenuPopulator(this, menu);
		menuPopulator.addIntentMenuItems(Menu.CATEGORY_ALTERNATIVE, 0, 0,
				new ComponentName(this,
				FileManagerActivity.class), null, intent, 0, null);
		return true;
	}

	/**
	 * Brings the static checkable flag and inGridMode in line with the toolbar and shows the
	 * current display with checkboxes off. It sets toolbar entry 7 to offer the other display,
	 * then rescans once after a safebox hand-off.
	 */
	@Override
	protected void onResume() {
		Log.i("tag", "onResume");
		listMainLayout = (LinearLayout) findViewById(R.id.list_main);
		if (listMainLayout.getVisibility() == View.GONE) {
			CheckableFileListAdapter.checkable = false;
			inGridMode = false;
		} else {
			CheckableFileListAdapter.checkable = true;
			inGridMode = true;
		}

		if (isListMode) {

			gridView.setVisibility(View.VISIBLE);
			if (fileListAdapter != null && fileListAdapter.getCount() != 0) {
				emptyText.setVisibility(View.GONE);
			}
			if (fileListAdapter != null) {
				fileListAdapter.setCheckMode(false);
				fileGridAdapter.notifyDataSetChanged();
			}
			toolbarIcons[7] = R.drawable.toolsbar_list;
			toolbarLabels[7] = R.string.menu_toolsbar_list;
		} else {
			gridView.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
			if (fileListAdapter != null && fileListAdapter.getCount() != 0) {
				emptyText.setVisibility(View.GONE);
			}
			if (fileListAdapter != null) {
				fileListAdapter.setCheckMode(false);
				fileListAdapter.notifyDataSetChanged();
			}
			toolbarIcons[7] = R.drawable.toolsbar_tile;
			toolbarLabels[7] = R.string.menu_toolsbar_tile;
		}
		iconAdapter.notifyDataSetChanged();
		if (returnedFromSafebox) {
			refreshList();
			returnedFromSafebox = false;
		}
		MonitorEventInfo.getInstance().recordEvent(EventIds.EVENT_GROUP2_01);
		super.onResume();
	}

	/**
	 * Saves the keys that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle state) {
		super.onSaveInstanceState(state);
		state
				.putString("current_directory", currentDirectory
						.getAbsolutePath());
		state.putString("context_file", contextFile.getAbsolutePath());
		state.putString("context_text", contextFileName);
		state.putBoolean("show_directory_input", isDirectoryInputVisible());
		state.putInt("steps_back", stepsBack);
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	/**
	 * Returns the detector's verdict, so a recognised fling consumes the touch.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
