/*
 * Each step first reads the player's play time into curMediaTime and then steps the field, so
 * notes and effects follow the music and a paused player freezes them.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.view.MotionEvent;

import com.menu.MenuUI;

/**
 * The game screen over the play field: keeps the media time, pauses and takes the touches.
 */
public class gameUI extends gameCanvas {
	public boolean isLostScreen;

	public gameUI(CYActivity act, MenuUI menu) {
		super(act, menu.Dlg_Song.mSongMessage);
	}

	/** Stops the music, and with it the clock, and the countdown. */
	public void Pause() {
		// Once the song has ended, pausing does nothing.
		if (state == END)
			return;
		act.Music.pause();
		// Action 0 and an empty otherAnimL halt the countdown and keep it from being drawn.
		countdown.setAction(0, 0);
		countdown.otherAnimL.clear();
		state = PAUSE;
	}

	@Override
	public void step() {
		curMediaTime = act.Music.getCurPlayTime();
		super.step();
	}

	/**
	 * Playing, the top-left square pauses and other touches hit notes. Paused, the square quits to
	 * the song list and other touches resume: through the countdown after a lost screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		// The corner square is 80 px from the left edge and from OY.
		boolean corner = e.getX() < QUIT && e.getY() < OY + QUIT;
		if (state == PLAY) {
			if (corner)
				Pause();
			else
				touch(e.getX());
		} else if (state == PAUSE) {
			if (corner) {
				// Quitting is left to the activity's handler through message 2.
				act.mHD.sendEmptyMessage(2);
			} else if (isLostScreen) {
				isLostScreen = false;
				state = WAIT;
				countdown.setAction(1, 0);
			} else {
				Play();
			}
		}
		return true;
	}
}
