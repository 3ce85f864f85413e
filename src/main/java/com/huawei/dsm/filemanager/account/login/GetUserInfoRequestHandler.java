/*
 * SAX callback handler that fills one GetUserInfoRsp while the reply XML is parsed. startElement
 * remembers the current element name and takes resultCode from a result element's attribute.
 * characters then stores text into the field chosen by that name. getResult returns the filled
 * object, so read it only after parsing ends.
 */
package com.huawei.dsm.filemanager.account.login;

import android.util.Log;

import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUserInfoRequestHandler extends XmlResponseHandler{

	private static String TAG = "GetUserInfoRequestHandler";

	private String mLocalName;
	private GetUserInfoRsp gur;

	public GetUserInfoRequestHandler(){
		super();
		gur=new GetUserInfoRsp();
	}

	@Override
	public void characters(char[] buffer, int start, int length) {
		String res = new String(buffer, start, length);
		// Skips whitespace between tags. mLocalName is not cleared in endElement, so without this
		// check such text would overwrite the last field read.
		if(res == null || res.trim().length() == 0){
			return;
		}

		if("version".equalsIgnoreCase(mLocalName)){
			gur.setVersion(res);
		} else if("userID".equalsIgnoreCase(mLocalName)){
			gur.setUserID(res);
		} else if("ServiceFlag".equalsIgnoreCase(mLocalName)){
			gur.setmServiceFlag(res);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public Object getResult() {
		return gur;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) {
		Log.d(TAG, "startElement");
		mLocalName = localName;

		if("result".equals(mLocalName)){
			// Read from an attribute, not element text. The name is matched case-sensitively,
			// unlike the three text elements above.
			gur.setResultCode(attrs.getValue("resultCode"));
		}
	}

	@Override
	public String toString() {
		return super.toString();
	}


}
