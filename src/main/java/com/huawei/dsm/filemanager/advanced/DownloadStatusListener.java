/*
 * Lets a download callback record and report whether a download is running.
 */
package com.huawei.dsm.filemanager.advanced;

public interface DownloadStatusListener
{
    void setDownloadStatus(boolean isDownloading);
    
    boolean getDownloadStatus();
}
