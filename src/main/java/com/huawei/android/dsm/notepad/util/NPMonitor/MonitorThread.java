/*
 * Background thread that, while the static enabled switch is on, builds device report JSON, stores
 * it through MonitorJsonReader and, for type 3, sends the stored reports. dispatch either stores a
 * type-2 report alone or, for type 3, makes sure a type-2 report exists, merges a fresh type-3
 * report into the stored data, persists it and hands the stored reports to ReportSender instances.
 * Each send reports back to the one MonitorCallback built for this thread, which tallies results
 * in the static callbackResults list shared by all instances.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.DeviceInfo;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;
import com.huawei.android.dsm.notepad.util.NPMonitor.report.MonitorJsonReader;
import com.huawei.android.dsm.notepad.util.NPMonitor.sender.ReportSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorThread extends Thread {
	Context context;
	public int reportType;
	/**
	 * Off by default, so run does nothing until this is set true.
	 */
	public static boolean enabled = false;
	/**
	 * Shared by every instance and cleared by MonitorCallback after each round.
	 */
	public static List callbackResults = new ArrayList();
	/**
	 * Built with this so the callback can read context to pick its round size.
	 */
	ReportCallback callback = new MonitorCallback(this);

	public MonitorThread(Context context, int reportType) {
		this.context = context;
		this.reportType = reportType;
	}

	/**
	 * Synchronized on this thread object; builds the type-2 report and stores it without sending
	 * anything.
	 */
	private synchronized void sendInitialReport() {
		JSONObject deviceinfo = DeviceInfo.buildReport(2, context);
		MonitorJsonReader.persistJson(deviceinfo);
	}

	// Copies the keys of json1 into json2, overwriting differing values; returns json2 if present.
	public JSONObject mergeJson(JSONObject json1, JSONObject json2) {
		// Example: json1 {a:1,b:2} and json2 {a:0,c:3} turn json2 into {a:"1",c:"3",b:"2"},
		// because copied values come from getString.
		JSONObject json = json1;
		Iterator itr = json1.keys();
		// With no stored data json1 itself is returned unchanged.
		if (json2 == null)
			return json;
		while (itr.hasNext()) {
			String name = (String)itr.next();
			try {
				if (json2.has(name)) {
					if (!json2.get(name).equals(json1.get(name)))
						json2.put(name, json1.getString(name));
				} else
					json2.put(name, json1.getString(name));
			} catch (JSONException e) {
				// A key that throws is printed and skipped; the remaining keys are still merged.
				e.printStackTrace();
			}
		}
		json = json2;
		return json;
	}

	/**
	 * Sends the type-1 bytes only while the activation flag is unset, then types 2 and 3, giving
	 * three or two onComplete calls per round, the counts MonitorCallback expects; with a null
	 * context the type-1 send is skipped.
	 */
	public void reportAll(ReportCallback callback) {
		if (context != null) {
			SharedPreferences settings = context.getSharedPreferences(MonitorConfig.prefsName, 0);
			boolean isactive = settings.getBoolean(MonitorConfig.activeKey, false);
			if (!isactive) {
				ReportSender launchSender = new ReportSender(MonitorJsonReader.loadBytes(1), 1);
				launchSender.send(callback);
			}
		}
		ReportSender initialSender = new ReportSender(MonitorJsonReader.loadBytes(2), 2);
		initialSender.send(callback);
		ReportSender usageSender = new ReportSender(MonitorJsonReader.loadBytes(3), 3);
		usageSender.send(callback);
	}

	public void dispatch() {
		switch (reportType) {
			case 2:
				sendInitialReport();
				break;
			case 3:
				// When no type-2 bytes are stored yet, one is built and stored first so reportAll
				// has it to send.
				byte[] data = MonitorJsonReader.loadBytes(2);
        if (data == null) {
          sendInitialReport();
        }
				JSONObject newjsondata = DeviceInfo.buildReport(reportType, context);
				// Merging into the stored copy keeps keys that only the stored data has.
				JSONObject json1 = MonitorJsonReader.readMonitorData(0);
				MonitorJsonReader.persistJson(mergeJson(newjsondata, json1));
				reportAll(callback);
				break;
			// Any other reportType does nothing.
			default:
				break;
		}
	}

	@Override
	public void run() {
		if (enabled)
			dispatch();
	}
}
