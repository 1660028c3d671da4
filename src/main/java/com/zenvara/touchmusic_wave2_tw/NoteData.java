/*
 * Filled by Sax_Note while reading a chart, with the time already shifted by the chart offset. The
 * game builds a Note1 from each one.
 */
package com.zenvara.touchmusic_wave2_tw;

/**
 * One note of a chart: its time in ms, its track (lane), its type (the frame it is drawn with)
 * and the angle that its hit effect takes.
 */
public final class NoteData {
	public int time;
	public byte track, type;
	public float linkAngle;

	public NoteData(int time, byte track, byte type, float linkAngle) {
		this.time = time;
		this.track = track;
		this.type = type;
		this.linkAngle = linkAngle;
	}
}
