/*
 * Wraps the system vibrator with a length fixed at construction; each vibrate call buzzes for that
 * many ms.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates for a fixed length; the game calls it on a hit.
 */
public final class Zhen {
	Vibrator vibrator;
	int ms;

	public Zhen(Context context, int ms) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.ms = ms;
	}

	public void vibrate() {
		vibrator.vibrate(ms);
	}
}
