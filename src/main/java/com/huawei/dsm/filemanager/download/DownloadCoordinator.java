/*
 * Starts one download: it probes the server for range support and file size, picks a unique file
 * name in the save directory, creates an empty target file, and then hands the byte range to one
 * or three DownloadThread workers. run drives the whole sequence and blocks on the task's latch
 * until the workers finish. connectAndProbe must run first, because run reads the content length
 * from the connection it leaves open. cancel undoes the work by stopping the workers and deleting
 * the target file.
 */
package com.huawei.dsm.filemanager.download;

import android.util.Log;

import com.huawei.dsm.filemanager.util.ArchiveUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

class DownloadCoordinator implements Runnable {
	
	/**
	 * Opened by connectAndProbe and read by run. It is disconnected before the workers start,
	 * since each worker opens its own connection from task.url.
	 */
	private HttpURLConnection 	connection;
	private File 				targetFile;
	/**
	 * Set only by the first probe; startSegments reads it to decide whether to split the file.
	 */
	private boolean 			supportsBreakpoints;
	private boolean				firstRequest;
	private String 				savePath;

	final DownloadTask task;

	//ctor
	public DownloadCoordinator(DownloadTask task, String savePath){

		this.task   			= task;
		this.connection 		= null;
		this.supportsBreakpoints= false;
		this.firstRequest		= true;
		this.savePath			= savePath;
		// Clears the three per-part flags, so task.partFinished must have at least three entries.
		for(int i = 0; i < 3; i++)	task.partFinished[i] = false;
	}


	@Override
	public void run()
	{
		Log.i("DownloadTask----------------->","download start");
		DownloadManager.getInstance().updateTaskStatus(task, 1);
		task.setStatus(2);

		// The connection comes back opened but not yet queried; calling getContentLength on the
		// next line sends the request.
		connectAndProbe();

		int filelength = connection.getContentLength();
		Log.i("DownloadTask----------------->","file length is:" + filelength);

		// An unknown length stops the task before any file is created. DownloadingAdapter shows
		// status 9 with its file-length-error string.
		if (-1 == filelength)
		{
			task.setStatus(9);
			return;
		}

		task.totalBytes = filelength;
		task.size =  ArchiveUtil.formatSize(task.totalBytes);

		// The name is derived only on the first run of a task. For example, a path of
		// /files/My%20App.apk gives the saved name "My App.apk".
		if (task.fresh) {
			String filePath = connection.getURL().getPath();
			int start = filePath.lastIndexOf("/");
			task.savedName = filePath.substring(start+1);
			// The name is cut again after decoding, because an encoded %2F or backslash would
			// otherwise put a directory part into the name.
			task.savedName = lastPathSegment(URLDecoder.decode(task.savedName));
			task.fresh = false;
		}

		connection.disconnect();

		targetFile = new File(savePath);

		try {
			if (!targetFile.exists()) {
				// mkdir creates only the last directory level, so the parent of savePath must
				// already exist.
				if (!targetFile.mkdir()) 
				{
					Log.e("DownloadTask----------------->", "create dir failed,task will end!");
					task.setStatus(7);
					return;
				}
				Log.d("DownloadTask----------------->", "create dir");
			}

			// savePath is joined to the name without a separator, so it must end with one.
			targetFile = new File(savePath + task.savedName);
			int count = 0;
			// With a.apk taken, the suffix counter rises by 1, 2, and so on until renameWithSuffix
			// yields a name that does not exist yet.
			while (targetFile.exists()) 
			{
				task.savedName = task.renameWithSuffix(task.savedName, ++count);
				targetFile = new File(savePath + task.savedName);
			}
			task.setPaused(true);
			Log.i("DownloadTask----------------->", "begin create download file");

			if (!targetFile.createNewFile())
			{
				Log.e("DownloadTask----------------->", "create file failed,task will end!");
				task.setStatus(7);
			}
			Log.i("DownloadTask----------------->", "file successfully created");
		} 
		catch (IOException e) 
		{
			task.setStatus(7);
			e.printStackTrace();
			return;
		}

		// An empty file needs no worker, so the task finishes at once.
		if (filelength == 0) 
		{
			task.onFinished();
		} 
		else 
		{
			startSegments(filelength);
		}
	}

