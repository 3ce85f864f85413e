/*
 * Asks the server, as soon as it is constructed, for access information on a list of content IDs.
 * The constructor builds an XML body and WebSiteContentAction sends it. mHttpDataListener receives
 * the result and forwards it as a Message to mHandler, which is bound to the looper of the thread
 * that built this object. On success the parsed DownloadUrlResult is kept in mData and its
 * contentList is passed to the listener's onFilesReady. A connection failure shows a toast, and an
 * XML parse error calls the listener's onStart.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadStateListener;
import com.huawei.dsm.filemanager.util.model.DownloadUrlResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteContentAction;

import java.util.ArrayList;

public class WebSiteDiskGetOutAccessAdapter {
	Context mContext;
	DownloadUrlResult mData;
	/**
	 * Message codes shared between the network callback and mHandler; the callback in this class
	 * posts only codes 1 to 3.
	 */
	public static final int HTTP_REQUEST_SUCCESS = 1;
	public static final int HTTP_CONNECT_FAILED = 2;
	public static final int HTTP_PARSEXML_FALIED = 3;
	public static final int HTTP_SEND_REQUEST = 4;
	public static final int HTTP_REFEASH = 5;
	
	
	UploadStateListener mCallBackLinstener;
	
	/**
	 * 
	 * @param context
	 * @param ids 内容ID列表
	 * @param callBackLinstener
	 */
	public WebSiteDiskGetOutAccessAdapter(Context context, ArrayList ids, UploadStateListener callBackLinstener) {
		this.mContext = context;
		this.mCallBackLinstener = callBackLinstener;
		// mHandler and mHttpDataListener are field initializers, which run before this constructor
		// body, so both exist before the request is sent.
		getWebSiteData(WebSiteActivity.getAccountID(), ids);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_REQUEST_SUCCESS: // 成功
				// A success that carries null data is dropped, and the listener receives no call
				// for it.
				if (null != msg.obj) {
					mData = (DownloadUrlResult) msg.obj;
					mCallBackLinstener.onFilesReady(mData.contentList);
				}
				break;
			case HTTP_SEND_REQUEST:
				break;
			case HTTP_CONNECT_FAILED: // 连接失败
				Toast.makeText(mContext, R.string.webdisk_request_fail, Toast.LENGTH_LONG).show();
				break;
			case HTTP_PARSEXML_FALIED:
				mCallBackLinstener.onStart();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private DataCallback mHttpDataListener = new DataCallback() {
		@Override
		public void setData(int resulteCode, Object data) {
			// Code 0 means success with a DownloadUrlResult, 1 a connection failure and 2 an XML
			// parse error; any other code posts nothing.
			if (resulteCode == 0) {
				Message m = new Message();
				// The cast runs on the callback's thread, so a payload of the wrong type throws
				// there rather than in the handler.
				m.obj = (DownloadUrlResult) data;
				m.what = HTTP_REQUEST_SUCCESS;
				mHandler.sendMessage(m);
			} else if (1 == resulteCode) {
				mHandler.sendEmptyMessage(HTTP_CONNECT_FAILED);
			}else if (2 == resulteCode) { // XML解析错误
				mHandler.sendEmptyMessage(HTTP_PARSEXML_FALIED);
			}
		}
	};
	
	public void getWebSiteData(String accountID,  ArrayList ids) {
		
		new WebSiteContentAction(mHttpDataListener).fetchContent(getXMLRequestData(accountID,  ids));
		
	}

	/**
	 * 获取请求的xml资源
	 * 
	 * @param MSISDN
	 *            用户账号
	 * @param ids
	 *            内容ID列表
	 * @return
	 */
	public String getXMLRequestData(String MSISDN,  ArrayList ids) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8'?>\n");
		sb.append("<getCtnOutAccessInfo>\n").append("<ownerMSISDN>").append(MSISDN).append("</ownerMSISDN>\n");
		// The length attribute is ids.size(): IDs "a" and "b" give length="2" followed by
		// <ID>a</ID><ID>b</ID>. Each element must be a String, or the cast below throws
		// ClassCastException.
		sb.append("<contentIDs  length=\"" + ids.size() +"\">");
		for(int i = 0; i < ids.size(); i++) {
			String id = (String) ids.get(i);
			sb.append("<ID>").append(id).append("</ID>");
		}
		sb.append("</contentIDs>\n");
		sb.append("</getCtnOutAccessInfo>");
		return sb.toString();
	}
}


/**
 * 
 *
 <?xml version='1.0' encoding='utf-8'?>
<getCtnOutAccessInfo>
  <ownerMSISDN>...</ownerMSISDN>
  <contentIDs  length="...">
    <ID>...</ID>
  </contentIDs>
</getCtnOutAccessInfo>
 *
 */
