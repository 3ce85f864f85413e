/*
 * Serializes one JSON object as a single monitor element with no children, whose attributes are
 * the object's top-level keys. It is written to MonitorConfig.monitorXmlPath through
 * AbstractXmlWriter.save.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.report;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;

import java.io.IOException;

import org.json.JSONObject;

public class MonitorWriter extends AbstractXmlWriter
{
  private JSONObject monitorData;

  public MonitorWriter(JSONObject monitorData)
  {
    this.filePath = MonitorConfig.monitorXmlPath;
    this.monitorData = monitorData;
  }

  @Override
  protected void writeBody()
  {
    try {
      this.serializer.startTag(null, "monitor");
      writeMonitorData();
      this.serializer.endTag(null, "monitor");
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Attributes are only accepted right after startTag and before any content, which is why this
   * runs between startTag and endTag.
   */
  private void writeMonitorData()
  {
    writeAttributes(this.monitorData);
  }
}
