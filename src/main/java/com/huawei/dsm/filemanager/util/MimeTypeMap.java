package com.huawei.dsm.filemanager.util;

import java.util.HashMap;
import java.util.Map;

public class MimeTypeMap {
    private Map mimeMap = new HashMap();

    public String getMimeType(String file) {
        String mimeType = null;

        String ext = ArchiveUtil.getFileExtension(file);
        // The extension keeps its dot, so substring(1) strips it for the platform lookup, while
        // the local map is searched with the dot kept and the text lowercased.
        if (ext.length() > 0) {
            // get type using global map
            mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mimeType != null) {
                return mimeType;
            }
        }
        ext = ext.toLowerCase();
        mimeType = (String) mimeMap.get(ext);
        return mimeType != null ? mimeType : "*/*";
    }

    public void addMapping(String extension, String mimeType) {
        // Only the type is lowercased; the extension key is stored exactly as given.
        mimeType = mimeType.toLowerCase();
        mimeMap.put(extension, mimeType);
    }
}
