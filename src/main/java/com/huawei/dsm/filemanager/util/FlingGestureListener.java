/*
 * Abstract touch listener that feeds each touch on the given views into a GestureDetector and
 * calls doFling when a horizontal swipe is long enough. The constructor registers itself on every
 * view, onTouch forwards the events, and only onFling acts, in either direction. Subclasses supply
 * doFling. The context must be an Activity, because the swipe threshold reads its display width.
 */
package com.huawei.dsm.filemanager.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class FlingGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener {

	private GestureDetector mGestureDetector;
	private Context mContext;

	public FlingGestureListener(Context context, View... views) {
		mContext = context;
		for (View view : views) {
			view.setOnTouchListener(this);
		}
		mGestureDetector = new GestureDetector(this);
	}

	abstract public void doFling();

	public void startFling() {

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts when its horizontal travel exceeds two thirds of the screen width in
		// either direction and getAngle also passes; on a 1080-pixel-wide screen that is more than
		// 720 pixels.
		if(e1.getX() - e2.getX() > this.getFlingDistince()
				&& getAngle(e1, e2)) {
			//Fling从右到左
			doFling();
			return true;
		} else if(e1.getX() - e2.getX() < -this.getFlingDistince()
				&& getAngle(e1, e2)) {
			//Fling从左向右
			doFling();
			return true;
		}
		return false;
	}

	/**
	 * 定义最短滑动2/3屏幕宽度
	 *
	 * @return
	 */
	public int getFlingDistince() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels * 2 / 3;
	}

	public boolean getAngle(MotionEvent e1, MotionEvent e2) {
		float x = e1.getX() - e2.getX();
		float y = e1.getY() - e2.getY();
		return Math.abs(Math.atan(y / x)) < 0.6;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

}
