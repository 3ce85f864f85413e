package com.huawei.dsm.filemanager.advanced.website;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 网盘显示格式: sizes come from the server in bytes, times as yyyyMMddHHmmss (UTC).
 */
public class FormatUtil {

	private static final String SERVER_TIME = "yyyyMMddHHmmss";

	private static final String SHOW_TIME = "yyyy-MM-dd HH:mm";

	/**
	 * 文件大小, e.g. "1536" gives "1.50KB"; text that is not a number is shown as it is.
	 */
	public static String formatFileSize(String size) {
		long bytes;
		try {
			bytes = Long.parseLong(size.trim());
		} catch (Exception e) {
			return size == null ? "" : size;
		}
		DecimalFormat df = new DecimalFormat("0.00");
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return df.format(bytes / 1024.0) + "KB";
		} else if (bytes < 1024L * 1024 * 1024) {
			return df.format(bytes / (1024.0 * 1024)) + "MB";
		}
		return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 修改时间, shown in the local time zone
	 */
	public static String formatUpdateTime(String time) {
		return format(time, TimeZone.getDefault());
	}

	/**
	 * 上传时间, shown in the local time zone
	 */
	public static String formatUploadTime(String time) {
		return format(time, TimeZone.getDefault());
	}

	/**
	 * 修改时间 as the server gives it, without moving it to the local time zone
	 */
	public static String formatUpdateTimeWithoutTimeFixed(String time) {
		return format(time, TimeZone.getTimeZone("UTC"));
	}

	/**
	 * 备份时间 put into the prompt template at %s; a null pattern shows it as yyyy-MM-dd HH:mm.
	 */
	public static String formatBackupTime(String template, String time, String pattern) {
		String shown = format(time, TimeZone.getDefault());
		Date date = time == null ? null : parse(time);
		if (pattern != null && date != null) {
			shown = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		}
		return String.format(template, shown);
	}

	private static Date parse(String time) {
		SimpleDateFormat in = new SimpleDateFormat(SERVER_TIME, Locale.US);
		in.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return in.parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(String time, TimeZone zone) {
		if (time == null) {
			return "";
		}
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		SimpleDateFormat out = new SimpleDateFormat(SHOW_TIME, Locale.getDefault());
		out.setTimeZone(zone);
		return out.format(date);
	}
}
