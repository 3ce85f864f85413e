/*
 * Runnable that extracts the archive at src into dest through the ZipUtils singleton and posts
 * what 3 on success or 4 after an IOException. These codes differ from CompressZipTask's 1 and 2,
 * so one handler can tell the two tasks apart. Other exception types leave run with no message.
 */
package com.huawei.dsm.filemanager.util;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class UnCompressZipTask implements Runnable {
	private String src = null;
	private String dest = null;
	Handler handler;
	public final String tag = "FileUtils$DoUnCompressZip";
	final ArchiveUtil fileUtils;
	
	public UnCompressZipTask(ArchiveUtil fileUtils, String src, String dest, Handler handler) {
		this.fileUtils = fileUtils;
		this.src = src;
		this.dest = dest;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {
			ZipUtils.getInstance().unzip(src, dest);
            handler.sendEmptyMessage(3);
            Log.d(tag, "run()-->execute uncompress file success! src:"+src+",dest:"+dest);
        } catch (IOException e) {
            Log.e(tag, "run()-->execute uncompress file exception! src:"+src+",dest:"+dest+",IOException:"+e.getMessage());
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
	}
}
