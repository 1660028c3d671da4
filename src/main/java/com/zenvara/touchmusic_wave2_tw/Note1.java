/*
 * Extends the game note with the link angle copied from its chart data.
 */
package com.zenvara.touchmusic_wave2_tw;

/**
 * A note whose hit effect is linked to it: it follows the note's track at the link angle.
 */
public class Note1 extends Note {
	public float linkAngle;

	public Note1(NoteData d) {
		super(d);
		linkAngle = d.linkAngle;
	}
}
