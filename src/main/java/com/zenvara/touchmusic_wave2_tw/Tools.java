/*
 * Holds the device and screen values set at startup, plus two helpers: a bounded random int and a
 * volume fade shared by both players.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.os.Handler;
import android.os.Looper;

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
		// max - min + 1 is the count of values: min 2, max 4 gives 2 + nextInt(3), so 2, 3 or 4.
		return min + random.nextInt(max - min + 1);
	}

	/** Sets a music player's volume; false when the player has nothing loaded. */
	interface Volume {
		boolean set(float v);
	}

	/** Lowers a player's volume to silence over 500 ms, then pauses it and restores the volume. */
	static void fadeOut(final MPlayer player, final Volume volume) {
		// The fade runs on the main looper, whichever thread calls it.
		final Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			float v = 1;

			public void run() {
				v -= 0.1f;
				// Nine steps of 0.1 follow 50 ms apart. Once v is near 0 the player is paused and
				// the volume reset to 1, so the next play starts loud. A false from set ends the
				// fade with no pause.
				if (v > 0.01f) {
					if (volume.set(v))
						h.postDelayed(this, 50);
				} else {
					player.pause();
					volume.set(1);
				}
			}
		});
	}
}
