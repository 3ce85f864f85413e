/*
 * Sends an upload request body built by the caller to the upload endpoint on a new
 * HttpRequestThread and reports the parsed UploadResult to a DataCallback: 0 with the result, 1
 * with null on a transport error, 2 on a parse failure.
 */
package com.huawei.dsm.filemanager.util.webdisk;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.model.UploadResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.UploadHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;

public class WebSiteUploadAction implements HttpCallback {

	private HttpRequestThread requestThread;
	private DataCallback callback;
	private UploadHandler parser;
	public String tag = "WebSiteDiskUploadFileAction";

	public WebSiteUploadAction(DataCallback callback) {
		this.callback = callback;
		parser = new UploadHandler();
	}

	public void upload(String headRaw) {
		String url = NotepadServerConstants.URL_WEBSITE_SERVER_IUPLOAD;
		requestThread = new HttpRequestThread(url, this, headRaw);
		requestThread.start();
	}

	@Override
	public void onError(int code, String msg) {
		callback.setData(1, null);
	}

	@Override
	public void onFinish(byte[] xml) {
		// Stays "" when parsing or the cast fails, so the code-2 payload is then an empty String
		// rather than null, unlike onError.
		String errCode = "";
		try {
			UploadResult info = (UploadResult) XmlParserHelper.parse(xml,
					parser);
			errCode = info.errcode;
			callback.setData(0, info);

		} catch (Exception e) {
			Log.e(tag, e.toString());
			callback.setData(2, errCode);
		}
	}

	/**
	 * Progress and size notifications are ignored.
	 */
	@Override
	public void onProgress(int value) {

	}

	@Override
	public void onSetSize(int size) {

	}

}
