/*
 * Adapts download callbacks to a DownloadStatusListener flag: start sets it true, finish sets it
 * false, and the remaining callbacks do nothing. A null status listener is accepted, and every
 * callback then does nothing.
 */
package com.huawei.dsm.filemanager.advanced;

import com.huawei.dsm.filemanager.download.util.DownloadCallback;

public class DownloadListener implements DownloadCallback
{
    private static final long serialVersionUID = 1L;
    
    DownloadStatusListener mStatusListener;
    
    public DownloadListener(DownloadStatusListener listener)
    {
        mStatusListener = listener;
    }
    
    public void onDownloadFail()
    {
        
    }
    
    @Override
    public void onDownloadFinish(String url)
    {
        if (mStatusListener != null)
        {
            mStatusListener.setDownloadStatus(false);
        }
    }
    
    public void onDownloadPause()
    {
        
    }
    
    public void onDownloadResume()
    {
        
    }
    
    @Override
    public void onDownloadStart()
    {
        if (mStatusListener != null)
        {
            mStatusListener.setDownloadStatus(true);
        }
    }
    
    public void onDownloadTaskExisted()
    {
        
    }
    
}
