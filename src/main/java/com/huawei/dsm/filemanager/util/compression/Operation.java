package com.huawei.dsm.filemanager.util.compression;

/**
 * <code>Operation</code> that can be run as a long operation.
 */
public interface Operation {
	/**
	 * Runs an operation.
	 */
	public void runInBackground();

	/**
	 * Executes on the the UI thread when <code>runInBackground()</code> has
	 * finished.
	 * 
	 */
	public void onPostExecute();

	/**
	 * Executes on the UI thread when an error is reported for the operation.
	 * 
	 */
	public void onError();
}
