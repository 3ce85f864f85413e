/*
 * Counts the outcomes of report sends in the shared MonitorThread.callbackResults list and, once a
 * full round has arrived, either drops the round when any send failed or finishes it. The round
 * size depends on the same activation flag that MonitorThread.reportAll checks, so both must agree
 * on how many sends make a round.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorEventInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.report.MonitorJsonReader;

class MonitorCallback implements ReportCallback {
  /**
   * Thread whose context selects the preference file; a null context sends every round down the
   * two-result branch.
   */
  final MonitorThread owner;

  MonitorCallback(MonitorThread thread) {
    owner = thread; }

  /**
   * Resets the round and the collected event data, then writes back the JSON that
   * MonitorJsonReader.readMonitorData returns for -1.
   */
  private void finishReport() {
    MonitorThread.callbackResults.clear();
    MonitorEventInfo.getInstance().clear();
    MonitorJsonReader.persistJson(MonitorJsonReader.readMonitorData(-1));
  }

  // Before the first activation three reports are sent, afterwards two.
  @Override
  public void onComplete(boolean success) {
    // Worked case before activation: results true, true, false reach size 3 with a FALSE, so the
    // list is cleared and the flag stays unset; three trues finish the round and set the flag.
    MonitorThread.callbackResults.add(Boolean.valueOf(success));
    if (owner.context != null && !owner.context.getSharedPreferences(MonitorConfig.prefsName, 0).getBoolean(MonitorConfig.activeKey, false)) {
      if (MonitorThread.callbackResults.size() == 3) {
        if (MonitorThread.callbackResults.contains(Boolean.FALSE)) {
          MonitorThread.callbackResults.clear();
        } else {
          finishReport();
          // The flag is set only after a clean round of three, so every later round waits for two
          // results.
          owner.context.getSharedPreferences(MonitorConfig.prefsName, 0).edit().putBoolean(MonitorConfig.activeKey, true).commit();
        }
      }
    }
    else if (MonitorThread.callbackResults.size() == 2) {
      // Reached when the context is null or the flag is already set; a clean round of two is
      // finished without writing the flag again.
      if (MonitorThread.callbackResults.contains(Boolean.FALSE))
        MonitorThread.callbackResults.clear();
      else
        finishReport();
    }
  }
}
