/*
 * Holds a note's chart time, track and frame type, plus the hit flag and the position the game
 * recomputes every step.
 */
package com.zenvara.touchmusic_wave2_tw;

import com.angle.AngleVector;

/**
 * A live note of the game, on its track, scrolling down to the hit line.
 */
public class Note {
	/** The ms a note takes to scroll one px at base speed; set from speedOri by the game. */
	public static float tailDisTime = 1;
	int time;
	public byte trackID;
	byte type;
	boolean hit;
	AngleVector pos = new AngleVector();

	Note(NoteData d) {
		time = d.time;
		trackID = d.track;
		type = d.type;
	}
}
