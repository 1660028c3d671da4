/*
 * Collects a chart while SAX streams it. speed, acc and note elements become rows in three lists,
 * with every note time shifted by offset. The game then reads the tables through getData and the
 * sorted notes through getNoteDataV.
 */
package xml;

import com.zenvara.touchmusic_wave2_tw.NoteData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a chart: speed rows {num, den, time}, acc rows {from, to, ms, time} and notes, whose
 * times get the offset.
 */
public class Sax_Note extends DefaultHandler {
	int offset;
	ArrayList<int[]> speedL = new ArrayList<int[]>();
	ArrayList<float[]> accL = new ArrayList<float[]>();
	ArrayList<NoteData> noteL = new ArrayList<NoteData>();

	public Sax_Note(int offset) {
		this.offset = offset;
	}

	static float num(Attributes att, String name) {
		String v = att.getValue(name);
		// A missing attribute reads as 0, so a note without a track attribute lands on track 0.
		return v == null ? 0 : Float.parseFloat(v);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes att) {
		// Matches the qualified name, unlike Sax_Effect, which matches the local name.
		if (qName.equals("speed")) {
			// Fractions are dropped: a time of "1500.5" becomes 1500.
			speedL.add(new int[] { (int) num(att, "num"), (int) num(att, "den"), (int) num(att, "time") });
		} else if (qName.equals("acc")) {
			accL.add(new float[] { num(att, "from"), num(att, "to"), num(att, "ms"), num(att, "time") });
		} else if (qName.equals("note")) {
			// offset 200 moves a note at 1000 to 1200; track and type are cast to byte.
			noteL.add(new NoteData((int) num(att, "time") + offset, (byte) num(att, "track"),
					(byte) num(att, "type"), num(att, "angle")));
		}
	}

	/** "speed" gives int[][], "acc" float[][]. */
	public Object getData(String name) {
		// Any name other than "speed" returns the acc table.
		return name.equals("speed") ? speedL.toArray(new int[0][]) : accL.toArray(new float[0][]);
	}

	/** The notes in time order. */
	public ArrayList<NoteData> getNoteDataV() {
		Collections.sort(noteL, new Comparator<NoteData>() {
			public int compare(NoteData a, NoteData b) {
				// Orders notes by time. Collections.sort is stable, so notes at the same time keep
				// their file order.
				return a.time - b.time;
			}
		});
		return noteL;
	}
}
