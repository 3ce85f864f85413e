/*
 * Sends a POST over HTTPS whose body is a GetUserInfo object. GenerateCommunicationUpServerXML
 * turns that object into XML, and the XML is encoded as UTF-8. The XML reply goes to a
 * GetUserInfoRequestHandler, which fills a GetUserInfoRsp. AbstractXmlAsHttpHelper drives the
 * exchange and asks this class for the method, body, response handler and connection settings.
 */
package com.huawei.dsm.filemanager.account.login;

import com.huawei.dsm.filemanager.account.http.AbstractXmlAsHttpHelper;
import com.huawei.dsm.filemanager.account.http.ConnectionWrapper;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class GetUserInfoHttpHelper extends AbstractXmlAsHttpHelper {



	@Override
	protected String getHttpMethod() {
		return "POST";

	}

	@Override
	protected ConnectionWrapper getHttpWarper() {
		return null;
	}

	@Override
	protected byte[] getOutputData() {
		byte[] requestData = null;
		try{
		GetUserInfo userInfoRequestObj = new GetUserInfo();
		// The query flag and version are fixed, so every call sends the same request body.
		userInfoRequestObj.setQueryRangeFlag("100000");
		userInfoRequestObj.setVersion("01.01");
		String requestXML = GenerateCommunicationUpServerXML.writeXML(userInfoRequestObj);
		requestData = requestXML.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			// If UTF-8 encoding fails, the body falls back to whatever the base class supplies.
			requestData = super.getOutputData();
		}
		return requestData;
	}

	@Override
	protected XmlResponseHandler getXmlHandler() {
		return new GetUserInfoRequestHandler();
	}

	@Override
	protected boolean isHttpsConnection() {
		return true;
	}

	@Override
	protected boolean isUpConnection() {
		return true;
	}

	@Override
	protected void warpConnection(HttpURLConnection conn) throws ProtocolException {
		super.warpConnection(conn);
		// This is set after the base setup, and setRequestProperty replaces an existing value for
		// the same key, so this Content-Type wins.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
	}

}
