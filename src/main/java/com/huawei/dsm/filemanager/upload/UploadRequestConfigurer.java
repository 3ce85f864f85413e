/*
 * Sets up the upload connection for FileUploadTask. It applies the given method, 30-second connect
 * and read timeouts, input and output, no caching, and headers that name the file, the task and
 * the size.
 */
package com.huawei.dsm.filemanager.upload;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;

class UploadRequestConfigurer implements RequestConfigurer {
    final FileUploadTask owner;
    private String method;

    UploadRequestConfigurer(FileUploadTask owner2, String method2) {
        this.owner = owner2;
        this.method = method2;
    }

    @Override
    public void configure(HttpURLConnection conn) throws ProtocolException {
        conn.setRequestMethod(this.method);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // The file name is URL-encoded into the Content-Type name.
        conn.setRequestProperty("Content-Type", "image/jpeg; name=" + URLEncoder.encode(this.owner.fileName));
        conn.setRequestProperty("UploadtaskID", this.owner.taskId);
        conn.setRequestProperty("contentSize", new StringBuilder(String.valueOf(this.owner.totalSize)).toString());
        // The size headers use the size recorded when the task was built; for 10,000 bytes, Range
        // is bytes=0-10000. Content-Length instead reads the file's current length.
        conn.setRequestProperty("Range", "bytes=0-" + this.owner.totalSize);
        if (this.owner.getFile() != null) {
            conn.addRequestProperty("Content-Length", new StringBuilder(String.valueOf(this.owner.getFile().length())).toString());
        }
    }
}
