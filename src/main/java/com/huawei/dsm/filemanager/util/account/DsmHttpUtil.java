/*
 * Opens HTTP and HTTPS connections for the account code and decorates them with request headers
 * whose values come from FusionField's static fields. Those fields, including the proxy settings
 * written by CheckNetworkUtil.checkNetwork, must be filled before a connection is opened or
 * decorated. openConnection chooses a proxied or direct connection from them, while
 * openHttpsConnection first installs a new TLS socket factory as the process-wide default.
 * parseXmlResponse and closeConnection cover the response side, and the String-based open methods
 * return null instead of throwing when they fail.
 */
package com.huawei.dsm.filemanager.util.account;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.dsm.filemanager.account.http.XmlParserUtil;
import com.huawei.dsm.filemanager.account.http.XmlResponseHandler;
import com.huawei.dsm.filemanager.account.login.SessionManager;
import com.huawei.dsm.filemanager.account.login.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Http消息信息拼装工具类
 *
 */
public class DsmHttpUtil {
	/** 
	 * COOKIE的key值
	 */
	private static final String KEY_COOKIE = "Cookie";
	/** 
	 * MSISDN
	 */
	private static final String KEY_MSISDN = "msisdn";
	/** 
	 * "Device-info"
	 */
	private static final String KEY_DEVICE_INFO = "Device-info";
	/** 
	 * "deviceType=android"
	 */
	private static final String VALUE_DEVICE_INFO = "deviceType=android";
	/** 
	 * country code  countryNum 
	 */
	private static final String KEY_COUNTRYCODE = "country_code";
	/** 
	 * 使用TLS作为传输层协议
	 */
	private static final String CLIENT_AGREEMENT = "TLS";

