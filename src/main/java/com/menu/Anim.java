/*
 * Drives one value by elapsed ms for ElementOfUI. set and start prepare it, and step is then
 * called once per tick until it reports the end.
 */
package com.menu;

/**
 * One animation of an ElementOfUI: a value going from one number to another in a time, or a
 * table of {ms, frame} rows shown one after another.
 */
public final class Anim {
	float from, to, value;
	int T, time;
	int[][] frames;

	public void set(float from, float to, int ms) {
		this.from = from;
		this.to = to;
		T = ms;
	}

	public void set(int[][] frames) {
		this.frames = frames;
	}

	/** Turns the frame rows into end times; T becomes the total. */
	public void genT() {
		if (frames != null) {
			T = 0;
			for (int[] f : frames)
				T += f[0];
		}
	}

	public void start() {
		time = 0;
		value = frames == null ? from : frames[0][1];
	}

	/** Advances by dt ms; false once the animation is over. */
	boolean step(int dt) {
		time += dt;
		if (frames == null) {
			// Linear and clamped at to: from 0, to 10, T 200 at time 50 gives 2.5. A T of 0 or
			// less jumps straight to to.
			value = T <= 0 ? to : from + (to - from) * Math.min(1, (float) time / T);
		} else {
			int end = 0;
			// Sums the row lengths until one ends past time. Rows {100,3},{50,7} at time 120 give
			// 7, and past the total the last frame stays.
			for (int[] f : frames) {
				end += f[0];
				value = f[1];
				if (time < end)
					break;
			}
		}
		// For a frame table, T holds 0 until genT sums the rows, and the first step then already
		// returns false.
		return time < T;
	}
}
