/*
 * Drives the whole activity under Robolectric on a 480x800 mdpi screen: taps on the GL view pick a
 * song, advancing the main looper clock runs the 16 ms frame loop, and assertions follow the game
 * through countdown, hits, pause, quit and chart loading. Each test gets a fresh activity because
 * the fields are built per test instance.
 */
package com.zenvara.touchmusic_wave2_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.angle.AngleUI;
import com.menu.SongMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest {
	ActivityController<CYActivity> c = Robolectric.buildActivity(CYActivity.class).setup();
	CYActivity a = c.get();
	ViewGroup main = a.findViewById(R.id.main);

	/**
	 * Sends only ACTION_DOWN, with no matching UP, at view pixel coordinates.
	 */
	void touch(float x, float y) {
		a.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void run(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Steps one 16 ms frame at a time, so the media time reached may pass the target.
	 */
	void until(int media) {
		while (AngleUI.curMediaTime < media)
			run(16);
	}

	/** Picks the sample song's first difficulty on the menu and runs the countdown. */
	gameUI startGame() {
		// The first tap opens the song dialog and the second picks easy; 600 + 3100 ms is where
		// playASong sees the state turn from WAIT to PLAY.
		touch(100, 56);
		touch(100, 216);
		run(600);
		run(3100);
		return a.game;
	}

	@Test
	public void playASong() {
		touch(100, 56);
		assertTrue(a.menu.Dlg_Song.shown);
		assertFalse(a.Music.isPaused());
		touch(100, 216);
		assertEquals("easy", a.menu.Dlg_Song.mSongMessage.selectedDiff);
		run(0);
		assertNotNull(a.game);
		assertEquals(1010, a.noteDataV.get(0).time);
		run(600);
		gameUI g = a.game;
		assertSame(g, a.mUI);
		assertEquals(1, main.getChildCount());
		run(2900);
		assertEquals(gameCanvas.WAIT, g.state);
		run(200);
		assertEquals(gameCanvas.PLAY, g.state);
		until(780);
		touch(60, 400);// too early
		touch(300, 400);// wrong track
		until(1000);
		touch(60, 400);
		assertTrue(g.notes[0].hit);
		assertTrue(Led.clickLevel > 0.8f);
		assertTrue(shadowOf(a.getSystemService(Vibrator.class)).isVibrating());
		assertEquals(1, g.hitEffects[0].alivePorts.size());
		assertFalse(g.effects.get(0).alivePorts.isEmpty());
		run(16);
		assertEquals(DrawNode.T_EFFECT, g.drawQueue.get(g.drawQueue.size() - 1).type);
		until(1800);
		touch(180, 400);// too late
		assertFalse(g.notes[1].hit);
		// Past the 4000 ms end of the demo music the game closes and the menu with its song dialog
		// comes back.
		until(4000);
		run(100);
		assertNull(a.game);
		assertSame(a.menu, a.mUI);
		assertTrue(a.menu.Dlg_Song.shown);
		assertEquals(2, main.getChildCount());
	}

	@Test
	public void pauseResumeAndQuit() {
		gameUI g = startGame();
		until(500);
		// Pausing the activity mid-song shows the lost-screen overlay and freezes media time;
		// after resuming, a tap clears it and media time stays frozen for another 2900 ms.
		c.pause();
		int t = a.Music.getCurPlayTime();
		run(1000);
		assertTrue(g.isLostScreen);
		assertEquals(t, AngleUI.curMediaTime);
		c.resume();
		touch(300, 400);
		assertFalse(g.isLostScreen);
		run(2900);
		assertEquals(t, AngleUI.curMediaTime);
		run(200);
		assertEquals(gameCanvas.PLAY, g.state);
		// A top-left tap pauses the game 500 ms later; two more taps there leave for the menu with
		// the dialog closed and music playing.
		touch(10, 20);
		run(500);
		assertEquals(gameCanvas.PAUSE, g.state);
		touch(300, 400);
		assertEquals(gameCanvas.PLAY, g.state);
		touch(10, 20);
		touch(10, 20);
		run(0);
		assertNull(a.game);
		assertFalse(a.menu.Dlg_Song.shown);
		assertFalse(a.Music.isPaused());
		assertEquals(2, main.getChildCount());
	}

	@Test
	public void speedAndAccMoveNotes() {
		gameUI g = startGame();
		// Speed is 1.5 after the speed change and eases back to 1 through 1.25.
		assertEquals(1, g.factor(1000), 0);
		assertEquals(1.5f, g.factor(2500), 0);
		assertEquals(1.25f, g.factor(3260), 0.001f);
		assertEquals(1, g.factor(3600), 0);
		until(2600);
		Note n = g.notes[3];
		// With factor 1.5 at 2600 ms, a note's y is hitY minus its remaining ms times 1.5 over
		// Note.tailDisTime.
		assertEquals(g.hitY - (n.time - AngleUI.curMediaTime) * 1.5f / Note.tailDisTime, n.pos.mY, 0.01f);
	}

	@Test
	public void chartOffsetFollowsTheCpu() {
		SongMessage sm = new SongMessage();
		sm.projectName = "demo";
		sm.selectedDiff = "easy";
		sm.musicFrom = 1;
		// One core at 800 shifts every chart time 70 ms later than at 1200: the first note is 1080
		// against 1010, the speed change 2080 against 2010.
		Tools.CPU_COUNT = 1;
		Tools.CPU_MAXHZ = 800;
		a.loadNote(sm);
		assertEquals(1080, a.noteDataV.get(0).time);
		assertEquals(0, a.speed[0][2]);
		assertEquals(2080, a.speed[1][2]);
		assertEquals(3080, CYActivity.acc[0][3], 0);
		Tools.CPU_MAXHZ = 1200;
		a.loadNote(sm);
		assertEquals(1010, a.noteDataV.get(0).time);
		assertEquals(2010, a.speed[1][2]);
		// Reset so later tests run without the slow-CPU setting.
		Tools.CPU_MAXHZ = 0;
	}

	@Test
	public void menuDialogAndPreview() {
		touch(100, 56);
		c.pause();
		assertTrue(a.Music.isPaused());
		c.resume();
		assertFalse(a.Music.isPaused());
		// Closing the dialog near the bottom of the screen also pauses the preview music.
		touch(100, 700);
		assertFalse(a.menu.Dlg_Song.shown);
		assertTrue(a.Music.isPaused());
		a.menu.songs.clear();
		a.mHD.sendEmptyMessage(11);
		run(0);
		assertEquals("demo", a.menu.songs.get(0));
	}
}
