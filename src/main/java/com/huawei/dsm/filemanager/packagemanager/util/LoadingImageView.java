/*
 * Shows a spinning progress image by rotating its canvas through an angle that RotationHandler
 * advances on a timer. pendingCount counts the tick messages queued on the handler, so a repeated
 * startAnimation does not start a second chain of ticks. Setting stopped makes the chain end at
 * its next tick, which happens when the window is no longer visible.
 */
package com.huawei.dsm.filemanager.packagemanager.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.R;

public class LoadingImageView extends ImageView {
    int rotation;
    boolean stopped;
    private Handler handler;
    int pendingCount;
    
    public LoadingImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }
 
    private void init() {
        if(getDrawable() == null) {
            setImageDrawable(getResources().getDrawable(R.drawable.progress_circular_indeterminate));
        }
        handler = new RotationHandler(this);
    }
    
    public LoadingImageView(Context context) {
        super(context);
        init();
    }
    
    public void startAnimation() {
        stopped = false;
        // Only queues a first tick when none is pending; if the chain is still alive, clearing
        // stopped is enough for it to continue.
        if(pendingCount == 0) {
            handler.sendEmptyMessage(0);
            pendingCount ++;
        }
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Turns the canvas about the centre of its clip bounds before the drawable is painted, so
        // the image spins in place.
        canvas.rotate(rotation, canvas.getClipBounds().width()/2,canvas.getClipBounds().height()/2);
        super.onDraw(canvas);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == VISIBLE) {
            startAnimation();
        } else {
            stopped = true;
        }
        
    }
}
