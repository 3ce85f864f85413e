/*
 * Posts one monitoring report, held as raw JSON bytes, to one of three MonitorConfig endpoints
 * chosen by the type given at construction. It then tells the callback whether the server answered
 * HTTP 200. send blocks on the network for up to the connect and read timeouts.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.sender;

import com.huawei.android.dsm.notepad.util.NPMonitor.ReportCallback;
import com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo.MonitorConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报发送：把一份监控报告（JSON字节）POST到对应类型的上报地址
 */
public class ReportSender {
	private byte[] data;
	private int type;

	public ReportSender(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	/**
	 * 同步发送（调用者已在工作线程中），结束后总是回调，无数据时回调false
	 */
	public void send(ReportCallback callback) {
		boolean ok = false;
		if (data != null) {
			HttpURLConnection conn = null;
			try {
				// Type 1 picks the install URL and 2 the startup URL; any other value, such as 0
				// or 3, falls through to the shutdown URL.
				String url = type == 1 ? MonitorConfig.installUrl() : type == 2 ? MonitorConfig.startupUrl() : MonitorConfig.shutdownUrl();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(data);
				os.close();
				// Only exactly 200 counts as success, so a 201 or 204 reply, or any exception
				// above, leaves ok false.
				ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block releases the connection after a failure as well as after
				// success.
				if (conn != null)
					conn.disconnect();
			}
		}
		if (callback != null)
			callback.onComplete(ok);
	}
}
