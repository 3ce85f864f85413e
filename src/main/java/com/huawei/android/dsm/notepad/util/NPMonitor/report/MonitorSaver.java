/*
 * Writes a JSON object to the monitor XML file, one call at a time across threads.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.report;

import org.json.JSONObject;

public class MonitorSaver {
  public static synchronized void save(JSONObject monitorData) {
    MonitorWriter monitorWriter = new MonitorWriter(monitorData);
    monitorWriter.save();
  }
}
