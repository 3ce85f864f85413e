/*
 * Runs on the UI thread and sets the task's drawable on its ImageView. The tag is checked again
 * because the view may have been rebound between posting and running.
 */
package com.huawei.dsm.filemanager.local.util;

class ThumbnailUpdater implements Runnable
{
 
    final ThumbnailTask task;

    ThumbnailUpdater(ThumbnailTask parent)
    {
        this.task = parent;
    }
    
    @Override
    public void run()
    {
        if (task.dr != null && task.imageView.getTag().equals(task.item.getLabel()))
        {
            task.imageView.setImageDrawable(task.dr);
        }
    }
}
