/*
 * Single-method callback receiving an int result; ensureLoggedIn passes 0 when a token is already
 * held.
 */
package com.huawei.dsm.filemanager.upload.util;

public interface ProgressListener {
    /**
     * @param record
     */
    public void setData(int record);
}
