/*
 * Runs one timing script against both ATPlayer modes and SoundClass, checking that play position
 * follows the Robolectric clock.
 */
package com.zenvara.touchmusic_wave2_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void check(MPlayer m) {
		// The demo clip is 4000 ms, so looping from 3200 for 1000 ms wraps to 200; fadeOut keeps
		// playing past 300 ms and has paused by 600.
		assertEquals(4000, m.setMusic(RuntimeEnvironment.getApplication(), "music/demo/music.wav", 1));
		assertTrue(m.isPaused());
		m.play();
		run(1000);
		assertEquals(1000, m.getCurPlayTime());
		m.pause();
		run(500);
		assertTrue(m.isPaused());
		assertEquals(1000, m.getCurPlayTime());
		m.play();
		run(500);
		assertEquals(1500, m.getCurPlayTime());
		m.play(3000);
		run(200);
		assertEquals(3200, m.getCurPlayTime());
		m.setLoop(true);
		run(1000);
		assertEquals(200, m.getCurPlayTime());
		m.fadeOut();
		run(300);
		assertFalse(m.isPaused());
		run(300);
		assertTrue(m.isPaused());
		m.close();
		assertFalse(m.isPaused());
	}

	@Test
	public void atPlayerStreams() {
		check(new ATPlayer(new Audio(), true));
	}

	@Test
	public void atPlayerStatic() {
		check(new ATPlayer(new Audio(), false));
	}

	@Test
	public void soundClass() {
		// ShadowMediaPlayer needs media info for a data source; this gives every source 4000 ms
		// and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		check(new SoundClass());
	}
}
