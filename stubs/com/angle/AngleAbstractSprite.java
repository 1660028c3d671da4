/* Stand-in for the GL engine's sprite: keeps position, alpha, rotation and frame; draws nothing. */
package com.angle;

import javax.microedition.khronos.opengles.GL10;

public abstract class AngleAbstractSprite {
	public AngleVector mPosition = new AngleVector();
	public float mAlpha = 1, mRotation;
	public int roFrame;

	public void setFrame(int frame) {
		roFrame = frame;
	}

	public void draw(GL10 gl) {
	}
}
