/*
 * Builds particle systems from an effect file while SAX streams it. Each ps element opens fresh
 * lists, and its style, mr, vt and port elements fill them. The ps end tag hands them to the PS,
 * which then computes its timing and creates its particles. Sprites go to the static Sprite list,
 * which is renewed for each document.
 */
package xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an effect file (namespace aware): sprite elements, then ps elements, each holding its
 * styles, move rules (mr), tracks (vt) and ports, a port holding its effect. A ps with a time
 * table ("time,duration;..." and optional port IDs "id,id;...") runs at those times; one without
 * is triggered by the game.
 */
public class Sax_Effect extends DefaultHandler {
	public ArrayList<PS> psL = new ArrayList<PS>();
	PS ps;
	Port port;
	ArrayList<Port> ports;
	ArrayList<Effect> styles;
	ArrayList<LzMoveRule> rules;
	ArrayList<VirtualTrack> tracks;

	static int num(Attributes att, String name) {
		// Truncates the attribute's float: "2.7" gives 2, and a missing attribute gives 0.
		return (int) Sax_Note.num(att, name);
	}

	/** "1,2;3" gives {{1,2},{3}}; null gives null. */
	static int[][] ints(String v) {
		if (v == null)
			return null;
		String[] rows = v.split(";");
		int[][] out = new int[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] s = rows[i].split(",");
			out[i] = new int[s.length];
			for (int k = 0; k < s.length; k++)
				out[i][k] = Integer.parseInt(s[k].trim());
		}
		return out;
	}

	@Override
	public void startDocument() {
		// The list is static and replaced at each document start, so sprites from an earlier file
		// are not kept.
		Sprite.mSpriteSynArray = new ArrayList<Sprite>();
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes att) {
		// Matching is on the local name, which a parser fills in only when it is namespace aware.
		if (name.equals("sprite")) {
			Sprite.mSpriteSynArray.add(new Sprite(att));
		} else if (name.equals("ps")) {
			ps = new PS(att);
			ps.time = ints(att.getValue("time"));
			ps.setTPorts(ints(att.getValue("tPorts")));
			ports = new ArrayList<Port>();
			styles = new ArrayList<Effect>();
			rules = new ArrayList<LzMoveRule>();
			tracks = new ArrayList<VirtualTrack>();
		} else if (name.equals("style")) {
			styles.add(new Effect(att));
		} else if (name.equals("mr")) {
			rules.add(new LzMoveRule(att));
		} else if (name.equals("vt")) {
			tracks.add(new VirtualTrack(att));
		} else if (name.equals("port")) {
			// A port gets only the tracks declared before it within its ps.
			port = new Port(att, ps, tracks.toArray(new VirtualTrack[0]));
			port.styleData = ints(att.getValue("style"));
			ports.add(port);
		} else if (name.equals("effect")) {
			// An effect element belongs to the most recent port, so it must follow a port in the
			// ps.
			port.setEffect(new Effect(att));
		}
	}

	@Override
	public void endElement(String uri, String name, String qName) {
		if (name.equals("ps")) {
			// Everything gathered inside the ps element is handed over at its end tag, so style,
			// mr, vt and port elements must be nested within it.
			ps.LzStyle = styles.toArray(new Effect[0]);
			ps.setPorts(ports);
			ps.setLzMR(rules);
			ps.genT();
			ps.createLz();
			psL.add(ps);
		}
	}
}
