/*
 * Declares what every effect part supports: copies for separate uses, a run against the media time
 * each frame, drawing, Init to restart it and stop to end it.
 */
package xml;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the effect parts: a position rule (posType 0 a point, 1 a random point in a rectangle)
 * and a run over the media time.
 */
public abstract class EP {
	byte posType;
	int[] posData;
	/** Index of the last trigger reached; -1 before the first. */
	int timeIndex = -1;
	boolean isStop;

	public abstract EP copySelf();

	/** Advances to the media time; false when nothing is left to show. */
	public abstract boolean run(int time);

	public abstract void draw(GL10 gl);

	abstract void Init();

	public abstract void stop();
}
