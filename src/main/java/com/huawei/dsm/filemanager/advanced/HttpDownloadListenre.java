/*
 * After the base class handles a finished download, passes the result data to the HttpServerUtil
 * this listener was built with, so the server can be started or stopped.
 */
package com.huawei.dsm.filemanager.advanced;

class HttpDownloadListenre extends DownloadListener {

	private static final long serialVersionUID = 1L;

	HttpServerUtil httpServerUtil;
	
	public HttpDownloadListenre(DownloadStatusListener downloadStatusListener) {
		super(downloadStatusListener);
		// Passing any other DownloadStatusListener type throws ClassCastException here.
		this.httpServerUtil = (HttpServerUtil) downloadStatusListener;
	}

	@Override
	public void onDownloadFinish(String data) {
		super.onDownloadFinish(data);
		httpServerUtil.downloadFinish2StartOrStopHttp(data);
		
	}

	@Override
	public void onDownloadStart() {
		super.onDownloadStart();
	}
	

}
