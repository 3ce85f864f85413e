/*
 * Callback interface with error, finish-with-bytes, progress and size notifications.
 */
package com.huawei.dsm.filemanager.util.network;

public interface HttpCallback {
    void onError(int code, String errString);

    void onFinish(byte[] data);

    void onProgress(int progress);

    void onSetSize(int size);
}
