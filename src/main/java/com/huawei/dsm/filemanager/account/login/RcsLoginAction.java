/*
 * HTTP callback for one login request: getDisk posts the request body to URL_WEBSITE_LOGIN on an
 * HttpRequestThread, and the callbacks turn the outcome into a DataCallback command. Command 0
 * carries a parsed RcsLoginResponseInfo, 1 means a transport error and 2 means the reply could not
 * be decoded or parsed. The reply bytes are first decoded with the password passed to the
 * constructor and then parsed by LoginXmlHandler.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;
import com.huawei.dsm.filemanager.util.network.DataCallback;
import com.huawei.dsm.filemanager.util.network.HttpCallback;
import com.huawei.dsm.filemanager.util.http.HttpRequestThread;
import com.huawei.dsm.filemanager.util.xml.LoginXmlHandler;
import com.huawei.dsm.filemanager.util.xml.XmlParserHelper;
import com.huawei.dsm.filemanager.util.CredentialEncoder;

public class RcsLoginAction implements HttpCallback {

	public String TAG = "asmith";

	/**
	 * Set by getDisk; cancelResultConnect does nothing before that.
	 */
	private HttpRequestThread resultThread;
	
	private LoginXmlHandler mRcsLoginInfoHandler;
	
	private DataCallback dataListener;
	
	private String password = "";

	
	/**
	 * psd is the key for CredentialEncoder.decode in onFinish.
	 */
	public RcsLoginAction(DataCallback dataListener,String psd) {
		
		this.dataListener = dataListener;
		
        password = psd;

        this.mRcsLoginInfoHandler = new LoginXmlHandler();
		
	}

	public void cancelResultConnect() {
		if (resultThread != null) {
		   resultThread.cancel();
		}
		
	}

	public void getDisk(String content) {
			
		String url = NotepadServerConstants.URL_WEBSITE_LOGIN;
		
		resultThread = new HttpRequestThread(url, this, content);
		
		resultThread.start();
			
	}
	
	@Override
	public void onError(int i, String errorContent) {
		
		// Any transport error is reported as command 1 without data, whatever its code.
		dataListener.setData(1, null);
		
	}

	@Override
	public void onFinish(byte[] data) {
		String reCode = "";
			
		try{
			
		    // If decoding throws NumberFormatException, the bytes are parsed as they arrived.
		    data = CredentialEncoder.decode(password, data);
		    
		 }catch (NumberFormatException e) {

		 }
		
		Log.i("asmith", "onFinish, length " + data.length);
		
		try {
			
			RcsLoginResponseInfo responseInfo = (RcsLoginResponseInfo) XmlParserHelper.parse(data, mRcsLoginInfoHandler);
		    reCode = responseInfo.errcode;
		    dataListener.setData(0, responseInfo);
		    
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				// reCode is still "" if parsing failed; it holds errcode only when the exception
				// came later.
				dataListener.setData(2, reCode);
			}
			
		
	}

	@Override
	public void onProgress(int hasRead) {
		
		
	}

	@Override
	public void onSetSize(int size) {
		
		
	}

}
