/*
 * Callback with three hooks; only onFilesReady carries data, an untyped ArrayList of files.
 */
package com.huawei.dsm.filemanager.upload.util;

import java.util.ArrayList;

public interface UploadStateListener {
    
    void onStart();
    
    /**
     * @param fileList
     */
    void onFilesReady(ArrayList fileList);
    
    void onFinish();
    
}
