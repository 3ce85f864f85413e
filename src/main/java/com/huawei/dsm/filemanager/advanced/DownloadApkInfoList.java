package com.huawei.dsm.filemanager.advanced;

import java.io.Serializable;

public class DownloadApkInfoList
{
    /**
     * body for download info
     */
    public DownlodInfoBody body;
    
    public String result;
    
    public String sequence_id;
    
    public String type;
    
    /**
     * apk info body
     */
    public static class DownlodInfoBody
    {
        public ApkInfo[] apps;
    }
    
    /**
     * apk info
     */
    public static class ApkInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * apk id
         */
        public String id;
        
        /**
         * apk url
         */
        public String url;
        
        /**
         * apk version
         */
        public String version;
    }
    
}
