/*
 * A dialog with a transparent full-screen style whose window is stretched to fill the screen each
 * time content is set from a layout id; a touch dismisses it only while dismissOnTouch is true and
 * it is showing, and the event then goes on to the base Dialog handling.
 */
package com.huawei.dsm.filemanager.util.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.huawei.dsm.filemanager.R;

public class FullScreenDialog extends Dialog {

    /**
     * whether this dialog will be dismissed when there is a touch event on its
     * view.
     */
    private boolean dismissOnTouch = false;
    
    
    public FullScreenDialog(Context context) {
        super(context, R.style.full_transparent_dialog);
    }
    /**
     * Copies the current window attributes first so that only size and margins change: width and
     * height become match-parent and both margins become zero.
     */
    private void stretchWindow() {

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        getWindow().setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && isShowing()) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Stretching runs after the layout is set, so every call with a layout id leaves the
        // window full screen.
        stretchWindow();
    }

}
