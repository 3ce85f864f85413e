/*
 * Runnable that zips src into dest through the ZipUtils singleton and reports the outcome to
 * handler: message 1 on success, message 2 after an IOException. Only IOException is caught, so
 * any other exception leaves run without a message.
 */
package com.huawei.dsm.filemanager.util;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class CompressZipTask implements Runnable {
	private String src = null;
	private String dest = null;
	Handler handler;
	public final String tag = "FileUtils$DoCompressZip";
	final ArchiveUtil fileUtils;
	
	public CompressZipTask(ArchiveUtil fileUtils, String src, String dest, Handler handler) {
		this.fileUtils = fileUtils;
		this.src = src;
		this.dest = dest;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try { 
			ZipUtils.getInstance().compress(src, dest);
			handler.sendEmptyMessage(1);
            Log.d(tag, "run()-->execute compress file success! src:"+src+",dest:"+dest);
        } catch (IOException e) {
            Log.e(tag, "run()-->execute compress file exception! src:"+src+",dest:"+dest+",IOException:"+e.getMessage());
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
	}
}
