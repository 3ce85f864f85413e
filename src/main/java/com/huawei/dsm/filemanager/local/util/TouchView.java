/*
 * An ImageView that handles its own touch gestures. With one finger it drags itself when it is
 * larger than the screen; with two fingers it zooms by growing or shrinking its frame. On release,
 * a nearly still touch calls the listener's onSingleTap, and a horizontal swipe moves the attached
 * Gallery to the neighbouring item. touchMode and lastStatus carry state from one event to the
 * next, and ACTION_UP decides what to do from them.
 */
package com.huawei.dsm.filemanager.local.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import com.huawei.dsm.filemanager.util.account.FusionCode;

public class TouchView extends ImageView {

    /**
     * Holds 0 when idle, 1 for a one-finger drag and 2 for a two-finger zoom. Any finger lift
     * resets it to 0.
     */
    private int touchMode = 0;
    private float currentDistance;
    private float lastDistance;
    /**
     * Fraction of the current size added to or removed from each side per zoom step, and shared by
     * every instance. At 0.04, a 500-pixel-wide view moves each side 20 pixels, so it grows to
     * 540.
     */
    public static float zoomStep = 0.04f;
    /**
     * The finger's position inside the view at touch-down. Subtracting it from a raw screen
     * coordinate keeps the same point of the image under the finger while dragging.
     */
    private int touchDownX;
    private int touchOffsetY;

    /***
     * 触控的初始状态（即就绪状态）
     */
    private int lastStatus = -1;

    private TouchViewListener listener;
    /***
     * 屏幕宽度和高度
     */
    private int screenWidth;
    private int screenHeight;

    private boolean pressed;

    /**
     * startRawX/Y advance during a drag, while downRawX/Y stay at the touch-down point and are
     * used to measure taps and swipes.
     */
    private int startRawX, startRawY;

    private int downRawX, downRawY;

    private Gallery gallery;

    public TouchView(Context context, int width, int height, TouchViewListener touchViewListener, Gallery gallery) {
        super(context);
        this.setPadding(0, 0, 0, 0);
        screenWidth = width;
        screenHeight = height;
        listener = touchViewListener;
        this.gallery = gallery;
        lastStatus = -1;
        pressed = false;
        Log.e("yqc", "new TouchView");
    }
    
    /**
     * Used when the view is inflated from XML. The context must be an Activity or the cast throws.
     * listener and gallery stay null here, so taps are not reported and paging does nothing.
     */
    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.setPadding(0, 0, 0, 0);
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    // 求两点间的距离
    private float getFingerDistance(MotionEvent event) {
        // Reads pointer index 1, so the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void layoutAt(int left, int top, int right, int bottom) {
    	layout(left, top, right, bottom);
    }

    /**
     * Compares against FusionCode's screen size, not the width and height passed to the
     * constructor.
     */
    private boolean isLargerThanScreen() {
    	return getWidth() > FusionCode.screenWidth || getHeight() > FusionCode.screenHeight;
    }

    private void moveToPrevious() {
        if (gallery != null) {
            int position = gallery.getSelectedItemPosition();
            // At position 0 nothing happens; moveToNext likewise stops at the last item.
            if (position - 1 > -1) {
                gallery.setSelection(position - 1, true);
            }
        }
        Log.i("TouchView", "Move left..: " + pressed);
    }

    private void moveToNext() {
        if (gallery != null) {
            int position = gallery.getSelectedItemPosition();
            if (position + 1 < gallery.getCount()) {
                gallery.setSelection(position + 1, true);
            }
        }
        Log.i("slip", "Move right..: " + pressed);
    }

