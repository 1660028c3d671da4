/*
 * Holds the song dialog's state for MenuUI. show fills mSongMessage and the sorted chart names,
 * raises shown and loops the song's music; the menu then reads diffs to lay out the rows.
 */
package com.menu;

import com.zenvara.touchmusic_wave2_tw.CYActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The song dialog: the difficulties of one song, with its music looping as a preview.
 */
public final class Dlg_Song {
	public SongMessage mSongMessage = new SongMessage();
	public String[] diffs = {};
	public boolean shown;
	CYActivity act;

	Dlg_Song(CYActivity act) {
		this.act = act;
	}

	/** Opens the dialog on an assets song: its charts are the xml files beside its effect.xml. */
	void show(String song) {
		mSongMessage.projectName = song;
		mSongMessage.musicFrom = 1;
		String dir = act.assetsMusicPath + "/" + song;
		ArrayList<String> l = new ArrayList<String>();
		try {
			// If listing fails, diffs stays empty, but the dialog still opens and the music still
			// starts.
			for (String f : act.getAssets().list(dir))
				if (f.endsWith(".xml") && !f.equals("effect.xml"))
					l.add(f.substring(0, f.length() - 4));
		} catch (IOException e) {
			e.printStackTrace();
		}
		diffs = l.toArray(new String[0]);
		// Sorting by name fixes the row order, which MenuUI maps back to diffs by index.
		Arrays.sort(diffs);
		shown = true;
		act.Music.setMusic(act, dir + "/music.wav", 1);
		act.Music.setLoop(true);
		act.Music.play();
	}
}
