/*
 * Reads the monitor element in the XML file at MonitorConfig.monitorXmlPath back into a JSON
 * record, and persists a new record to that same file. readMonitorData parses the file with a SAX
 * reader and a MonitorHandler, which calls one build method with the element's attributes.
 * loadBytes returns that record's JSON text as bytes. persistJson goes through MonitorSaver and
 * MonitorWriter, which store a JSON object's top-level keys as attributes of the monitor element;
 * the builders later look them up by the same names. The read and build methods lock on this
 * class, while writing is locked on MonitorSaver instead.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.report;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MonitorJsonReader {
  /**
   * Returns null when readMonitorData yields null (missing file, parse error or no matching
   * element) or when the sleep is interrupted. The half-second pause happens while holding the
   * class lock, so other synchronized methods here wait for it.
   */
  public static synchronized byte[] loadBytes(int type) {
    byte[] buf = null;
    JSONObject monitorData = readMonitorData(type);
    if (monitorData != null)
      try {
        Thread.sleep(500L);
        // Produces compact JSON text, for example {"USR_LOGOUT_INFO":{"duration":42,...}}, which
        // getBytes encodes in the platform default charset.
        String monitorDataString = String.valueOf(monitorData);
        buf = monitorDataString.getBytes();
      } catch (Exception e) {
        e.printStackTrace();
      }
    return buf;
  }

  /**
   * Not synchronized here; MonitorSaver.save serializes writers on its own lock. It overwrites the
   * file that readMonitorData parses.
   */
  public static void persistJson(JSONObject params) {
    MonitorSaver.save(params);
  }

  /**
   * Returns null when the file is missing or unreadable, when parsing fails, or when no monitor
   * element matched type. Checked errors are printed, not thrown.
   */
  public static synchronized JSONObject readMonitorData(int type) {
    JSONObject result = null;
    InputStream is = null;
    try {
      is = new FileInputStream(new File(MonitorConfig.monitorXmlPath));
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // MonitorHandler compares localName, which a namespace-aware parser fills with the bare
      // element name.
      spf.setNamespaceAware(true);

      XMLReader xmlReader = spf.newSAXParser().getXMLReader();
      // External entities referenced by the file are never resolved
      xmlReader.setEntityResolver(new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      MonitorHandler handler = new MonitorHandler(type);

      xmlReader.setContentHandler(handler);

      // Decodes as UTF-8, the encoding AbstractXmlWriter declares and writes.
      Reader reader = new InputStreamReader(is, "UTF-8");
      xmlReader.parse(new InputSource(reader));
      result = handler.getResult();

      // The stream is closed here on success and again in the finally block on any path.
      is.close();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return result;
  }

  /**
   * Builds the flat record for type -1. A missing attribute gives null from getValue, and
   * JSONObject.put with null removes the key, so absent attributes are simply left out. area_info
   * comes from MonitorConfig.defaultAreaInfo, not from the file.
   */
  public static synchronized JSONObject buildDeviceInfo(Attributes attributes)
  {
    JSONObject deviceInfo = new JSONObject();

    String packageId = attributes.getValue("package_id");
    String deviceId = attributes.getValue("device_id");
    String deviceType = attributes.getValue("device_type");
    String osVersion = attributes.getValue("os_version");
    String areaInfo = MonitorConfig.defaultAreaInfo;

    String connType = attributes.getValue("connect_type");
    String netProvider = attributes.getValue("net_provider");
    String deviceBrand = attributes.getValue("device_brand");
    String screenResolution = attributes.getValue("screen_resolution");
    String localActiveTime = attributes.getValue("local_active_time");
    String language = attributes.getValue("language");
    try {
      deviceInfo.put("package_id", packageId);
      deviceInfo.put("device_id", deviceId);
      deviceInfo.put("device_type", deviceType);
      deviceInfo.put("os_version", osVersion);
      deviceInfo.put("area_info", areaInfo);
      deviceInfo.put("connect_type", connType);
      deviceInfo.put("net_provider", netProvider);
      deviceInfo.put("device_brand", deviceBrand);
      deviceInfo.put("screen_resolution", screenResolution);
      deviceInfo.put("local_active_time", localActiveTime);
      deviceInfo.put("language", language);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return deviceInfo;
  }

  /**
   * Builds the flat record for type 0: the device fields plus the login and logout timestamps and
   * the duration, all kept as the strings read from the file.
   */
  public static synchronized JSONObject buildSessionInfo(Attributes attributes)
  {
    JSONObject sessionInfo = new JSONObject();

    String packageId = attributes.getValue("package_id");
    String deviceId = attributes.getValue("device_id");
    String loginTs = attributes.getValue("local_login_ts");
    String logoutTs = attributes.getValue("local_logout_ts");
    String duration = attributes.getValue("duration");

    String deviceType = attributes.getValue("device_type");
    String osVersion = attributes.getValue("os_version");
    String areaInfo = MonitorConfig.defaultAreaInfo;

    String connType = attributes.getValue("connect_type");
    String netProvider = attributes.getValue("net_provider");
    String deviceBrand = attributes.getValue("device_brand");
    String screenResolution = attributes.getValue("screen_resolution");
    String localActiveTime = attributes.getValue("local_active_time");
    String language = attributes.getValue("language");
    try {
      sessionInfo.put("package_id", packageId);
      sessionInfo.put("device_id", deviceId);
      sessionInfo.put("local_login_ts", loginTs);
      sessionInfo.put("local_logout_ts", logoutTs);
      sessionInfo.put("duration", duration);

      sessionInfo.put("device_type", deviceType);
      sessionInfo.put("os_version", osVersion);
      sessionInfo.put("area_info", areaInfo);

      sessionInfo.put("connect_type", connType);
      sessionInfo.put("net_provider", netProvider);
      sessionInfo.put("device_brand", deviceBrand);
      sessionInfo.put("screen_resolution", screenResolution);
      sessionInfo.put("local_active_time", localActiveTime);
      sessionInfo.put("language", language);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return sessionInfo;
  }

  /**
   * Builds the type 1 record, nested under DEVICE_ACTIVE_INFO. Here connect_type is stored as a
   * number, while the flat builders keep it as a string.
   */
  public static synchronized JSONObject buildActiveInfo(Attributes attributes)
  {
    JSONObject activeInfo = new JSONObject();
    String packageId = attributes.getValue("package_id");
    String deviceId = attributes.getValue("device_id");
    String deviceType = attributes.getValue("device_type");
    String osVersion = attributes.getValue("os_version");
    String deviceBrand = attributes.getValue("device_brand");

    String screenResolution = attributes.getValue("screen_resolution");
    String netProvider = attributes.getValue("net_provider");
    String localActiveTime = attributes.getValue("local_active_time");
    String areaInfo = MonitorConfig.defaultAreaInfo;
    String connType = attributes.getValue("connect_type");
    String language = attributes.getValue("language");
    try {
      JSONObject activeInfoActiveData = new JSONObject();
      activeInfoActiveData.put("package_id", packageId);
      activeInfoActiveData.put("device_id", deviceId);
      activeInfoActiveData.put("device_type", deviceType);
      activeInfoActiveData.put("os_version", osVersion);
      activeInfoActiveData.put("device_brand", deviceBrand);
      activeInfoActiveData.put("screen_resolution", screenResolution);

      activeInfoActiveData.put("net_provider", netProvider);
      activeInfoActiveData.put("local_active_time", localActiveTime);
      activeInfoActiveData.put("area_info", areaInfo);

      // A missing connect_type becomes 0, and "3" becomes 3. A non-numeric value makes parseInt
      // throw NumberFormatException; neither this catch nor readMonitorData's catches handle it,
      // so it propagates to the caller of readMonitorData.
      if (connType == null) {
        connType = "0";
      }
      activeInfoActiveData.put("connect_type", Integer.parseInt(connType));
      activeInfoActiveData.put("language", language);

      activeInfo.put("DEVICE_ACTIVE_INFO", activeInfoActiveData);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return activeInfo;
  }

  /**
   * Builds the type 2 record, with login fields nested under USR_LOGIN_INFO. When the shared
   * MonitorEventInfo instance holds at least one event, that array is added beside it as
   * SELFDEF_EVENT_INFO. A null or empty event list leaves the key out.
   */
  public static synchronized JSONObject buildLoginInfo(Attributes attributes)
  {
    JSONObject loginInfo = new JSONObject();

    String packageId = attributes.getValue("package_id");
    String deviceId = attributes.getValue("device_id");
    String loginTs = attributes.getValue("local_login_ts");
    String deviceType = attributes.getValue("device_type");
    String osVersion = attributes.getValue("os_version");
    String areaInfo = MonitorConfig.defaultAreaInfo;
    String connType = attributes.getValue("connect_type");
    String netProvider = attributes.getValue("net_provider");

    try {
      JSONObject loginInfoLoginData = new JSONObject();
      loginInfoLoginData.put("package_id", packageId);
      loginInfoLoginData.put("device_id", deviceId);

      loginInfoLoginData.put("local_login_ts", loginTs);
      loginInfoLoginData.put("device_type", deviceType);
      loginInfoLoginData.put("os_version", osVersion);
      loginInfoLoginData.put("area_info", areaInfo);

      // Same default and number conversion as in buildActiveInfo.
      if (connType == null) {
        connType = "0";
      }
      loginInfoLoginData.put("connect_type", Integer.parseInt(connType));
      loginInfoLoginData.put("net_provider", netProvider);

      loginInfo.put("USR_LOGIN_INFO", loginInfoLoginData);

      JSONArray eventInfo = MonitorEventInfo.getInstance().getEvents();
      if ((eventInfo != null) && (eventInfo.length() > 0)) {
        loginInfo.put("SELFDEF_EVENT_INFO", eventInfo);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    return loginInfo;
  }

  /**
   * Builds the type 3 record, nested under USR_LOGOUT_INFO. The timestamps stay strings, while
   * duration is stored as a number.
   */
  public static synchronized JSONObject buildLogoutInfo(Attributes attributes)
  {
    JSONObject logoutInfo = new JSONObject();

    String packageId = attributes.getValue("package_id");
    String deviceId = attributes.getValue("device_id");
    String loginTs = attributes.getValue("local_login_ts");
    String logoutTs = attributes.getValue("local_logout_ts");
    String duration = attributes.getValue("duration");
    try {
      JSONObject logoutInfoLogoutData = new JSONObject();
      logoutInfoLogoutData.put("package_id", packageId);
      logoutInfoLogoutData.put("device_id", deviceId);

      logoutInfoLogoutData.put("local_login_ts", loginTs);
      logoutInfoLogoutData.put("local_logout_ts", logoutTs);

      // Defaults to 1 when the attribute is absent; duration="42" gives 42.
      int durationLogout = 1;
      if (duration != null) {
        durationLogout = Integer.parseInt(duration);
      }

      logoutInfoLogoutData.put("duration", durationLogout);

      logoutInfo.put("USR_LOGOUT_INFO", logoutInfoLogoutData);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return logoutInfo;
  }
}