	/**
	 * Keeps the text after the last '/' or '\', so "dir\x.apk" gives "x.apk". With neither
	 * character, cut+1 is 0 and the whole name is returned.
	 */
	private static String lastPathSegment(String name)
	{
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}

	private void startSegments(int filelength)
	{

		// Files over 2 MiB (2,097,152 bytes) are split into three ranges. For 3,000,001 bytes, len
		// is 1,000,000 and the ranges are 0–1,000,000, 1,000,000–2,000,000 and
		// 2,000,000–3,000,001; the last range takes the remainder.
		if (supportsBreakpoints && filelength > 2 * 1024 * 1024) 
		{
			int len = filelength / 3;
			for (int i = 0; i < 3; i++) 
			{
				int start = i * len;
				int end = i == 2 ? (i + 1) * len + filelength % 3 : (i + 1) * len;
				DownloadThread partThread = new DownloadThread(task, task.url, start, end, targetFile, filelength, supportsBreakpoints);
				task.parts.add(partThread);
				partThread.start();
			}
			// The latch count equals the number of workers started, three here and one in the
			// single-worker branch.
			task.latch = new CountDownLatch(3);
		}
		else 
		{
			DownloadThread partThread = new DownloadThread(task, task.url, 0, filelength, targetFile, filelength, true);
			task.parts.add(partThread);
			partThread.start();
			task.latch = new CountDownLatch(1);
		}

		task.setStatus(0);

		if (task.latch != null) 
		{
			try 
			{
				// This thread stays blocked here until the latch reaches zero.
				task.latch.await();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}

	private void connectAndProbe(){
		try {
			if(null!=connection) connection.disconnect();
			connection = (HttpURLConnection)task.url.openConnection();
			connection.setConnectTimeout(20000);
			if(firstRequest){
				// Asks for two bytes only. A 206 Partial Content reply is treated as
				// range support, and any other reply as no support.
				connection.setRequestProperty("Range", "bytes="+ (1) + "-" + (2));
				int j=connection.getResponseCode();
				if(HttpURLConnection.HTTP_PARTIAL!=j) supportsBreakpoints = false;
				else supportsBreakpoints = true;
				firstRequest=false;
				
				Log.d("download task","head map");
				// The response headers are logged only as diagnostics.
				Map<String,List<String>> map = connection.getHeaderFields();
				if (map != null) 
				{
					Set<String> keySet = map.keySet();
					if (keySet != null) 
					{
						for (String key : keySet) 
						{
							if (key != null) 
							{
								Log.d("DownloadTask----------------->", "key:" + key);
								List<String> values = map.get(key);
								for (String value : values) 
								{
									Log.d("DownloadTask----------------->", "value" + value);
								}
							}
						}
					}
				}
				Log.d("DownloadTask----------------->", "current url is:" + task.url.toString());
				Log.d("DownloadTask----------------->", "file path is:" + connection.getURL().getPath());
				Log.d("DownloadTask----------------->", "support breakpoints:" + supportsBreakpoints);
				connection.disconnect();
				
				// A new connection without the Range header, so run reads the full file length.
				connection = (HttpURLConnection)task.url.openConnection();
				connection.setConnectTimeout(20000);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// A failed open is retried recursively up to five times in total, one second apart,
			// counted in task.copies. After that the status becomes 1, which DownloadingAdapter
			// shows as a connect timeout.
			if(task.copies<5){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				++task.copies;
				task.setStatus(3);//retry
				connectAndProbe();
			}
			else task.setStatus(1);
		}
	}

	/**
	 * Stops every worker, deletes the partly written target file, and reports event 4 to
	 * DownloadManager.
	 */
	public void cancel(){

		for(DownloadThread p:(ArrayList<DownloadThread>) task.parts){
			if(null!=p) p.cancel();
		}
		if(null!=targetFile) {
			if(!targetFile.delete()) {
				Log.e("DownloadTask----------------->","came up with a problem when deleting file");
			}
		}
		DownloadManager.getInstance().sendNotify(4, task);
	}

	
}
