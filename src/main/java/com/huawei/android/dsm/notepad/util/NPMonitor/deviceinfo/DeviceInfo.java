/*
 * Gathers device, network and locale facts and packs them into JSON report objects for the
 * monitor. buildReport is the entry point. Action 2 collects the full device profile and stamps it
 * with the current time as both the active time and the login time. Action 3 sends only the
 * identity, a logout stamp and a session length, which getDuration derives from the login stamp
 * kept in stored monitor data. Several values come from MonitorConfig statics, so the host must
 * set rawResId and the screen size before reports are built.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.android.dsm.notepad.util.NPMonitor.report.MonitorJsonReader;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各项设备状态信息
 *
 */
public class DeviceInfo {

	/**
	 * 应用包的id
	 */
	public static String getPackageId(Context context){
		// Returned unchanged when the context is null or reading the resource throws.
		String packageId="...";
		try {
			if(context!=null) {
				Properties prop = new Properties();
				// While rawResId is still 0 no such resource exists, so the lookup throws and the
				// catch below returns the default.
				InputStream fis = context.getResources().openRawResource(MonitorConfig.rawResId);
				try {
					prop.load(fis);
					// Null if the properties have no package_id key.
					packageId = prop.getProperty("package_id");		
				} finally {
					fis.close();
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return packageId;
	}
	
	/**
	 * 创建上报数据
	 */
	public synchronized static JSONObject buildReport(int action, Context context){
		// Synchronized on the class, so concurrent report builds run one at a time.
		JSONObject postdata=new JSONObject();
		// Any action other than 2 or 3 yields an empty object.
		switch(action){
			case 2:
				String packageId = getPackageId(context);
				String deviceId = getDeviceId(context);
				
				String deviceType= getDeviceModel(context);
				String osVersion = getOsVersion(context);
				String deviceBrand = getDeviceBrand(context);
				
				String screenResolution = getScreenResolution(context);
				String netProvider= getNetProvider(context);
				String localActiveTime= getCurrentTime();
			
				String areaInfo= getAreaInfo(context);
				String connectType = getConnectType(context);
				String language = getLanguageName();
				// A second clock read, so it can differ from local_active_time by a second if the
				// clock ticks between the two calls.
				String localLoginTs = getCurrentTime();

				try {
					postdata.put("package_id", packageId);
					postdata.put("device_id", deviceId);
					postdata.put("device_type", deviceType);
					
					postdata.put("os_version", osVersion);
					postdata.put("device_brand", deviceBrand);
					postdata.put("screen_resolution", screenResolution);
					
					postdata.put("net_provider"	, netProvider);
					postdata.put("local_active_time", localActiveTime);
					
					postdata.put("area_info", areaInfo);
					postdata.put("connect_type", connectType);
					postdata.put("language", language);

					postdata.put("local_login_ts", localLoginTs);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 3:
				// Stays null if the lookup throws; a null value put into a JSONObject leaves the
				// key out of the report.
				String packageId2 = null ;
				try {
					packageId2 = getPackageId(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					String deviceId2 =getDeviceId(context);
					String localLogoutTs =getCurrentTime();
					String duration =getDuration();
					
					postdata.put("package_id",packageId2);
					postdata.put("device_id",deviceId2);
					postdata.put("local_logout_ts", localLogoutTs);
					postdata.put("duration",duration);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		return postdata;
	}


	/**
	 * 取得当前时间yyyyMMddHHmmss
	 */
	public static String getCurrentTime() {
		// Formats in the device's default time zone with a 24-hour hour field, giving 14 digits:
		// year, month, day, hour, minute and second run together.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = sdf.format(new Date());
		return time;
	}
	
	/**
	 * 取得当前手机设备号
	 */
	public static String getDeviceId(Context context) {
		if(context!=null){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
			if(tm!=null) {
				// May be null where the service reports no id; the zero string below covers only a
				// missing context or service.
				return tm.getDeviceId();
			}
		}
		return "000000000000000";
	}
	
	/**
	 * 使用时长 S
	 */
	public static String getDuration() {
		long duration=0;
		long currentTimer=System.currentTimeMillis();
		
		JSONObject jsonObj = MonitorJsonReader.readMonitorData(0);
		if(jsonObj==null){
			duration=0;
		}else{
			// If the login timestamp is missing or unparsable this stays 0, and the duration is
			// reported as 0.
			long loginTimer = 0;
			try {
				String localLoginTs = jsonObj.getString("local_login_ts");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					loginTimer = sdf.parse(localLoginTs).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Converts milliseconds to whole seconds by truncating: a login 90 500 ms before now
			// gives "90", and a login later than the current clock gives a negative value.
			duration = loginTimer==0 ? 0 : (currentTimer-loginTimer)/1000;
		}
		return String.valueOf(duration);
	}
	
	/**
	 * 设备型号名称
	 */
	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 操作系统版本
	 */
	public static String getOsVersion(Context context) {
		// The release string is appended directly, with no space after "Android".
		return "Android"+Build.VERSION.RELEASE;
	}
	
	/**
	 * 设备品牌
	 */
	public static String getDeviceBrand(Context context) {
		return Build.MANUFACTURER;
	}
	
	/**
	 * 屏幕分辨率
	 */
	public static String getScreenResolution(Context context) {
		// Width comes first, so 480 by 800 yields "480*800"; before the host sets the sizes this
		// is "0*0".
		return new StringBuilder()
		      .append(String.valueOf(MonitorConfig.screenWidth))
		      .append("*")
		      .append(MonitorConfig.screenHeight)
		      .toString();
	}
	
	/**
	 * 连接网络类型：0无连接，1 EDGE，2 HSPA，3 LTE，4 WIFI
	 */
	public static String getConnectType(Context context) {
		String type=String.valueOf(0);
		
		if(context==null)
			return type;
		
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null){
			return type;
		}
		
		NetworkInfo info = cm.getActiveNetworkInfo();
		// "0" also covers a network that is only connecting.
		if (info == null || !info.isConnectedOrConnecting()){
			return type;
		}

		// isConnected is checked again here, so a network that is still connecting falls through
		// and reports "0".
		if (info.getType() == ConnectivityManager.TYPE_WIFI&& info.isConnected()) {
			type="4";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE&& info.isConnected()){
			
			// Upper-cased so that case differences still match. HSPA and EDGE must match exactly,
			// so names such as HSDPA stay "0", while any name containing LTE gives "3".
			String name = info.getSubtypeName().toUpperCase();
			if ( name.equals("HSPA") ) {
				type="2";
				
			} else if ( name.equals("EDGE") ) {
				type="1";
				
			} else if (name.contains("LTE")){ 
				type="3";
				
			}
			
		}
		
		return type;
	}
	
	/**
	 * 语区:REGION,COUNTRY_REGION, REGION_AREA
	 */
	public static String getAreaInfo(Context context) {
		// Ignores the context and always returns the configured default.
		return MonitorConfig.defaultAreaInfo;
	}
	
	/**
	 * 语言:取系统设置语言
	 */
	public static String getLanguageName() {
		String language = "other";
		String s = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		// Chinese and English need both language and country, so those languages with other
		// countries fall to "other"; ja and ko match on language alone.
		if ( s.equals( "zh" ) && country.equals("TW")) {
			language = "繁体中文";
		} else if ( s.equals( "zh" ) && country.equals("CN")) {
			language = "简体中文";
		} else if ( s.equals( "en" ) && country.equals("US")) {
			language = "美国英语";
		} else if ( s.equals( "en" ) && country.equals("GB")) {
			language = "英国英语";
		} else if ( s.equals( "ja" )) {
			language = "日语";
		} else if ( s.equals( "ko" )) {
			language = "韩语";
		}
		return language;
	}

	/**
	 * 网络供应商
	 */
	public static String getNetProvider(Context context) {
		String provider="other";
		
		if(context==null)
			return provider;
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		if(tm==null)
			return provider;
		
		String op=tm.getNetworkOperator();// 运营商代码前面3位460是国家，紧接着后面2位01是中国联通，00是中国移动
		if(op==null || op.length()<=0)
			return provider;
		
        // Compares the MCC+MNC prefix. 46000 and 46002 map to the same label, and any other code,
        // including foreign ones, keeps "other".
        if (op.startsWith("46000")||op.startsWith("46002")) {
        	provider="中国移动";
        } else if (op.startsWith("46001")) {
        	provider="中国联通";
        } else if (op.startsWith("46003")) {
        	provider="中国电信";
        }
        
		return provider;
	}
	
}
