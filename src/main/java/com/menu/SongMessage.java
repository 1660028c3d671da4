/*
 * Carries the song choice from the menu to the play field.
 */
package com.menu;

/**
 * The song chosen in the song dialog; musicFrom 1 means the song is in assets.
 */
public final class SongMessage {
	public String projectName;
	public String selectedDiff;
	public int musicFrom;
}
