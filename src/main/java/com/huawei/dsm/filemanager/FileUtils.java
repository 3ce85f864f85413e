package com.huawei.dsm.filemanager;

import java.io.File;

import android.text.format.DateUtils;


/**
 * Static file helpers for callers that hold no MimeTypeMap or ArchiveUtil of their own.
 */
public class FileUtils {
    /** MIME type from the name's extension; the any-type pattern when unknown. */
    public static String getMimeType(String name) {
        String ext = getFileExtension(name);
        String mimeType = ext.length() > 0
                ? android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase()) : null;
        return mimeType != null ? mimeType : "*/*";
    }

    /** The type shown in a file's properties: its MIME type. */
    public static String getFileType(String name) {
        return getMimeType(name);
    }

    /** Extension without its dot ("" when there is none). */
    public static String getFileExtension(String name) {
        int i = name.lastIndexOf('.');
        return i >= 0 ? name.substring(i + 1) : "";
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static String formatDuration(long millis) {
        return DateUtils.formatElapsedTime(millis / 1000);
    }

    public static String formatElapsedTime(long millis) {
        return DateUtils.formatElapsedTime(millis / 1000);
    }
}
