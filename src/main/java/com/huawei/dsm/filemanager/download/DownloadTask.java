/*
 * Holds one download: its URL, file and saved names, version, icon data and status, plus the part
 * threads whose completion it tracks. start() hands a new coordinator for the task to the
 * manager's pool; part threads report through onPartFinished, onPartStopped and onPartCancelled,
 * and once every part has finished onFinished reports status 3 to the manager, calls the listener
 * and, for a .war file, opens the server screen. Progress sums the parts' downloaded bytes against
 * totalBytes.
 */
package com.huawei.dsm.filemanager.download;

import android.content.Intent;
import android.util.Log;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.advanced.HTTPServerActivity;
import com.huawei.dsm.filemanager.advanced.HttpServerResultEntity;
import com.huawei.dsm.filemanager.download.util.DownloadCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 代表一个下载任务
 */
public class DownloadTask {

	/**
	 * Full file size in bytes; getProgress divides by it and the manager compares it with free
	 * storage.
	 */
	long totalBytes;
	URL url;
	CountDownLatch latch;// ensure all parts has finished under a certain state.
	/**
	 * Built by the latest start(); stop() cancels it, or reports status 9 when none was ever
	 * built.
	 */
	private DownloadCoordinator downloadThread;
	private TaskState state = TaskState.PAUSE; // 文件下载任务默认为停止状态！
	
	private String fileName=""; // 下载文件名

	String size="";
	private String version="";// version code
	private String iconUrl="";
	private DownloadCallback listener; // callback when downloading file
	private int iconId=0;
	private int status=6; // default status
	int copies=1;
	String savedName=""; // the name of file that is saved in filesystem

	/**
	 * True only for tasks from the no-argument or URL-only constructors; the other two clear it.
	 */
	boolean fresh = true;
	
