package com.zenvara.touchmusic_wave2_tw;

/**
 * One note of a chart: its time in ms, its track (lane), its type (1 links its hit effect) and
 * the angle of that link.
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
