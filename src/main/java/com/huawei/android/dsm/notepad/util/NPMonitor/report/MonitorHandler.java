/*
 * Turns the attributes of a monitor element into one JSON record during a SAX parse, choosing the
 * MonitorJsonReader builder by the type given at construction. readMonitorData creates one handler
 * per parse and reads getResult afterwards.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.report;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MonitorHandler extends DefaultHandler
{
  /**
   * Values -1 through 3 select a builder; any other value leaves result null.
   */
  public int type;
  private JSONObject result;

  /**
   * Null if no monitor element was seen or type matched no case; with several monitor elements,
   * the last one wins.
   */
  public synchronized JSONObject getResult()
  {
    return this.result;
  }

  public MonitorHandler(int type) {
    this.type = type;
  }

  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes)
    throws SAXException
  {
    if (localName.equals("monitor")) {
      // The report type selects which record is built from the element's attributes
      switch (this.type) {
      case -1:
        this.result = MonitorJsonReader.buildDeviceInfo(attributes);
        break;
      case 0:
        this.result = MonitorJsonReader.buildSessionInfo(attributes);
        break;
      case 1:
        this.result = MonitorJsonReader.buildActiveInfo(attributes);
        break;
      case 2:
        this.result = MonitorJsonReader.buildLoginInfo(attributes);
        break;
      case 3:
        this.result = MonitorJsonReader.buildLogoutInfo(attributes);
      }
    }

    super.startElement(uri, localName, name, attributes);
  }
}