	private boolean paused;
	public DownloadTask() {
		try {
			url = new URL(
					"http://www.anshouji.com/index.php?controller=default&action=softview&act=down&id=9648&at=0");
			fileName = "download";
			savedName = fileName;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name and version both come from the clock, so each task made this way gets its own name,
	 * download followed by the millisecond time.
	 */
	public DownloadTask(String url) {
		setUrl(url);
		version = System.currentTimeMillis() + "";
		fileName = "download" + version;
		savedName = fileName;
	}

	/**
	 * 下载HttpServer网页用
	 * @param entity
	 */
	public DownloadTask(HttpServerResultEntity entity) {
		// Keeps only the last path component; an entity named like the HTTP server string resource
		// becomes a .war file, anything else gets .apk unless it already ends in it. Needs a
		// manager created with a context.
		String name = new File(entity.getName()).getName();
		if(entity.getName().equals(DownloadManager.getInstance().getContext().
				getString(R.string.adv_grid_httpserver))){
			fileName=name+".war";
		}else{
			if(name.endsWith(".apk"))
				fileName=name;
			else
				fileName=name+".apk";			
		}
		
		// Renames until no file of that name exists, e.g. app.apk, then app(1).apk, then
		// app(2).apk.
		File file = new File(DownloadManager.getDownloadDir() + fileName);
		int i=0;
		while(file.exists()){
			i++;
			fileName=renameWithSuffix(fileName,i);
			file=new File(DownloadManager.getDownloadDir() + fileName);
		}
		savedName=fileName;
		
		version=entity.getVersion();
		iconUrl=entity.getIcon();
		size=entity.getSize();
		iconId=entity.getDownloadIconId();
		setUrl(entity.getUrl());
		
		fresh=false;
	}

	/**
	 * @param url
	 * @param fileName
	 * @param version
	 * @param iconUrl
	 * @param listener
	 */
	public DownloadTask(String url, String fileName, String version,
			String iconUrl, DownloadCallback listener) {
		setUrl(url);
		if(fileName != null){
			this.fileName = fileName; //文件名
			//同步用来显示的文件名
			savedName=this.fileName;
		}
		if(version != null)
			this.version = version; //文件版本号
		if(iconUrl != null)
			this.iconUrl = iconUrl; //文件图标路径
		this.listener = listener;
		
		fresh=false;
	}

	/**
	 * 计算相同名称的文件应该重命名的方式
	 * @param fileName
	 * @param i : number of copies to rename
	 * @return new file name
	 */
	String renameWithSuffix(String fileName, int i) {
		// Strips the last extension, then for i of 1 appends (1), and for higher i replaces
		// everything from the last opening bracket, so the name is expected to carry the previous
		// suffix. Example: app.apk with 1 gives app(1).apk; app(1).apk with 2 cuts app(1) to app
		// and gives app(2).apk.
		String main_name=fileName;
		String prefix="";
		
		int k=main_name.lastIndexOf(".");
		if(k!=-1) main_name=main_name.substring(0,k);
		
		if(i==1)
			prefix=main_name+"("+i+")";
		else{
			k=main_name.lastIndexOf("(");
			String c=main_name.substring(0,k);
			prefix=c+"("+i+")";				
		}
		String new_name=fileName.replace(main_name,prefix);
		return new_name;
	}

	void setStatus(int status) {
		this.status = status;
	}
	

	public String getUrl() {
		return url != null ? url.toString() : null;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	/**
	 * Runs of Chinese characters in the given range are URL-encoded with the platform default
	 * charset before parsing; an invalid result is only printed and the field keeps its previous
	 * value, null for a new task, which start() then refuses.
	 */
	private void setUrl(String url) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+"); // 对中文字符进行URL编码
		Matcher m = p.matcher(url);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, URLEncoder.encode(m.group(0)));
		}
		m.appendTail(sb);
		Log.i("Download url string is:", sb.toString());
		try {
			this.url = new URL(sb.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (url == null) {
			Log.e("DownloadTask", "url is null, download not started");
			return;
		}
		// Each call builds and submits a new coordinator for the download directory.
		downloadThread = new DownloadCoordinator(this,
				DownloadManager.getDownloadDir());
		if(downloadThread==null)
			Log.e("DownloadTask----------------->", "thread is null");
		// 交给线程池执行下载
		DownloadManager.getInstance().startDownloadThread(downloadThread);

		state = TaskState.DOWNLOADING; // 下载状态为正在下载
		// 如果有监听器，则发出开始下载信息
		if (listener != null) {
			listener.onDownloadStart();
		}
		
	}

	public void stop() {
		// A task with no coordinator reports status 9, so the manager drops it and deletes its
		// row; either way the task's own status becomes 5.
		if (downloadThread != null) {
			downloadThread.cancel();
		} else {
			DownloadManager.getInstance().sendNotify(
					9, this);
		}
		setStatus(5);
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public long getDownloadedBytes() {
		long l = 0;
		for (int i = 0; i < parts.size(); i++) {
			DownloadThread part = (DownloadThread) parts.get(i);
			if (part != null) {
				l += part.getDownloadedSize();
			}
		}
		return l;
	}

	public synchronized void onPartFinished(DownloadThread part) {
		// The part's index in parts picks its slot in the three-slot partFinished array, so at
		// most three parts are expected.
		int j = parts.indexOf(part);
		partFinished[j] = true;
		if (latch != null) {
			latch.countDown();
		}
		Log.i("DownloadTask", "task #" + j + " has finished downloading");
		// Scans flags in part order and calls onFinished only when all are set; e.g. with parts 0
		// and 2 done the scan stops at 1. Being synchronized, only the last part to finish sees
		// every flag set.
		int i = 0;
		while (true) {
			if (i >= parts.size()) {
				onFinished();
				break;
			}// if
			if (!partFinished[i]) {
				break;
			}// if
			i++;
		}// while
	}

	/**
	 * Records the part's status and drains the latch to zero, releasing any thread waiting on it
	 * though other parts have not finished; onPartCancelled drains it the same way without
	 * touching status.
	 */
	public void onPartStopped(DownloadThread part, int partStatus) {
		setStatus(partStatus);
		if (latch != null) {
			while (latch.getCount() > 0) {
				latch.countDown();
			}
		}
	}
	
	public void onPartCancelled(DownloadThread part) {
		if (latch != null) {
			while (latch.getCount() > 0) {
				latch.countDown();
			}
		}
	}

	/**
	 * Sets the local status to 4 while reporting 3 to the manager, which stores it, notifies and
	 * removes the task from the active list; the listener gets the path built from savedName.
	 */
	final void onFinished() {
		
		setStatus(4);
		state = TaskState.FINISHED; // 把state设置成FINISHED
		DownloadManager.getInstance().sendNotify(
				3, this); // 通知
		
		if (listener != null) {
			listener.onDownloadFinish(DownloadManager.getDownloadDir()
					+ savedName);
		}
		
		//start http server here
		if(savedName.endsWith(".war") && DownloadManager.getInstance().getContext()!=null){
			Intent startServer = new Intent();
			startServer.setClass(DownloadManager.getInstance().getContext(), HTTPServerActivity.class);
			startServer.putExtra("warpath", DownloadManager.getDownloadDir()+savedName);
			startServer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			DownloadManager.getInstance().getContext().startActivity(startServer);
		}
	}

	/*
	 * For files that have already been downloaded
	 */
	public void notifyFinishedLocal() {
		// Unlike onFinished, the path uses fileName rather than savedName and no status is
		// written.
		if (listener != null) {
			listener.onDownloadFinish(DownloadManager.getDownloadDir()
					+ fileName);
		}
	}

	public int getProgress() {
		// Integer percent, e.g. 250 of 1000 bytes gives 25; stays 0 until some bytes arrive.
		return getDownloadedBytes() > 0 ? (int) (getDownloadedBytes() * 100 / getTotalBytes())
				: 0;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setListener(DownloadCallback listener) {
		this.listener = listener;
	}

	/**
	 * Raw list of part threads, read back as DownloadThread; its order matches partFinished.
	 */
	ArrayList parts = new ArrayList(3);

	boolean[] partFinished = new boolean[3];

	public String getName() {
		return fileName;
	}

	public String getVersion() {
		return version;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getIconId() {
		return iconId;
	}

	public String getSize() {
		return size;
	}

	public String getSavedName() {
		return savedName;
	}

	public int getStatus() {
		return status;
	}
}