	/**
	 * 添加http消息信息到HttpURLConnection(添加公用http头)
	 * @param connection URLConnection
	 */
	public static void addHttpHead(URLConnection connection) {
		if (connection != null) {
			// Headers go on with addRequestProperty, which appends rather than replaces, so
			// decorating one connection twice sends each header twice.
			Map headSet = getDsmHeadSet();
			if (headSet != null) {
				Iterator iter = headSet.entrySet().iterator(); 
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next(); 
					String key = (String) entry.getKey(); 
					String val = (String) entry.getValue(); 
					connection.addRequestProperty(key, val);
				}
			}
		}
	}
	
	/**
	 * 添加http消息信息到HttpURLConnection(添加公用http头)
	 * @param connection URLConnection
	 */
	public static void addHttpHead2(URLConnection connection) {
		if (connection != null) {
			// Builds and adds the same header set as addHttpHead, by the same steps.
			Map headSet = getDsmHeadSet();
			if (headSet != null) {
				Iterator iter = headSet.entrySet().iterator(); 
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next(); 
					String key = (String) entry.getKey(); 
					String val = (String) entry.getValue(); 
					connection.addRequestProperty(key, val);
				}
			}
		}
	}
	
	/**
	 * 添加授权相关http消息信息到HttpURLConnection
	 * @param connection URLConnection
	 */
	public static void addAuthHttpHead(URLConnection connection) {
		if (connection != null) {
			// The value comes from strAuthorization tagged "getUserInfo"; a new timestamp and
			// random part are made on each call.
			connection.addRequestProperty("Authorization", strAuthorization("getUserInfo"));
		}
	}

	/**
	 * 添加授权相关http消息信息到HttpURLConnection
	 * @param connection URLConnection
	 */
	public static void openAuthHttpHead(URLConnection connection) {
		if (connection != null) {
			connection.addRequestProperty("Authorization", strAuthorization("chgSubscription"));
		}
	}

	/**
	 * 添加以当前时间戳为值的Authorization头
	 * @param connection URLConnection
	 */
	public static void addHttpsHead(URLConnection connection) {
		if (connection != null) {
			// The value is the current epoch time in milliseconds as decimal text, a 13-digit
			// number.
			connection.addRequestProperty("Authorization", System
					.currentTimeMillis() + "");
		}
	}

	/**
	 * 添加http消息信息到HttpURLConnection(添加TPF公用http头)
	 * @param connection HttpURLConnection
	 */
	public static void addTPFHttpHead(HttpURLConnection connection) {
		if (connection != null) {
			// msisdn is filled from dsmId here, whereas getDsmHeadSet fills the same header name
			// from userId.
			connection.addRequestProperty(KEY_MSISDN, FusionField.dsmId);
			connection.addRequestProperty(KEY_DEVICE_INFO,
					VALUE_DEVICE_INFO);

			connection.addRequestProperty(KEY_COUNTRYCODE,
					FusionField.countryNum);
			// The Cookie header is only sent when the session holds a non-empty cookie.
			String cookie = SessionManager.getInstance().getCookie();
			if(!TextUtils.isEmpty(cookie)){
				connection.addRequestProperty(KEY_COOKIE, cookie);
			}
		}
	}

	/**
	 * 根据URL打开对应的HTTP/HTTPS连接
	 * @param urlString url地址
	 * @return 当失败时返回为null
	 */
	public static HttpURLConnection openConnection(String urlString) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			// A malformed URL or any failure while opening is swallowed, so callers must check for
			// null.
			connection = openConnection(url);
		} catch (Exception e) {
			
		}

		return connection;
	}

	/**
	 * 组装DSM公用http头
	 *
	 * @return 头名称到值的Map
	 */
	private static Map getDsmHeadSet(){
		Map headSet = new HashMap();
		headSet.put(DSMHttpHeadConstants.KEY_X_CLIENT_AGENT,
				DSMHttpHeadConstants.VALUE_X_CLIENT_AGENT);
		headSet.put(DSMHttpHeadConstants.KEY_X_USER_ACCOUNT,
				FusionField.userId);
		headSet.put(DSMHttpHeadConstants.KEY_X_USER_ID, FusionField.userId);
		headSet.put(DSMHttpHeadConstants.KEY_X_USER_AGENT, Build.BRAND+Build.MODEL);
		headSet.put(DSMHttpHeadConstants.KEY_MSISDN, FusionField.userId);
		// 设备 型号&size尺寸&engine_id引擎&lcdDensity像素密度
		headSet.put(DSMHttpHeadConstants.KEY_DEVICE_INFO, "model="
				+ FusionField.mode + "&screen=" + FusionField.screenSize
				+ "&engine_id=" + "Android20" + "_dsm" + "&lcdDensity="
				+ (160 * FusionField.density));
		
		// The Device-info entry above computes lcdDensity as 160 times FusionField.density as a
		// float: density 1.5 gives "240.0", and the initial -1 gives "-160.0" until density is
		// assigned.
		headSet.put(DSMHttpHeadConstants.KEY_COUNTRYCODE,
				FusionField.countryNum);
		headSet.put(DSMHttpHeadConstants.KEY_X_UP_CALLING_LINE_ID,
				FusionField.userId);
		
		return headSet;
	}
	/**
	 * Goes through an HTTP proxy at HOST_URL and HOST_PORT when isNeedProxy is set; HOST_PORT is
	 * parsed here, so non-numeric text throws NumberFormatException out of this overload, which
	 * the String overload catches. An IOException while opening yields null.
	 */
	public static HttpURLConnection openConnection(URL url) {
		HttpURLConnection connection = null;
		if (FusionField.isNeedProxy) {
			Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					FusionField.HOST_URL, Integer
							.parseInt(FusionField.HOST_PORT)));
			try {
				connection = (HttpURLConnection) url.openConnection(p);
			} catch (IOException e) {

			}
		} else {
			try {
				connection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {

			}
		}
		return connection;
	}

	/**
	 * Null key and trust managers make the TLS context use the defaults; its socket factory then
	 * serves every HttpsURLConnection created afterwards in the process, and if the context cannot
	 * be built the earlier default stays.
	 */
	private static void initHttpsConnection() {
		// 使用系统默认的证书校验
		SSLContext sc = null;
		try {
			sc = SSLContext.getInstance(CLIENT_AGREEMENT);
			sc.init(null, null, new SecureRandom());
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		if (sc != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
	}

	/**
	 * 创建 https 连接
	 * 
	 * @param urlString
	 * @return 当失败时返回为null
	 */
	public static HttpsURLConnection openHttpsConnection(String urlString) {
		HttpsURLConnection connection = null;
		try {
			URL conurl = new URL(urlString);

			// Must run before openConnection so the new default factory applies to this
			// connection; the proxy fields are not consulted on this path.
			initHttpsConnection();

			connection = (HttpsURLConnection) conurl.openConnection();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}
	
	/**
	 * 解析xml格式的http响应包数据
	 * @param inputStream 响应包输入流
	 * @param handler 解析xml响应包数据回调类
	 * @return response object
	 */
	public static Object parseXmlResponse(InputStream inputStream,
			XmlResponseHandler handler) {
		Object result = null;
		if (inputStream != null && handler != null) {
			try {
				// The handler collects the parsed data itself, and its result is read only after
				// parse2 returns; a parse failure, or a null stream or handler, gives null.
				XmlParserUtil.parse2(inputStream,handler);
				result = handler.getResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * function: 取得Authorization
	 * @param reqMethod 
	 * @return  String
	 */
	private static String strAuthorization(String reqMethod) {
		// Produces "Digest user=,nonce=T:R,response=:T:R:M", where T is local time as 17 digits
		// (yyyyMMddHHmmssSSS), R is Util.Ten_Random's result and M is reqMethod.
		String userRand = Util.Ten_Random();
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String dTime = String.valueOf((simpleDate)
				.format(new Date()));

		String strRequst = "Digest user=" + "," + "nonce=" + dTime + ":"
				+ userRand + "," + "response=" + ":" + dTime + ":"
				+ userRand + ":" + reqMethod;
		return strRequst;
	}

	/**
	 * 关闭inputStream,outputStream,closeConnection
	 * @param connection
	 */
	public static void closeConnection(HttpURLConnection connection,
			InputStream inputStream, OutputStream outputStream) {
		// Closes the output stream, then the input stream, then disconnects; null arguments are
		// skipped and IOExceptions ignored, so cleanup after a partial failure is allowed.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {

			}
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {

			}
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
