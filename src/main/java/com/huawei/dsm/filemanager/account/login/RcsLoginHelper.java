/*
 * Starts a login as soon as it is constructed and reports the result either to a Handler or to a
 * ProgressListener, depending on which constructor was used. The header becomes twelve name/value
 * pairs in a request body, and an RcsLoginAction sends it. Its commands come back through
 * mHttpDataListener, which stores the parsed response, saves its token in TokenAuthorization and
 * forwards a result code.
 */
package com.huawei.dsm.filemanager.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.dsm.filemanager.upload.util.ProgressListener;
import com.huawei.dsm.filemanager.util.model.NameValuePair;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.RequestBuilder;

import java.util.ArrayList;

public class RcsLoginHelper {

	public static final String  TAG = "evening";
	
	private Context mContext;

	private static final int HTTP_REQUEST_SUCCESS = 1;
	
	private static final int HTTP_CONNECT_FAILED = 2;
	
	private static final int HTTP_PARSEXML_FALIED = 3;
    
    Handler mHandler;
    
    ProgressListener mLinstener;
    
    RcsLoginResponseInfo mData;

	/**
	 * Only one of mHandler and mLinstener is set; the callback checks mHandler first and uses the
	 * listener otherwise.
	 */
	public RcsLoginHelper(Context context,RcsLoginHeader header, Handler handler) {

		this.mContext = context;
		this.mHandler = handler;
		login(header);
	}
	
	public RcsLoginHelper(Context context,RcsLoginHeader header, ProgressListener listener) {

		this.mContext = context;
		this.mLinstener = listener;
		login(header);
	}
	

	private void login(RcsLoginHeader header) {

		String url = "root";

		// header.secinfo is both sent as a parameter and used as the key for decoding the reply.
		RcsLoginAction fileMethod = new RcsLoginAction(mHttpDataListener,header.secinfo);
		
		// "root" is passed to RequestBuilder.buildXml together with the parameter list to build
		// the request body.
		String content = RequestBuilder.buildXml(url, (getParameter(header)));

		fileMethod.getDisk(content);
		
	}
	
	private DataCallback mHttpDataListener = new DataCallback() {
		@Override
		public void setData(int cmd, Object data) {

			// Gives the calling thread a Looper; Looper.prepare throws if that thread already has
			// one.
			Looper.prepare();
			
			if (0 == cmd) {
				
				mData = (RcsLoginResponseInfo) data;
    			// The token is stored globally before either receiver is notified.
    			TokenAuthorization.setToken(mData.token);
    			Log.i(TAG, "return code is " + mData.returnCode);
		        if (mHandler != null) {
                    // The Handler receives the server's returnCode as its message code; the
                    // listener receives 0.
                    mHandler.sendEmptyMessage(mData.returnCode);
		        } else {
		            Log.i(TAG, "login success in RcsLoginHelper");
                    mLinstener.setData(0);
		        }
		    
			} else if (1 == cmd) {
				
				if (mHandler != null) {
                    // Transport errors reach a Handler as code 500 and a listener as command 1.
                    mHandler.sendEmptyMessage(500);
		        } else {
		            Log.i(TAG, "server error in RcsLoginHelper");
		            mLinstener.setData(cmd);
		        }
		       
			}  else if (2 == cmd) {
				
				// Cast is needed because command 2 always carries the String error code from
				// RcsLoginAction.
				Log.i(TAG, (String)data);
				
				if (mHandler != null) {
                    // Parse failures reach a Handler as code 1001 and a listener as command 2.
                    mHandler.sendEmptyMessage(1001);
                } else {
                    mLinstener.setData(cmd);
                }
				
			}
			
			// handles what is already queued, then returns and lets the request thread end
			Looper.myLooper().quitSafely();
			Looper.loop();

		}
	};
	
	/**
	 * Builds the twelve name/value pairs in a fixed order; header.password is not among them.
	 */
	public ArrayList getParameter(RcsLoginHeader header) {

		ArrayList mInfo = new ArrayList();
		
		mInfo.add(new NameValuePair("user", header.user));

		mInfo.add(new NameValuePair("random", header.random));
		
		mInfo.add(new NameValuePair("secinfo", header.secinfo));
		
		mInfo.add(new NameValuePair("version", header.version));
		
		mInfo.add(new NameValuePair("clienttype", header.clienttype));
		
		mInfo.add(new NameValuePair("pintype", header.pintype));
		
		mInfo.add(new NameValuePair("usertype", header.usertype));
		
		mInfo.add(new NameValuePair("requestip", header.requestip));
		
		mInfo.add(new NameValuePair("mac", header.mac));
		
		mInfo.add(new NameValuePair("devtype", header.devtype));

		mInfo.add(new NameValuePair("vcStr", header.vcStr));
		
		mInfo.add(new NameValuePair("deviceID", header.deviceID));
		
		return mInfo;

	}
}
