package com.zenvara.touchmusic_wave2_tw;

import java.util.Random;

/**
 * Device and screen values measured in CYActivity.onCreate, and shared helpers.
 */
public final class Tools {
	public static int CPU_COUNT = 1;
	public static int CPU_MAXHZ;
	public static int VW, VH;
	public static float SCREENBI;
	private static final Random random = new Random();

	/** A random int from min to max, both included. */
	public static int GetRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
