/*
 * Content URIs for the three tables served by FMContentProvider; the authority and path segments
 * match what its UriMatcher registers, one URI per table.
 */
package com.huawei.dsm.filemanager.util.database;

import android.net.Uri;

public class ProviderUris {
    public static final Uri uploadFilesUri = Uri.parse("content://com.huawei.dsm.filemanager.storage.provider/uploadfiles");
    
    public static final Uri fileUri = Uri.parse("content://com.huawei.dsm.filemanager.storage.provider/t_file");
    
    public static final Uri bookmarkUri = Uri.parse("content://com.huawei.dsm.filemanager.storage.provider/t_file_bookmark");
}
