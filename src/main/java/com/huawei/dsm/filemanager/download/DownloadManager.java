/*
 * Coordinates downloads app-wide: one shared instance keeps the active tasks, runs their
 * coordinators on a three-thread pool and records each task's name, version, URL and numeric
 * status in a content-provider table. createInstance must run first with a Context; an instance
 * from getInstance alone has none, so its database methods return early or with defaults.
 * addTaskWithActivity screens out missing URLs and duplicates, then saves a row and starts the
 * task; sendNotify later stores each status change and drops finished or cancelled tasks from the
 * list. Creation reloads and restarts every unfinished row.
 */
package com.huawei.dsm.filemanager.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.download.util.DownloadContentProvider;
import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
	/**
	 * Set only through createInstance; null for an instance made by getInstance, which makes each
	 * database method below return early.
	 */
	private Context context;
	/**
	 * Fixed pool of three threads, so at most three submitted coordinators download at once and
	 * later ones wait in the pool's queue.
	 */
	private ExecutorService threadPool;
	/**
	 * Fetched lazily from context by the database methods, so it stays null until one of them runs
	 * with a context.
	 */
	private ContentResolver resolver;
	private List<DownloadTask> tasks = new LinkedList<DownloadTask>();
	/**
	 * Set by whichever of getInstance or createInstance runs first; later calls to either return
	 * it unchanged, so a Context passed afterwards is ignored.
	 */
	private static DownloadManager manager = null;

	private DownloadManager(Context context) {
		this.context = context;
		threadPool = Executors.newFixedThreadPool(3);
	    if(threadPool==null) Log.d(TAG, "fixedThreadPool is null");
		initialize();
	}

	private DownloadManager() {}

	/**
	 * Creates a context-less instance if none exists yet; callers needing database or UI work rely
	 * on createInstance having run earlier.
	 */
	public static DownloadManager getInstance() {
		if (manager == null){
			manager = new DownloadManager();
		}
		return manager; 
	}
	
	public static DownloadManager createInstance(Context context){
		if (manager == null){
			if(context == null) Log.i(TAG, "context is null");
			manager = new DownloadManager(context);
		}
		return manager;
	}

	/**
	 * Each row whose status is not 3 becomes a new task built from its stored URL (data4), name,
	 * version and icon path, with no listener; it is added to the list, has status 6 written back
	 * and is started.
	 */
	private void initialize() {
		Log.i(TAG, "DownloadManager: init");
		if (resolver == null) {
			if (context == null){
				return;
			}
			resolver = context.getContentResolver();
		}
		// 加载所有未完成的任务
		String strSQL = "status != 3";
		Cursor cursor = resolver.query(DownloadContentProvider.CONTENT_URI,
				new String[] { "name", "versioncode", "imgpath",
				"status", "data4"},
				strSQL, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			// moveToFirst confirms the cursor is non-empty; stepping back one row lets the
			// moveToNext loop begin at the first row instead of skipping it.
			cursor.moveToPrevious();
			Log.i(TAG, "the cursor count is:" + cursor.getCount());
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask(cursor.getString(cursor
						.getColumnIndex("data4")),
						cursor.getString(cursor
								.getColumnIndex("name")), cursor
								.getString(cursor
										.getColumnIndex("versioncode")),
										cursor.getString(cursor
												.getColumnIndex("imgpath")), 
								null);
				tasks.add(task);// 放入任务列表中
				updateTaskStatus(task, 6);
				task.start();
				Log.i(TAG, "DownloadManager: start task ");
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.i(TAG, "DownloadManager: init finished");
	}

	/**
	 * 使用线程池把下载过程放到新的thread里面去
	 */
	public synchronized void startDownloadThread(DownloadCoordinator thread) {
		// The pool is rebuilt when null, as for an instance made by getInstance; a null
		// coordinator is only logged and never submitted.
		if (threadPool == null) {
			threadPool = Executors.newFixedThreadPool(3);
		}
		if (threadPool != null&&thread!=null) {
			threadPool.execute(thread);
		}else {
			if(thread==null){
				Log.d(TAG, "downloadThread is null");
			}
		}
	}
	
	/**
	 * 检查sdcard是否有足够空间
	 */
	private synchronized boolean hasEnoughSpace(DownloadTask task) {
		Log.i(TAG, "detect if the sdcard has enough space");
		// Unmounted external storage always gives false, whatever the file size.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs statFS = new StatFs(sdcardDir.getPath());
			long availCount = statFS.getAvailableBlocks(); // 获得可用的Block数量
			long size = statFS.getBlockSize(); // 获得每个Block的大小
			Log.i(TAG, "the sdcard has " + availCount * size + " bytes left");
			// Free space is available blocks times block size, e.g. 1000 blocks of 4096 bytes give
			// 4,096,000 bytes; the file fits only if this strictly exceeds the task's total bytes.
			if (availCount * size > task.getTotalBytes()) { // 判断sdcard可用空间是否大于文件大小
				return true;
			} else
				return false;
		} else { // sdcard not mounted
			return false;
		}
	}

	private static final String TAG = DownloadManager.class.getSimpleName();

	/**
	 * 下载文件的保存目录（外部存储下的download）
	 */
	public static String getDownloadDir() {
		// The path ends with a slash, so callers append a file name directly.
		return Environment.getExternalStorageDirectory() + "/download/";
	}

	public synchronized Context getContext() {
		return context;
	}

	private synchronized void saveTaskToDb(DownloadTask task) {
		// Replaces any finished row (status 3) of the same name, then inserts a new row with
		// status 6, the download directory as path, the icon id in data2 and the URL in data4,
		// which the URL lookups below match on.
		Log.i(TAG, "save task info to db---------------");
		if (resolver == null) {
			if (context == null){
				return;
			}
			resolver = context.getContentResolver();
		}
	
		// 查找同名且已完成的任务
		Cursor cursor = resolver.query(DownloadContentProvider.CONTENT_URI,
				new String[] {}, "name = ? AND status in ( 3)",
				new String[] { task.getName() }, null);

		boolean exists = false;
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
		}
		// 如果找到相同记录则删除
		if (exists) {
			resolver.delete(DownloadContentProvider.CONTENT_URI,
					"name = ? AND status in ( 3)",
					new String[] { task.getName() });
		}

		ContentValues values = new ContentValues();
		values.put("name", task.getName());
		values.put("size", task.getSize());
		values.put("imgpath", task.getIconUrl());
		values.put("versioncode", task.getVersion());
		values.put("path", DownloadManager.getDownloadDir());
		values.put("status", 6);
		values.put("data1", 7);
		values.put("data3", -1);
		values.put("data2", task.getIconId());
		values.put("data4", task.getUrl());

		resolver.insert(DownloadContentProvider.CONTENT_URI, values);
	}

	/**
	 * 按文件名和版本号删除任务记录
	 */
	public synchronized void deleteTask(String filename,
			String fileversion) {
		// Removes every row matching both name and version; the downloaded file itself is left on
		// disk.
		if (resolver == null) {
			if (context == null){
				return;
			}
			resolver = context.getContentResolver();
		}
		resolver.delete(DownloadContentProvider.CONTENT_URI,
				"name = ? AND versioncode = ?",
				new String[] { filename, fileversion });
	}

	public synchronized boolean addTask(Activity activity, DownloadTask task) {
		return addTaskWithActivity(activity, task, true);
	}

	public synchronized boolean addTaskWithoutActivity(DownloadTask task) {
		// Passes no activity, so a duplicate is reported by starting the manager screen rather
		// than through onNewIntent.
		return addTask(null, task);
	}

	public synchronized boolean addTaskWithActivity(Activity activity,
			DownloadTask task, boolean checkDup) {
		// Returns true only when the task is new (or checkDup is false), storage has room, and the
		// task was saved, given status 6 and started; a missing URL, a duplicate or too little
		// space all give false.
		Log.i(TAG, "add new task");
		if (task.getUrl() == null) {
			Toast.makeText(context, "URL不可用", Toast.LENGTH_SHORT).show();
		} else if (checkDup && isTaskExists(task)) {
			// A duplicate .war that already finished opens the server screen on the saved file
			// instead of downloading again; an unfinished .war duplicate does nothing.
			if(task.getName().endsWith(".war")){
				//CHECK TASK STATUS
				if(getTaskStatus(task)==3){
					//RUN SERVER
					Intent startServer = new Intent();
					startServer.setClass(DownloadManager.getInstance().getContext(), HTTPServerActivity.class);
					startServer.putExtra("warpath", DownloadManager.getDownloadDir()+task.getName());
					startServer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startServer);
				}
			}else{
				// Other duplicates are reported and the manager screen is told, through the
				// finished extra, whether the existing download has status 3.
				if (context != null) {
					Log.i(TAG, "context is not null");
					Toast.makeText(context, R.string.download_exist, Toast.LENGTH_SHORT).show();
					//NOTIFY TO DOWNLOAD MANAGER ACTIVITY
					Intent intent = new Intent(context,
							DownloadManagerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if(getTaskStatus(task)==3){
						intent.putExtra("finished", true);
						Log.i(TAG, "task is finished?true");
						// When the caller already is the manager screen its onNewIntent is called
						// directly; otherwise the screen is started, which needs
						// FLAG_ACTIVITY_NEW_TASK from a non-activity context.
						if (activity != null && activity instanceof DownloadManagerActivity) {
							Log.i(TAG, "on new Intent");
							((DownloadManagerActivity) activity).onNewIntent(intent);// 下载管理界面那么直接调用方法更新
						} else{ 
							Log.i(TAG, "start Activity");
							context.startActivity(intent);
						}
						// Lets the task's listener react as if the download had just completed,
						// using the file already present.
						task.notifyFinishedLocal();
					}else{
						intent.putExtra("finished", false);
						Log.i(TAG, "task is finished?false");
						if (activity != null && activity instanceof DownloadManagerActivity) {
							Log.i(TAG, "on new Intent");
							((DownloadManagerActivity) activity).onNewIntent(intent);// 下载管理界面那么直接调用方法更新
						} else{ 
							Log.i(TAG, "start Activity");
							context.startActivity(intent);
						}
					}
					
				}
			}
			return false;
		} else {
				// Starts from PAUSE; start() switches it to DOWNLOADING once the coordinator is
				// submitted.
				task.setState(TaskState.PAUSE);
				if (hasEnoughSpace(task)) {//if sdcard has enough free space
					tasks.add(task);
					// The row must exist before updateTaskStatus, whose update finds it by name
					// and version.
					saveTaskToDb(task);
					updateTaskStatus(task, 6);
					task.start(); // 这一步会把线程创建，并把下载过程放到新的线程里面去
					Toast.makeText(context, R.string.webdisk_begin_download,
							Toast.LENGTH_SHORT).show();
					return true;
				} else {
					Toast.makeText(context, R.string.download_not_enough_space,
							Toast.LENGTH_SHORT).show();
					return false;
				}
		}
		// Reached only for a null URL, after its toast.
		return false;
	}

	/**
	 * Looks for any row whose stored URL contains this task's URL, and keeps the match only if the
	 * first such row's file is still in the download directory; with no usable match the task's
	 * record is deleted before false is returned. The task's URL must not be null.
	 */
	public synchronized boolean isTaskExists(DownloadTask task) {
		Log.i(TAG, "detect if a same task already exists");
		if (resolver == null) {
			if (context == null) {
				return false;
			}
			resolver = context.getContentResolver();
		}

		// 查找具有相同链接的任务
		String url = task.getUrl();
		Log.i(TAG,"download url: "+url);
		// For this one server the URL is cut to start at &contentID=, so links differing only
		// before that parameter count as the same; e.g. a URL ending ?x=1&contentID=42 is searched
		// as &contentID=42.
		if(url.contains("203.0.113.7:80")){
			//对这个服务器的链接只比较从contentID开始的部分
			int k=url.indexOf("&contentID=");
			if(k!=-1)
				url=url.substring(k);
		}
		
		Cursor cursor = resolver.query(DownloadContentProvider.CONTENT_URI,
				new String[] { "name"},
						"data4 like ?"
								, new String[] { "%" + url + "%" }, null);

		boolean exists = cursor != null && cursor.getCount() > 0;
		Log.i(TAG,exists?"has same task":"no same task");
		if(exists){
			//检查这条数据库记录对应的文件是否存在于下载路径
			Log.i(TAG,"the record exists in database and now check if the file exists in the download path");
			cursor.moveToFirst();
			String fileName=cursor.getString(cursor.getColumnIndex("name"));
			File file=new File(DownloadManager.getDownloadDir()+fileName);
			if(! file.exists())
				exists=false;
		}
		//如果没有有效的记录（对应的文件在下载路径找不到），删除它
		if(! exists)
			deleteTaskRecord(task);
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

	/**
	 * Returns the live list, not a copy, so callers see and change the manager's own tasks.
	 */
	public List<DownloadTask> getTasks() {
		return tasks;
	}

	/**
	 * With a task listener set, removal is handed to that listener and the list is not touched
	 * here; a null task or one absent from the list is ignored.
	 */
	public synchronized void removeTask(DownloadTask task) {
		if(task!=null){
			if (tasks.contains(task)) {
				if (taskListener != null) {
					taskListener.remove(task);
				} else {
					tasks.remove(task);
				}
			}
		}
		
	}

	private ListRefreshCallback taskListener;

	public synchronized void setTaskListener(ListRefreshCallback taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * Asked to refresh the list view by sendNotify when a task reaches status 3.
	 */
	private ListRefreshCallback listViewRefresher;

	public void setListViewRefresher(ListRefreshCallback listViewRefresher) {
		this.listViewRefresher = listViewRefresher;

	}

	
	/**
	 * 取得特定url所对应的文件当前的状态
	 * @param task
	 * @return int
	 */
	public synchronized int getTaskStatus(DownloadTask task) {
		// Reads the status of the first row whose stored URL equals the task's URL exactly, with
		// no contentID trimming; 2 comes back when no row matches or there is no context.
		if (resolver == null) {
			if (context == null) {
				return 2;
			}
			resolver = context.getContentResolver();
		}
		// 查找具有相同链接的任务
		Cursor cursor = resolver.query(DownloadContentProvider.CONTENT_URI,
				new String[] { "status",
				"name","versioncode"},
				"data4 = ?", new String[] { task.getUrl() }, null);

		int status=2;
		if (cursor != null  &&  cursor.moveToFirst()) {
			status=cursor.getInt(cursor.getColumnIndex("status"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return status;
		
	}

	/**
	 * 只是从数据区删除记录，并不删除已经下载好了的文件
	 * @param task
	 * @return the number of rows affected
	 */
	public synchronized int deleteTaskRecord(DownloadTask task) {
		// Deletes rows matching both URL and saved name and returns the count. For the special
		// server with a contentID parameter the URL becomes a LIKE pattern on its tail, e.g. a URL
		// ending &contentID=42 becomes %&contentID=42, so any stored URL ending that way matches.
		int num=0;
		if (resolver == null) {
			if (context == null) {
				return num;
			}
			resolver = context.getContentResolver();
		}

		// 查找具有相同链接的任务
		String url = task.getUrl();
		String where = "data4 = ? AND name = ?";
		if(url.contains("203.0.113.7:80")){
			//对这个服务器的链接只比较从contentID开始的部分
			int k=url.indexOf("&contentID=");
			if(k!=-1){
				url="%"+url.substring(k);
				where="data4 like ? AND name = ?";
			}
		}
		
		num=resolver.delete(DownloadContentProvider.CONTENT_URI,
				where, new String[]{url,task.getSavedName()});
		return num;
	}
	
	/**
	 * 更新下载状态到数据库
	 * @param task
	 * @param status
	 */
	public synchronized void updateTaskStatus(DownloadTask task, int status){
		// Updates the row keyed by the task's name and version with size and status; when the
		// saved name is non-empty and differs from the name, the name column is set to the saved
		// name in the same update.
		if (resolver == null) {
			if (context == null) {
				return;
			}
			resolver = context.getContentResolver();
		}
		ContentValues values = new ContentValues();
		if(! task.getSavedName().equals("")  && ! task.getSavedName().equals(task.getName()))
		{
			values.put("name", task.getSavedName());
			Log.i("rename", task.getSavedName());
		}
		values.put("size", task.getSize());
		values.put("status", status);
		switch(status){
			// Only status 3 gets a completion time, as 12-hour text: hour 0 shows as 12 and
			// minutes below 10 get a leading zero, so seven minutes past noon is stored as 12:07
			// PM.
			case 3:
				Calendar c = Calendar.getInstance();
				int h = c.get(Calendar.HOUR);
				if(h==0)
					h=12;
				int m = c.get(Calendar.MINUTE);
				String sm="",am="AM";
				if(m<10)
					sm="0";
				if(c.get(Calendar.AM_PM)!=0)
					am="PM";
				values.put("time", h+":"+sm+m+" "+am);
			
		}
		resolver.update(DownloadContentProvider.CONTENT_URI, values,
				"name = ? AND versioncode = ?",
				new String[] { task.getName(), task.getVersion() });
	}
	
	/**
	 * Posts an auto-cancelling notification titled with the task name that opens the manager
	 * screen when tapped; its id comes from the clock, so each call posts a new notification
	 * unless two fall in the same millisecond.
	 */
	private void showNotification(DownloadTask task) {
		if (context == null) {
			System.out.println("context is null");
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence msg = context.getText(R.string.download_notification);
		Notification notification = new Notification(
				R.drawable.adv_download, msg, System.currentTimeMillis());

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(context, DownloadManagerActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		CharSequence text = context
				.getText(R.string.download_click_notify);
		notification.setLatestEventInfo(context, task.getName(), text,
				contentIntent);
		notificationManager.notify((int) System.currentTimeMillis(),
				notification);
	}
	
	/**
	 * Writes the new status first, then acts on it: 3 refreshes the list view, notifies and drops
	 * the task from the active list while keeping its row; 4 and 9 drop the task and delete its
	 * row; other values are only stored.
	 */
	public synchronized void sendNotify(int stop, DownloadTask task) {
		Log.i("DownloadManager--sendNotify", "begin");
		updateTaskStatus(task, stop);
		
		switch (stop) {
		case 3:
			if (listViewRefresher != null) {// 通知下载列表刷新
				listViewRefresher.refreshListView();
			}
			showNotification(task);
			removeTask(task);// 将其由Downloading List中移除
			break;
		case 4:
		case 9:
			removeTask(task);//CANCELLED FROM DOWNLOADING LIST
			deleteTaskRecord(task);//DELETE FROM DB
			break;
		default:
			break;
		}
		Log.i("DownloadManager--sendNotify", "end");
	}
}
