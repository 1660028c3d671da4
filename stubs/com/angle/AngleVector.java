/* Stand-in for the GL engine's 2D point. */
package com.angle;

public class AngleVector {
	public float mX, mY;

	public void set(float x, float y) {
		mX = x;
		mY = y;
	}

	public void set(AngleVector v) {
		set(v.mX, v.mY);
	}
}