    /**
     * Mode 3 grows each side by step times the size, and never by less than 1 pixel: a 10-pixel
     * width gives 0.4, which truncates to 0 and is raised to 1. Mode 4 shrinks only when both
     * deltas are at least 1, so at step 0.04 a side under 25 pixels stops shrinking (24 × 0.04
     * truncates to 0). Any other mode does nothing.
     */
    public void zoom(float step, int mode) {
        if (mode == 3) {// 放大
            int deftaX = (int) (getWidth() * step);
            int deftaY = (int) (getHeight() * step);
            if (deftaX < 1) {
            	deftaX = 1;
            }
            if (deftaY < 1) {
            	deftaY = 1;
            }
            setFrame(getLeft() - deftaX, getTop() - deftaY,
                    getRight() + deftaX, getBottom() + deftaY);
        } else if (mode == 4) {// 缩小
            int deftaX = (int) (getWidth() * step);
            int deftaY = (int) (getHeight() * step);
            if (deftaX > 0 && deftaY > 0) {
            	setFrame(getLeft() + deftaX, getTop() + deftaY,
                        getRight() - deftaX, getBottom() - deftaY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 主点按下
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //图片是否正在被压下
                pressed = true;
                touchMode = 1;
                startRawX = (int) motionEvent.getRawX();
                startRawY = (int) motionEvent.getRawY();

                //用于显示对话框时，判断点击坐标
                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();

                touchDownX = (int) motionEvent.getX();
                touchOffsetY = startRawY - getTop();
                // Distance is only taken when two pointers are already reported, because
                // getFingerDistance needs pointer index 1.
                if (motionEvent.getPointerCount() == 2) {
                    lastDistance = getFingerDistance(motionEvent);
                }
                lastStatus = MotionEvent.ACTION_DOWN;
                break;
            case MotionEvent.ACTION_UP:
            {
                Log.i("TouchView", "mode: " + touchMode + " lastStatus: " + lastStatus + " mGallery: " + gallery);
                // 单指点击且几乎未移动时触发点击回调
                if (touchMode == 1 && listener != null && (lastStatus == MotionEvent.ACTION_DOWN || lastStatus == MotionEvent.ACTION_MOVE)) {
                    Log.i("TouchView", "lastStatus: " + lastStatus);

                    // Adds the sizes of the X and Y displacement into one value. For example, 15
                    // pixels right and 10 up gives 25, which is not under 20 and so is no tap.
                    int x = (int) (Math.abs(motionEvent.getRawX() - downRawX) +
                            Math.abs(motionEvent.getRawY() - downRawY));
                    Log.i("TouchView", "Show dialog move gap: " + x);
                    if (Math.abs(x) < 20) {
                        listener.onSingleTap(this);
                    }
                }
                // Swipe paging only follows a single-finger gesture whose previous event was a
                // move.
                if (touchMode == 1 && lastStatus == MotionEvent.ACTION_MOVE && gallery != null) {
                    if (!isLargerThanScreen()) {
                        // For example, a touch-down at raw x 300 and a release at 180 gives -120,
                        // beyond 80, so the gallery advances to the next item.
                        int moveGap = (int) (motionEvent.getRawX() - downRawX);
                        Log.i("TouchView", "moveGap: " + moveGap);
                        //switch to the adjacent photo
                        if (Math.abs(moveGap) > 80) {
                            if (moveGap > 0) {
                                moveToPrevious();
                            } else if (moveGap < 0) {
                                moveToNext();
                            }
                        }
                    } else {
                        //如果手指向右滑动，并且左边移动出去1/2
                        if ((startRawX - touchDownX) > 0 && getLeft() < (getWidth() * 1 / 2)) {
                            Log.i("TouchView", "getLeft: " + getLeft());
                            Log.i("TouchView", "getWidth() " + getWidth());
                            moveToPrevious();
                        }
                        //如果手指向左滑动（移动到右边）
                        else if ((startRawX - touchDownX) < 0 && getRight() < (getWidth() * 1 / 2)) {
                            Log.i("TouchView", "getRight: " + getRight());
                            Log.i("TouchView", "getWidth() " + getWidth());
                            moveToNext();
                        }
                    }
                }
                // Resets touchMode to 0 and marks the view idle, so the next gesture starts clean.
                touchMode = 0;
                //标记状态为“就绪”状态
                lastStatus = MotionEvent.ACTION_UP;
                break;
            }
            // Lifting one finger ends both dragging and zooming; a finger left on the screen does
            // nothing until a new down.
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("TouchView", "ACTION_POINTER_UP");
                touchMode = 0;
                lastStatus = MotionEvent.ACTION_POINTER_UP;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger only starts zooming if the fingers are more than 10 pixels
                // apart, and that distance becomes the baseline.
                if (getFingerDistance(motionEvent) > 10f) {
                    touchMode = 2;
                    lastDistance = getFingerDistance(motionEvent);
                }
                //标记当前是两个手指去触碰屏幕
                lastStatus = MotionEvent.ACTION_POINTER_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("TouchView", "ACTION_MOVE");
                if (touchMode == 1) {// 拖拽
                    // 图片大于屏幕时跟随手指拖动
                    if (Math.abs((startRawX - touchDownX) - getLeft()) < 88
                            && Math.abs((startRawY - touchOffsetY) - getTop()) < 85
                            && isLargerThanScreen()) {
                        layoutAt(startRawX - touchDownX, startRawY
                                - touchOffsetY, startRawX + getWidth()
                                - touchDownX, startRawY - touchOffsetY
                                + getHeight());
                        startRawX = (int) motionEvent.getRawX();
                        startRawY = (int) motionEvent.getRawY();
                    }
                } else if (touchMode == 2) {// 缩放
                    Log.i("touch", "status: " + touchMode);
                    if (getFingerDistance(motionEvent) > 10f) {
                        currentDistance = getFingerDistance(motionEvent);
                        float distance = currentDistance - lastDistance;
                        // Leaving here also skips recording ACTION_MOVE in lastStatus.
                        if (distance == 0f) {
                            break;
                        }
                        // The baseline only moves when a step fires, so small changes add up. With
                        // a baseline of 200, a distance of 203 does nothing; 206 zooms in and 206
                        // becomes the new baseline.
                        if (Math.abs(distance) > 5f) {
                            if (distance > 0f) {
                                zoom(zoomStep, 3);
                            } else {
                                zoom(zoomStep, 4);
                            }
                            lastDistance = currentDistance;
                        }
                    }
                }

                lastStatus = MotionEvent.ACTION_MOVE;
                break;
            default:
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving at this view.
        return true;
    }
}
