/*
 * Sends one setCtnCtlgOpen request for a list of content IDs as soon as it is constructed. The XML
 * body carries the MSISDN, openType 1, the IDs, an empty catalog list, noSendFeed 1 and
 * sendAuditFlag 3, and WebSiteContentInfoAction sends it. mHttpDataListener forwards the outcome
 * as a Message to mHandler. On success the ResponseResult is kept in mData and the listener's
 * onFinish is called. A connection failure shows a toast, and an XML parse error calls the
 * listener's onStart.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.upload.util.UploadStateListener;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteContentInfoAction;

import java.util.ArrayList;

public class WebSiteDiskShareToPublicAdapter {
	Context mContext;
	ResponseResult mData;
	/**
	 * Message codes shared between mHttpDataListener and mHandler; only codes 1 to 3 are posted in
	 * this class.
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
	public WebSiteDiskShareToPublicAdapter(Context context, ArrayList ids, UploadStateListener callBackLinstener) {
		this.mContext = context;
		this.mCallBackLinstener = callBackLinstener;
		// mHandler and mHttpDataListener are field initializers, so they exist before this request
		// is sent.
		getWebSiteData(WebSiteActivity.getAccountID(), ids);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_REQUEST_SUCCESS: // 成功
				// A success with a null payload is dropped, so the listener gets no call for it.
				if (null != msg.obj) {
					mData = (ResponseResult) msg.obj;
					// The listener only learns that the request finished; the ResponseResult stays
					// in mData and is not passed on.
					mCallBackLinstener.onFinish();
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
			// Code 0 means success, 1 a connection failure and 2 an XML parse error; any other
			// code posts no message.
			if (resulteCode == 0) {
				Message m = new Message();
				m.obj = (ResponseResult) data;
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
		
		new WebSiteContentInfoAction(mHttpDataListener).fetchContentInfo(getXMLRequestData(accountID,  ids));
		
	}
	
	/**
	 * 获取请求的xml资源
	 * 
	 * @param MSISDN
	 *            用户帐号
	 * @param ids
	 *            内容ID列表
	 * @return
	 */
	public String getXMLRequestData(String MSISDN,  ArrayList ids) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='utf-8'?>\n");
		sb.append("<setCtnCtlgOpen>\n").append("<MSISDN>").append(MSISDN).append("</MSISDN>\n");
		sb.append("<openType>").append("1").append("</openType>\n");
		// The length is ids.size(): one ID "x" gives length="1" followed by <id>x</id>. Each
		// element must be a String, or the cast below throws ClassCastException.
		sb.append("<ctnIDs  length=\"" + ids.size() +"\">");
		for(int i = 0; i < ids.size(); i++) {
			String id = (String) ids.get(i);
			sb.append("<id>").append(id).append("</id>");
		}
		sb.append("</ctnIDs>\n");
		// The catalog list is always sent with length 0 and one empty id element, so only content
		// IDs are supplied.
		sb.append("<ctlgIDs length=\"0\"><id></id></ctlgIDs>");
		sb.append("<noSendFeed>").append("1").append("</noSendFeed>\n");
		sb.append("<sendAuditFlag>").append("3").append("</sendAuditFlag>\n");
		sb.append("</setCtnCtlgOpen>");
		return sb.toString();
	}
}


/**
 * 
 *
<?xml version='1.0' encoding='utf-8'?>
<setCtnCtlgOpen>
  <MSISDN>...</MSISDN>
  <openType>...</openType>
  <ctnIDs  length="...">
    <id>...</id>
  </ctnIDs>
  <ctlgIDs  length="...">
    <id>...</id>
  </ctlgIDs>
  <noSendFeed>...</noSendFeed>
  <sendAuditFlag>...</sendAuditFlag>
</setCtnCtlgOpen>
 */
