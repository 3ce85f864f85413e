/*
 * Streams one local file to a server URL in a single chunked POST and reports progress to a
 * Handler. The constructor records the file's name, size and task code. upload() opens the
 * connection, lets UploadRequestConfigurer set the method and headers, and copies the file in
 * 4,096-byte buffers. If every byte went out and the server answered 200, it returns the parsed
 * XML reply. cancel() sets a flag that the copy loop checks before each write, and getProgress()
 * reads the byte count that the loop keeps.
 */
package com.huawei.dsm.filemanager.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.dsm.filemanager.R;
import com.huawei.dsm.filemanager.util.account.DsmHttpUtil;
import com.huawei.dsm.filemanager.util.model.RequestParams;
import com.huawei.dsm.filemanager.util.model.ResponseResult;
import com.huawei.dsm.filemanager.util.xml.ResultCodeJudgeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class FileUploadTask {
    /**
     * Read at the top of each loop pass, so a cancel stops the upload at the next buffer and
     * upload() then returns null.
     */
    public boolean cancelled = false;
    private int chunkSize;
    private Context context;
    private File file;
    String fileName = "";
    private Handler handler;
    String taskId = "";
    long totalSize;
    /**
     * Stays at -1 until upload() starts, and getProgress treats that as zero progress.
     */
    private long uploadedBytes = -1;

    public FileUploadTask(Context context2, String path, Handler handler2, RequestParams params) {
        this.handler = handler2;
        this.context = context2;
        this.file = new File(path);
        this.fileName = this.file.getName();
        this.totalSize = this.file.length();
        this.taskId = params.code;
        // One tenth of the size recorded here. A file under 10 bytes gives 0, which turns progress
        // messages off.
        this.chunkSize = (int) (this.totalSize / 10);
    }

    /**
     * States 0, 1 and 2 become Message.what 0, 1 and 2. Any other value sends nothing.
     */
    private void sendStateMessage(int states) {
        Message msg = Message.obtain();
        switch (states) {
            case 0:
                double progress = getProgress();
                Log.i("FileUpload", "progress is = " + progress);
                msg.what = 0;
                // For 5,120 of 10,240 bytes, arg1 is 50 and the text carries 50%, 5KB and 10KB.
                msg.obj = new StringBuilder(String.valueOf((int) (100.0d * progress))).append("%  (").append((int) this.uploadedBytes / 1024).append("KB/)").append((int) this.totalSize / 1024).append("KB").toString();
                msg.arg1 = (int) (100.0d * progress);
                this.handler.sendMessage(msg);
                return;
            case 1:
                Log.i("FileUpload", "UPLOAD_FAILED");
                msg.what = 1;
                this.handler.sendMessage(msg);
                return;
            case 2:
                Log.i("FileUpload", "UPLOAD_OVER");
                msg.what = 2;
                msg.obj = new StringBuilder(String.valueOf(this.context.getResources().getString(R.string.upload_successed))).append("100%  ").append((int) this.totalSize / 1024).append("KB/").append((int) this.totalSize / 1024).append("KB").toString();
                this.handler.sendMessage(msg);
                return;
            default:
                return;
        }
    }

    public File getFile() {
        return this.file;
    }

    /**
     * Returns the parsed server response, or null on failure or cancel.
     */
    public Object upload(String serverUrl) {
        InputStream is = null;
        OutputStream os = null;
        FileInputStream fis = null;
        Log.i("FileUpload", "start second ");
        HttpURLConnection conn = DsmHttpUtil.openConnection(serverUrl);
        if (conn != null) {
            // Chunked mode must be chosen before the connection is opened for output.
            conn.setChunkedStreamingMode(4096);
            try {
                // Method and headers are applied here because HttpURLConnection rejects them once
                // getOutputStream has connected.
                createRequestConfigurer().configure(conn);
                os = conn.getOutputStream();
                fis = new FileInputStream(getFile());
                byte[] buffer = new byte[4096];
                // Reset from -1 so the count covers only the bytes written in this call.
                this.uploadedBytes = 0;
                int size = fis.read(buffer);
                // Progress is reported each time another tenth of the file has been sent
                int progress = 1;
                while (size != -1) {
                    if (this.cancelled) {
                        break;
                    }
                    os.write(buffer, 0, size);
                    os.flush();
                    this.uploadedBytes += (long) size;
                    size = fis.read(buffer);
                    // Fires when the total crosses the next tenth: with a chunk size of 2,500,
                    // step 1 fires at 2,500 bytes and step 2 at 5,000. A single read spanning two
                    // steps moves on to the step after the current total. A zero chunk size
                    // reports no steps.
                    if (this.chunkSize > 0 && this.uploadedBytes / ((long) this.chunkSize) >= ((long) progress)) {
                        sendStateMessage(0);
                        progress = (int) (this.uploadedBytes / ((long) this.chunkSize)) + 1;
                    }
                }
                // A cancel, or a file whose length changed since construction, leaves the count
                // unequal to totalSize. In that case the reply is never read and null is returned.
                if (this.uploadedBytes == this.totalSize) {
                    int result = conn.getResponseCode();
                    Log.e("FileUpload", "send offline file getResponseCode = " + result);
                    // Any status other than 200 closes the connection without reading the body and
                    // returns null.
                    if (200 != result) {
                        DsmHttpUtil.closeConnection(conn, null, os);
                        return null;
                    }
                    is = conn.getInputStream();
                    conn.getContentLength();
                    // The parser's result, built with a ResultCodeJudgeHandler, is returned
                    // unchanged after the streams close.
                    Object parseXmlResponse = DsmHttpUtil.parseXmlResponse(is, new ResultCodeJudgeHandler());
                    DsmHttpUtil.closeConnection(conn, is, os);
                    return parseXmlResponse;
                }
                DsmHttpUtil.closeConnection(conn, null, os);
                return null;
            } catch (IOException e) {
                Log.e("FileUpload", "send offline file error " + e.getMessage());
                DsmHttpUtil.closeConnection(conn, is, os);
                return null;
            } catch (Throwable th) {
                DsmHttpUtil.closeConnection(conn, is, os);
                throw th;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.e("FileUpload", "close file error " + e.getMessage());
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Builds a POST configurer that reads this task's fileName, taskId and totalSize when
     * configure runs.
     */
    public RequestConfigurer createRequestConfigurer() {
        return new UploadRequestConfigurer(this, "POST");
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns the fraction of the size recorded at construction. For example, 2,500 of 10,000
     * bytes gives 0.25. An unstarted upload or an empty file gives 0.
     */
    public double getProgress() {
        if (this.uploadedBytes <= 0 || this.totalSize <= 0) {
            return 0.0d;
        }
        return ((double) this.uploadedBytes) / ((double) this.totalSize);
    }
}
