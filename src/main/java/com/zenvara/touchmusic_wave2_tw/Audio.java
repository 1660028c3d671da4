/*
 * Parses a RIFF WAV stream into rate, channels and raw sample bytes, and converts between ms and
 * byte offsets in that data for the players.
 */
package com.zenvara.touchmusic_wave2_tw;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A PCM16 WAV read whole: sample rate, channels and the little-endian sample bytes.
 */
public final class Audio {
	int rate, channels;
	byte[] data;

	void read(InputStream in) throws IOException {
		DataInputStream d = new DataInputStream(in);
		byte[] id = new byte[4];
		d.readFully(new byte[12]);// RIFF, size, WAVE
		while (true) {
			d.readFully(id);
			// Chunk sizes are little-endian, so the big-endian readInt is byte-reversed.
			int size = Integer.reverseBytes(d.readInt());
			String name = new String(id, "US-ASCII");
			if (name.equals("data")) {
				data = new byte[size];
				d.readFully(data);
				break;
			}
			// An odd-sized chunk carries one pad byte, read with the body so the next header lines
			// up.
			byte[] body = new byte[size + (size & 1)];
			d.readFully(body);
			if (name.equals("fmt ")) {
				channels = body[2] & 0xff;
				// The channel count comes from byte 2 and the sample rate from bytes 4 to 6, low
				// byte first.
				rate = (body[4] & 0xff) | (body[5] & 0xff) << 8 | (body[6] & 0xff) << 16;
			}
		}
		d.close();
	}

	/** Length in ms. */
	int length() {
		// Two bytes per sample: 176400 bytes at 44100 Hz stereo is 1000 ms.
		return (int) (data.length * 1000L / (rate * channels * 2));
	}

	/** Byte offset of a time in ms, on a frame boundary. */
	int byteAt(int ms) {
		// The frame count is truncated before scaling, so the offset always falls on a whole
		// frame. 10 ms at 44100 Hz stereo is 441 frames, which is byte 1764.
		return (int) ((long) ms * rate / 1000) * channels * 2;
	}
}
