/*
 * Turns fling gestures on an UpdateIntroDialog into page changes on its flipper. A leftward fling
 * shows the next page, and on the last page it closes the dialog instead. A rightward fling shows
 * the previous page. Each flip gets new slide animations from the owner. Every other gesture
 * callback does nothing and returns false.
 */
package com.huawei.dsm.filemanager.util.guide;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GuideGestureListener implements GestureDetector.OnGestureListener {
    final UpdateIntroDialog owner;

    GuideGestureListener(UpdateIntroDialog dialog) {
        super();
        this.owner = dialog;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (owner.flipper != null) {
            // Horizontal travel under 100 pixels is ignored, for example e1.x = 300 and e2.x = 220
            // gives 80, so the fling is not consumed.
            if (Math.abs(e1.getX() - e2.getX()) < 100) {
                return false;
            }
            // With one page or none, any long enough fling closes the dialog.
            if (owner.flipper.getChildCount() > 1) {
                // A negative velocityX means the finger moved left. Because of short-circuiting,
                // dismissAtLastPage runs only for left flings, and on the last page it dismisses
                // the dialog, so no flip follows.
                if (velocityX < 0 && owner.dismissAtLastPage()) {
                    return false;
                }
                if (velocityX < 0) {
                    //slide in from right and slide out to left when flip the view to next page
                    owner.flipper.setInAnimation(owner.slideInFromRight());
                    owner.flipper.setOutAnimation(owner.slideOutToLeft());

                    owner.flipper.showNext();
                } else if (velocityX > 0) {
                    //slide in from left and  slide out to right when flip the view to previous page
                    owner.flipper.setInAnimation(owner.slideInFromLeft());
                    owner.flipper.setOutAnimation(owner.slideOutToRight());

                    owner.flipper.showPrevious();
                }
            } else {
                owner.dismiss();
            }
        }
        // Consumed whenever a flipper exists and the distance check passed, even when velocityX is
        // exactly 0 and nothing moved.
        return true;
    }

    public void onLongPress(MotionEvent e) {

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
