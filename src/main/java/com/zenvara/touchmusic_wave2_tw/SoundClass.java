/*
 * MediaPlayer keeps the play time itself. setMusic prepares the player synchronously and leaves it
 * paused, and every other call does nothing while no song is loaded.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * MPlayer over MediaPlayer, for slower single-core devices.
 */
public final class SoundClass implements MPlayer {
	MediaPlayer mp;
	boolean paused;

	public int setMusic(Context context, String path, int from) {
		close();
		try {
			mp = new MediaPlayer();
			if (from == 1) {
				// A packed asset has no path, so it is opened as a descriptor window; the offset
				// and length pick out its bytes.
				AssetFileDescriptor fd = context.getAssets().openFd(path);
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			} else {
				mp.setDataSource(path);
			}
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed load leaves no player, so getCurPlayTime returns 0 and play does nothing.
			mp = null;
			return 0;
		}
		paused = true;
		// The song length in ms, as reported by the prepared player.
		return mp.getDuration();
	}

	public int getCurPlayTime() {
		return mp == null ? 0 : mp.getCurrentPosition();
	}

	public void play() {
		if (mp != null) {
			mp.start();
			paused = false;
		}
	}

	public void play(int time) {
		if (mp != null) {
			mp.seekTo(time);
			play();
		}
	}

	public void pause() {
		if (mp != null && !paused) {
			mp.pause();
			paused = true;
		}
	}

	public boolean isPaused() {
		return mp != null && paused;
	}

	public void setLoop(boolean needLoop) {
		if (mp != null)
			mp.setLooping(needLoop);
	}

	public void fadeOut() {
		Tools.fadeOut(this, v -> {
			if (mp != null)
				mp.setVolume(v, v);
			return mp != null;
		});
	}

	public void close() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
	}
}
