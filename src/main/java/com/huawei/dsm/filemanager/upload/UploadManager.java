/*
 * Keeps one process-wide queue of upload tasks. Each task enters in PAUSE state, and once the
 * queued count equals the batch size set beforehand, the first task starts. After that, each
 * cancel, success or ordinary failure reported through onTaskResult starts the next PAUSE task in
 * list order, so queued tasks run one after another. Reuploads start directly and do not advance
 * the queue.
 */
package com.huawei.dsm.filemanager.upload;

import android.util.Log;

import com.huawei.dsm.filemanager.download.util.ListRefreshCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queues upload tasks and runs them one at a time.
 */
public class UploadManager{
	
	private static UploadManager instance;
	
	public final int defaultState = 0;
	
	/**
	 * UploadTask uses this as its notification ID, so every task posts into the same notification
	 * slot.
	 */
	public int uploadLimit = 1111;
	
	private List tasks;

	/**
	 * addTask compares the list size with this value, so it must be set before the batch is added;
	 * with 0, nothing starts by itself.
	 */
	private int batchSize = 0;
	
	private UploadListAdapter adapter;

	private ListRefreshCallback refreshListener;

	private UploadManager() {
		// Copy-on-write lets the adapter and the loops here iterate while worker threads remove
		// tasks through onTaskResult.
		tasks = new CopyOnWriteArrayList();
	}

	public static UploadManager getInstance() {
		if (instance == null) {
			Log.i("UploadManager", "downloadManager new instance");
			instance = new UploadManager();
		}
		return instance;
	}

	/**
	 * Scans from the front and starts only the first PAUSE task it finds; the break limits it to
	 * one.
	 */
	private void startPausedTask() {
		for (int i = 0; i < tasks.size(); i++) {
			UploadTask uploadtask = (UploadTask)tasks.get(i);
			UploadState state = uploadtask.getState();
			Log.i("UploadManager", "the uploadTask's state is " + state);
			if (state == UploadState.PAUSE) {
				uploadtask.start();
				break;
			}
		}
	}
	
	public void setBatchSize(int size) {
		this.batchSize = size;
	}

	// what: 2 cancelled, 3 successful, 4 failed
	public void onTaskResult(int what, UploadTask task) {
		switch (what) {
		case 2:
			removeTask(task);
			startPausedTask();
			break;

		case 4:
			// A failed task stays in the list so it can be reuploaded; a failed reupload does not
			// start another task, because the queue did not start it.
			if (task.getState() == UploadState.REUPLOAD) {
				task.setState(UploadState.FAILED);
			} else {
				task.setState(UploadState.FAILED);
				startPausedTask();
			}
			break;
			
		case 3:
			removeTask(task);
			// A successful reupload is removed like any other task but does not start the next
			// one.
			if (task.getState() != UploadState.REUPLOAD) {
				startPausedTask();
			}
			break;
		}
	}

	public void setRefreshListener(ListRefreshCallback refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public void setAdapter(UploadListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Queues the task; the first task starts once the whole batch has been added.
	 */
	public void addTask(UploadTask task) {

		if (task != null) {
			task.setState(UploadState.PAUSE);
			tasks.add(task);
			Log.i("UploadManager", "taskList Size is  " + tasks.size());
			// For example, with batch size 3 the third add starts the first task; a fourth add
			// does not match, so it triggers nothing.
			if (tasks.size() == batchSize) {
				Log.i("UploadManager", "start upload prepare");
				startFirstTask();
			}
		}
	}

	public  void startFirstTask() {
		UploadTask task = (UploadTask)tasks.get(0);
		if (task != null && task.getState() == UploadState.PAUSE) {
			Log.i("UploadManager", "start upload final");
			task.start();
		}	
	}
	public void reuploadTask(UploadTask task) {
		if (task != null) {
			task.setState(UploadState.REUPLOAD);
			Log.i("UploadManager", "reUpload");
			task.start();
		}	
	}
	

	public void clearTasks() {
		Log.i("UploadManager", "clear");
		if (this.tasks != null) {
			this.tasks.clear();
		}
	}

	public void removeTask(UploadTask task) {
		// Unknown or already removed tasks are ignored.
		if (task != null && tasks.contains(task)) {
			tasks.remove(task);
			if (refreshListener != null) {
				if (tasks.size() == 0) {
					refreshListener.refreshListView(1);
				} else {
					refreshListener.refreshListView(0);
				}
			}
		}
	}

	public List getTasks() {
		return this.tasks;
	}

	public int getBatchSize() {
		return this.batchSize;
	}
	public boolean isAllFailed() {
		// An empty list counts as all failed, because the loop finds nothing to return false on.
		for (UploadTask task : (List<UploadTask>)tasks) {
			if (task.getState() != UploadState.FAILED) {
				return false;
			}
		}
		return true;
	}
	/**
	 * True while one of the tasks is uploading.
	 */
	public boolean isBusy() {
		for (UploadTask task : (List<UploadTask>)tasks) {
			if (task.getState() == UploadState.UPLOADING) {
				return true;
			}
		}
		return false;
	}
	public UploadListAdapter getAdapter() {
		return this.adapter;
	}
}
