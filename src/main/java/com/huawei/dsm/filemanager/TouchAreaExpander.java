/*
 * Runnable that enlarges the sort icon's touch area inside a parent view by routing touches within
 * a wider rectangle to the icon.
 */
package com.huawei.dsm.filemanager;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {
    final SearchActivity activity;

    TouchAreaExpander(final SearchActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        this.activity.sortIcon.getHitRect(rect);
        // The rectangle starts at the parent's top-left corner, keeps the icon's right edge and
        // reaches the full parent height. An icon hit rect of (200,10,240,50) in a parent 60 high
        // becomes (0,0,240,60). Before layout, getHitRect and getHeight return zeros.
        rect.left = 0;
        rect.top = 0;
        rect.bottom = this.view.getHeight();
        this.view.setTouchDelegate(new TouchDelegate(rect, this.activity.sortIcon));
    }

    private final View view;
}
