/*
 * Runs the song menu screen. The constructor records the external storage folders, or signals the
 * activity's handler with 0 when none is mounted, and lists the assets songs. A difficulty tap
 * stores the choice and sends the handler -1 then 1; loading then blocks all touches until Load or
 * stopLoading clears it.
 */
package com.menu;

import android.os.Environment;
import android.view.MotionEvent;

import com.angle.AngleUI;
import com.zenvara.touchmusic_wave2_tw.CYActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The song menu: a list of the songs in assets, one 80 px row each from the top of the play area.
 * A song row opens the song dialog, whose difficulty rows start at the third row; a touch
 * elsewhere closes it.
 */
public class MenuUI extends AngleUI {
	static final int ROW = 80;
	CYActivity act;
	public Dlg_Song Dlg_Song;
	public ArrayList<String> songs = new ArrayList<String>();
	public boolean loading;

	public MenuUI(CYActivity act) {
		super(act);
		this.act = act;
		Dlg_Song = new Dlg_Song(act);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			act.sdPath = Environment.getExternalStorageDirectory();
			act.editPath = new File(act.sdPath, "edit");
			act.downPath = new File(act.sdPath, "down");
		} else {
			act.mHD.sendEmptyMessage(0);
		}
		getLocalList();
	}

	/** The song folders under assets music/ (some hosts list the files inside them too). */
	public void getLocalList() {
		songs.clear();
		try {
			for (String f : act.getAssets().list(act.assetsMusicPath)) {
				// The part before the first slash is the folder, so "songA/music.wav" yields
				// "songA", and contains drops the repeats.
				String song = f.split("/")[0];
				if (!songs.contains(song))
					songs.add(song);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 2 shows the song list and stops the music; 8 shows the dialog of the last song. */
	public void Load(int page) {
		loading = false;
		if (page == 2) {
			Dlg_Song.shown = false;
			act.Music.close();
		} else if (page == 8) {
			// Reopens the dialog for the song kept in mSongMessage, rereading its charts and
			// restarting the preview.
			Dlg_Song.show(Dlg_Song.mSongMessage.projectName);
		}
	}

	/** Hides loading after the delay; page 4 then stops the preview and shows the game. */
	public void stopLoading(int delayMs, final int page) {
		act.mHD.postDelayed(new Runnable() {
			public void run() {
				loading = false;
				if (page == 4) {
					act.Music.pause();
					act.mHD.sendEmptyMessage(3);
				}
			}
		}, delayMs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() != MotionEvent.ACTION_DOWN || loading)
			return true;
		// floor keeps touches above OY negative, so OY - 10 gives row -1, not 0. With OY 0, y 250
		// gives row 3, which in the dialog is diffs[1].
		int row = (int) Math.floor((e.getY() - OY) / ROW);
		if (!Dlg_Song.shown) {
			if (row >= 0 && row < songs.size())
				Dlg_Song.show(songs.get(row));
		} else if (row >= 2 && row - 2 < Dlg_Song.diffs.length) {
			Dlg_Song.mSongMessage.selectedDiff = Dlg_Song.diffs[row - 2];
			// loading is raised before the messages go out, so further taps are ignored until the
			// next page loads.
			loading = true;
			act.Music.fadeOut();
			act.mHD.sendEmptyMessage(-1);
			act.mHD.sendEmptyMessage(1);
		} else {
			Dlg_Song.shown = false;
			// Closing only pauses the preview; Load(2) closes the player.
			act.Music.pause();
		}
		return true;
	}

	public void release() {
		songs.clear();
		Dlg_Song.shown = false;
	}
}
