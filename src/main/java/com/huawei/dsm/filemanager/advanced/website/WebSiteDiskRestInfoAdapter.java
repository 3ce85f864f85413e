/*
 * Fetches the account's disk capacity as soon as it is constructed. It sends a "getDiskInfo"
 * request that carries the MSISDN through WebSiteDiskRestInfoAction. The callback stores the
 * DiskInfoData in mData and posts to mHandler. On success the rest and total capacity go to the
 * WebSiteActivity when the context is one, and when isShow is set a dialog shows a usage bar and
 * text. Both capacity getters read mData, so they work only after a successful response has set
 * it.
 */
package com.huawei.dsm.filemanager.advanced.website;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.model.DiskInfoData;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.webdisk.WebSiteDiskRestInfoAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 获取用户剩余空间信息请求适配器
 */
public class WebSiteDiskRestInfoAdapter {
	public static final String TAG = "WebSiteDiskRestInfoAdapter";
	Context mContext;
	WebSiteActivity mWebSiteActivity;
	DiskInfoData mData;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * When false, a successful fetch only updates the activity and shows no dialog.
	 */
	boolean isShow = true;
	private static final int HTTP_REQUEST_SUCCESS = 1;//成功
	private static final int HTTP_CONNECT_FAILED = 2; //失败
	private static final int HTTP_PARSEXML_FALIED = 3; //XML解析错误

	public WebSiteDiskRestInfoAdapter(Context context, String catalogID, boolean isShow) {
		this.mContext = context;
		this.isShow = isShow;
		// Only a WebSiteActivity context receives the capacity values; any other context only sees
		// the dialog or the toasts.
		if (mContext instanceof WebSiteActivity) {
			mWebSiteActivity = (WebSiteActivity) mContext;
		}
		mLayoutInflater = LayoutInflater.from(mContext);
		// The request goes out from the constructor; mHandler and mHttpDataListener are field
		// initializers, which run before this body.
		getWebSiteData(WebSiteActivity.getAccountID());
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HTTP_REQUEST_SUCCESS: // 成功
				if (null != mWebSiteActivity) {
					mWebSiteActivity.setDiskRestInfo(getDiskRestCapacity(), getDiskTotalCapacity());
				}
				if (isShow) {
					alertDiskRestInfoDialog();
				}
				break;
			case HTTP_CONNECT_FAILED: // 连接失败
				Toast.makeText(mContext, "\u8bf7\u6c42\u5931\u8d25", Toast.LENGTH_LONG).show();
				break;
			case HTTP_PARSEXML_FALIED:
				Toast.makeText(mContext, "\u89e3\u6790\u9519\u8bef", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	final void alertDiskRestInfoDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.website_restinfo_dialog, null);
		ProgressBar pb = (ProgressBar) view.findViewById(R.id.website_restinfo_progress);
		TextView tv = (TextView) view.findViewById(R.id.website_restinfo_textview);
		// Progress is the used share in thousandths: total 2000, rest 500 gives (1500*1000)/2000 =
		// 750. A total of 0, including an unparsable one, leaves the progress at 0.
		int total = getDiskTotalCapacity();
		pb.setProgress(total == 0 ? 0 : (total-getDiskRestCapacity())*1000/total);
		// Both values are shown in megabytes: total 2000 and rest 500 give the total label, then
		// "2000M,", then the rest label, then "500M".
		tv.setText(new StringBuilder(mContext.getResources().getString(R.string.webdisk_info_total)).append(getDiskTotalCapacity()).append("M,")
				.append(mContext.getResources().getString(R.string.webdisk_info_rest)).append(getDiskRestCapacity()).append("M").toString());
		new AlertDialog.Builder(mContext).setTitle(R.string.menu_website_info).setView(view).setPositiveButton(R.string.webdisk_info_has_know, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	private DataCallback mHttpDataListener = new DataCallback() {
		@Override
		public void setData(int resulteCode, Object data) {
			if (resulteCode == 0) {
				// A success with null data posts nothing, so the handler never reaches the getters
				// with mData unset through this path.
				if(data != null) {
					//success
					mData = (DiskInfoData) data;
					mHandler.sendEmptyMessage(HTTP_REQUEST_SUCCESS);
			
				}
			} else if (1 == resulteCode) {
				mHandler.sendEmptyMessage(HTTP_CONNECT_FAILED);
			} else if (2 == resulteCode) { // XML解析错误
				mHandler.sendEmptyMessage(HTTP_PARSEXML_FALIED);
			}
			
		}
	};
	
	private void getWebSiteData(String accountID) {
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		NameValuePair pair = new NameValuePair("MSISDN", accountID);
		valuePairs.add(pair);
		// The raw cast holds because valuePairs is created as an ArrayList.
		new WebSiteDiskRestInfoAction(mHttpDataListener).fetchRestInfo("getDiskInfo", (ArrayList) valuePairs);
	}

	/**
	 * 获取剩余容量
	 * 
	 * @return
	 */
	public int getDiskRestCapacity() {
		// mData is set only by a successful callback, so this must not be called before one has
		// arrived.
		String restCapacity = mData.getRestCapacity();
		int restInt = 0;
		try {
			// A null or non-numeric string throws NumberFormatException and is reported as 0; for
			// example "12.5" gives 0.
			restInt =  Integer.parseInt(restCapacity);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "getDiskRestCapacity()" + restInt);
		return restInt;
	}

	/**
	 * Returns a boxed Integer, which is unboxed where the dialog compares it with 0; a parse
	 * failure gives 0, just as in the rest getter.
	 */
	public Integer getDiskTotalCapacity() {
		String totalCapacity = mData.getTotalCapacity();
		int totalInt = 0;
		try {
			totalInt =  Integer.parseInt(totalCapacity);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "getDiskTotalCapacity()" + totalInt);
		return totalInt;
	}
}
