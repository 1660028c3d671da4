/*
 * Keeps its own play clock. setMusic loads the song and leaves it paused at 0. play sets clock so
 * that uptime minus clock is the ms played, and pause stores that value back into pos. feed is a
 * generation number raised by each play, pause and close, which ends any older feeding thread on
 * its next loop.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * MPlayer over AudioTrack fed from an Audio. With stream set (multi-core devices) a thread of its
 * own feeds the track in chunks; otherwise the whole song is loaded once as a static buffer.
 * The play time comes from this player's clock.
 */
public final class ATPlayer implements MPlayer {
	final Audio audio;
	final boolean stream;
	AudioTrack track;
	boolean paused, loop;
	int pos, length, feed;
	long clock;

	public ATPlayer(Audio audio, boolean stream) {
		this.audio = audio;
		this.stream = stream;
	}

	public int setMusic(Context context, String path, int from) {
		close();
		try {
			// from 1 reads from assets, any other value from a file path. A read failure returns 0
			// and leaves no track.
			audio.read(from == 1 ? context.getAssets().open(path) : new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		int ch = audio.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		// Streaming uses twice the minimum buffer, while static mode needs a buffer holding the
		// whole sample data.
		int size = stream ? AudioTrack.getMinBufferSize(audio.rate, ch, AudioFormat.ENCODING_PCM_16BIT) * 2 : audio.data.length;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, audio.rate, ch, AudioFormat.ENCODING_PCM_16BIT, size,
				stream ? AudioTrack.MODE_STREAM : AudioTrack.MODE_STATIC);
		if (!stream)
			track.write(audio.data, 0, audio.data.length);
		paused = true;
		pos = 0;
		loop = false;
		// Returns the length in ms and keeps it to clamp or wrap the clock.
		return length = audio.length();
	}

	public int getCurPlayTime() {
		if (track == null)
			return 0;
		if (paused)
			return pos;
		int t = (int) (SystemClock.uptimeMillis() - clock);
		// Looping wraps the clock: with length 3000, 7500 ms since the start gives 1500. Without
		// loop the clock stops at the length.
		return loop ? t % length : Math.min(t, length);
	}

	public void play() {
		if (track == null)
			return;
		// Pausing and flushing first drops anything queued from the old position.
		track.pause();
		track.flush();
		if (stream) {
			// Captures this play's generation; a later play, pause or close bumps feed and this
			// thread stops.
			final int gen = ++feed;
			final AudioTrack t = track;
			new Thread() {
				public void run() {
					byte[] data = audio.data;
					// Writing starts at pos: 1000 ms at 44100 Hz stereo is byte 176400.
					int b = audio.byteAt(pos), n;
					while (gen == feed && (n = t.write(data, b, Math.min(8192, data.length - b))) > 0) {
						b += n;
						if (b >= data.length) {
							if (!loop)
								break;
							b = 0;
						}
						try {
							// Sleeps half as long as the written bytes play. 8192 bytes at 44100
							// Hz stereo last about 46 ms, so the thread sleeps 23 ms and stays
							// ahead of the track.
							Thread.sleep(n * 500L / (audio.rate * audio.channels * 2));
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}.start();
		} else {
			// In static mode the head is set in frames: bytes divided by channels and by 2 bytes
			// per sample.
			track.setPlaybackHeadPosition(audio.byteAt(pos) / audio.channels / 2);
		}
		track.play();
		// Backdating clock by pos makes the clock read pos right after play.
		clock = SystemClock.uptimeMillis() - pos;
		paused = false;
	}

	public void play(int time) {
		pos = time;
		play();
	}

	public void pause() {
		if (track == null || paused)
			return;
		// Freezes the clock into pos before paused is raised, because getCurPlayTime returns pos
		// once paused.
		pos = getCurPlayTime();
		paused = true;
		feed++;
		track.pause();
	}

	public boolean isPaused() {
		return track != null && paused;
	}

	public void setLoop(boolean needLoop) {
		loop = needLoop;
		if (track != null && !stream)
			track.setLoopPoints(0, audio.data.length / audio.channels / 2, needLoop ? -1 : 0);
	}

	public void fadeOut() {
		Tools.fadeOut(this, v -> {
			if (track != null)
				track.setVolume(v);
			return track != null;
		});
	}

	public void close() {
		if (track != null) {
			// Bumping feed stops the streaming thread before the track is released.
			feed++;
			track.release();
			track = null;
		}
	}
}
