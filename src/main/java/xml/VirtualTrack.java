/*
 * Turns a track read from effect XML into points along a straight segment: genVirtualSEP takes
 * each end from the track or from the caller's VTP, then places progress px along it.
 */
package xml;

import com.angle.AngleVector;

import org.xml.sax.Attributes;

/**
 * A straight path for a port. s_gl and e_gl say where it starts and ends: 100 at the particle
 * system, 10 at the note, anything else at its own points s and e. On a dynamic track a port moves
 * with the notes; isZ makes the port add the particle system's op offset.
 */
public class VirtualTrack {
	int s_gl, e_gl;
	boolean isZ, isDynamic;
	AngleVector s = new AngleVector(), e = new AngleVector();

	VirtualTrack(Attributes att) {
		s_gl = Sax_Effect.num(att, "s_gl");
		e_gl = Sax_Effect.num(att, "e_gl");
		isZ = Boolean.parseBoolean(att.getValue("isZ"));
		isDynamic = Boolean.parseBoolean(att.getValue("isDynamic"));
		point(att.getValue("s"), s);
		point(att.getValue("e"), e);
	}

	/**
	 * Takes the first integer pair that Sax_Effect.ints finds in the value; a null value leaves
	 * the point unchanged.
	 */
	static void point(String v, AngleVector out) {
		if (v != null) {
			int[] p = Sax_Effect.ints(v)[0];
			out.set(p[0], p[1]);
		}
	}

	/** The point at p.progress px from the start; false past the end. */
	boolean genVirtualSEP(VTP p, AngleVector out) {
		AngleVector a = s_gl == 100 || s_gl == 10 ? p.sPoint : s;
		AngleVector b = e_gl == 100 || e_gl == 10 ? p.ePoint : e;
		float dx = b.mX - a.mX, dy = b.mY - a.mY;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len > 0 && p.progress > len)
			return false;
		// From (0,0) to (30,40) len is 50: progress 25 gives f 0.5 and (15,20), progress 60
		// returns false; a zero-length track always yields its start.
		float f = len > 0 ? p.progress / len : 0;
		out.set(a.mX + dx * f, a.mY + dy * f);
		return true;
	}
}
