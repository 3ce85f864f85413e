/*
 * Holds the mutable static settings that the monitor code reads: the raw resource with package
 * properties, the screen size, report URLs built on NotepadServerConstants.SERVER, storage paths
 * and preference keys. Most fields are not final, so the host assigns them at startup before any
 * report is built.
 */
package com.huawei.android.dsm.notepad.util.NPMonitor.deviceinfo;

import android.os.Environment;

import com.huawei.dsm.filemanager.util.account.NotepadServerConstants;

/**
 * 设备监控配置信息
 *
 */
public class MonitorConfig {
	
	/**
	 * 保存包配置属性的raw资源id
	 */
	public static int rawResId = 0;
	
	/**
	 * 屏幕分辨率，宽
	 */
	public static int screenWidth = 0;
	
	/**
	 * 屏幕分辨率，高
	 */
	public static int screenHeight = 0;
	
	/**
	 * 服务器URL地址：取自唯一的服务器设置 NotepadServerConstants.SERVER
	 */
	public static String baseUrl() {
		// Built on every call, so the URLs below follow any change to SERVER; the trailing slash
		// lets each path be appended directly.
		return NotepadServerConstants.SERVER + "/";
	}

	/**
	 * 新装上报的URL地址
	 */
	public static String installUrl() {
		return baseUrl()+"OperationManageFlat/InfoUpload/Install";
	}
	
	/**
	 * 登录上报的URL地址
	 */
	public static String startupUrl() {
		return baseUrl()+"OperationManageFlat/InfoUpload/Startup";
	}
	
	/**
	 * 登出上报的URL地址
	 */
	public static String shutdownUrl() {
		return baseUrl()+"OperationManageFlat/InfoUpload/Shutdown";
	}
	
	/**
	 * source目录
	 */
	public static final String sourceDir = Environment.getExternalStorageDirectory() + "/notepad/source/";
	
	/**
	 * 监控数据文件：monitor.xml的路径
	 */
	public static String monitorXmlPath = sourceDir+"monitor.xml";
	
	/**
	 * 配置参数
	 */
	public static String prefsName="share_monitor";
	/**
	 * Boolean key in the prefsName preferences; the package receiver sets it to false after an
	 * update.
	 */
	public static String activeKey="monitor_active";
	
	/**
	 * 默认语区
	 */
	public static String defaultAreaInfo="other,other,other";
}
