/* Stand-in for the GL engine's screen: the frame loop calls step, draw and onTouchEvent. */
package com.angle;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class AngleUI {
	public static int OX, OY, step, curMediaTime;
	public AngleActivity mActivity;

	public AngleUI(AngleActivity activity) {
		mActivity = activity;
	}

	public void step() {
	}

	public void draw(GL10 gl) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
