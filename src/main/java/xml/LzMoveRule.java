/*
 * Filled from an mr element. Each range comes from the first row of its list, so "50,150" means 50
 * to 150, and a missing ax or ay is 0.
 */
package xml;

import org.xml.sax.Attributes;

/**
 * How a particle moves: a speed picked in the vx and vy ranges (px per s) and an acceleration
 * (px per s squared).
 */
public class LzMoveRule {
	int[] vx, vy;
	int ax, ay;

	LzMoveRule(Attributes att) {
		vx = Sax_Effect.ints(att.getValue("vx"))[0];
		vy = Sax_Effect.ints(att.getValue("vy"))[0];
		ax = Sax_Effect.num(att, "ax");
		ay = Sax_Effect.num(att, "ay");
	}
}
