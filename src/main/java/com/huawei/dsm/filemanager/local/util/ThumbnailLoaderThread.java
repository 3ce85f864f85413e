/*
 * Runs until the loader's running flag clears, checking requestQueue every 50 ms. Each request is
 * handed to one reused ThumbnailTask, decoded on this thread, then posted for display. Empty
 * message 9 goes to the handler each time the queue drains.
 */
package com.huawei.dsm.filemanager.local.util;

class ThumbnailLoaderThread extends Thread
{

    final LayoutUtil loader;
    
    ThumbnailLoaderThread(LayoutUtil parent)
    {
        super();
        loader = parent;
    }
    
    @Override
    public void run()
    {
        ThumbnailTask tt = null;
        try
        {
            while (loader.running)
            {
                // Checking the size first means take never waits, so the running flag is rechecked
                // at least every 50 ms.
                if (loader.requestQueue.size() > 0)
                {
                    ThumbnailRequest req;
                    
                    req = (ThumbnailRequest) loader.requestQueue.take();
                    
                    // One task object is created and then reused for every later request through
                    // setRequest.
                    if (tt == null)
                    {
                        tt = new ThumbnailTask(loader, req);
                    }
                    else
                    {
                        tt.setRequest(req);
                    }
                    
                    tt.decodeThumbnail();

                    if (!isInterrupted())
                    {
                        tt.showThumbnail();
                        if (loader.requestQueue.isEmpty())
                        {
                            loader.handler.sendEmptyMessage(9);
                        }
                    }
                    else
                    {
                        // If the thread is interrupted, the decoded result is not shown and all
                        // pending requests are discarded.
                        loader.requestQueue.clear();
                    }
                }

                // 让出自己的时间片
                Thread.sleep(50);
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            // An interrupt while sleeping or taking ends the loop and drops all waiting requests.
            loader.requestQueue.clear();
        }
    }
}
