package com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo;

import android.util.Log;

import com.huawei.android.dsm.notepad.util.NPMonitor.MonitorThread;
import com.huawei.android.dsm.notepad.util.NPMonitor.events.EventIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件动作信息
 *
 */
public class MonitorEventInfo {

	/**
	 * Events collected here accumulate until clear() replaces them with an empty list.
	 */
	private JSONArray events =null;
	
	private static MonitorEventInfo instance;
	
	public MonitorEventInfo() {
		events = new JSONArray();
	}
	
	
	/**
	 * Lazily created singleton; synchronized so concurrent first calls share one instance.
	 */
	public synchronized static MonitorEventInfo getInstance() {
		if(instance==null)
			instance = new MonitorEventInfo();
		return instance;
	}
	
	/**
	 * 记录事件动作
	 */
	public synchronized void recordEvent(Long eventId) {
		// Events are ignored until MonitorThread.enabled is set in initMonitorConfig.
		if(!MonitorThread.enabled)
			return;
		
		if(events==null)
			return;
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("event_id", eventId);
			obj.put("local_event_ts", DeviceInfo.getCurrentTime());
			
			String eventValue =EventIds.getEventName(eventId);
			Log.i("MonitorEventInfo","eventId === "+eventId+";"+eventValue);
			obj.put("event_value", eventValue);
			
			events.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取所有事件动作
	 */
	public JSONArray getEvents() {
		// Returns the live array, not a copy; later recordEvent calls change what callers hold.
		return events;
	}

	
	/**
	 * 清空
	 */
	public synchronized void clear() {
		// Keeps the shared instance and starts a new, empty event list under the same lock
		// as recordEvent, so events recorded after clear are kept.
		events = new JSONArray();
	}
	
}
