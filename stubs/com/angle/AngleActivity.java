/* Stand-in for the 2D GL engine's activity (not rebuilt, it draws nothing): mGLSurfaceView runs
 * the frame loop on the main looper every 16 ms and hands touches to the current UI. */
package com.angle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class AngleActivity extends Activity {
	public View mGLSurfaceView;
	public AngleUI mUI;
	long last;
	final Handler frames = new Handler(Looper.getMainLooper());
	final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			AngleUI.step = (int) (now - last);
			last = now;
			if (mUI != null) {
				mUI.step();
				mUI.draw(null);
			}
			frames.postDelayed(this, 16);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new View(this) {
			public boolean onTouchEvent(MotionEvent e) {
				return mUI != null && mUI.onTouchEvent(e);
			}
		};
		last = SystemClock.uptimeMillis();
		frames.post(frame);
	}

	public void setUI(AngleUI ui) {
		mUI = ui;
	}
}
