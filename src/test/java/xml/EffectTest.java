/*
 * Parses the demo effect XML and checks the particle systems frame by frame: timed triggers going
 * forward and back in media time, hit effects linked to a note, particle pooling, and shooting
 * without spacing. The first two shared sprites are swapped for ones that record their index on
 * draw, so draw order can be asserted with a null GL.
 */
package xml;

import static org.junit.Assert.*;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.zenvara.touchmusic_wave2_tw.Note1;
import com.zenvara.touchmusic_wave2_tw.NoteData;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

public class EffectTest {
	PS hit, timed;
	ArrayList<Integer> drawn = new ArrayList<Integer>();
	/**
	 * The note's last value, 45, comes back as the hit effect's rotation.
	 */
	Note1 note = new Note1(new NoteData(1000, (byte) 1, (byte) 1, 45));
	AngleVector pos = new AngleVector();

	String xml;

	ArrayList<PS> parse(String text) throws Exception {
		SAXParserFactory f = SAXParserFactory.newInstance();
		f.setNamespaceAware(true);
		Sax_Effect h = new Sax_Effect();
		f.newSAXParser().parse(new InputSource(new StringReader(text)), h);
		return h.psL;
	}

	@Before
	public void parse() throws Exception {
		// The path is relative, so the tests must run from the module root.
		xml = new String(Files.readAllBytes(Paths.get("src/main/assets/music/demo/effect.xml")), "UTF-8");
		ArrayList<PS> l = parse(xml);
		hit = l.get(0);
		timed = l.get(1);
		for (int i = 0; i < 2; i++) {
			final int id = i;
			// set replaces entries, so parsing must already have filled at least two sprites.
			Sprite.mSpriteSynArray.set(i, new Sprite(new AttributesImpl()) {
				public void draw(GL10 gl) {
					drawn.add(id);
				}
			});
		}
		// A fixed 16 ms step keeps particle motion the same on every run.
		AngleUI.step = 16;
		pos.set(100, 600);
	}

	/**
	 * Returns run's result, which stays true while any port or particle is alive.
	 */
	boolean at(PS ps, int t) {
		AngleUI.curMediaTime = t;
		return ps.run(t);
	}

	int live(Port p) {
		return p.aliveL.size();
	}

	@Test
	public void timedEffectTriggersForwardAndBack() {
		assertFalse(at(timed, 999));
		assertTrue(at(timed, 1000));
		assertEquals(0, timed.timeIndex);
		Port p = timed.alivePorts.get(0);
		at(timed, 1300);
		assertTrue(live(p) > 0);
		drawn.clear();
		timed.draw(null);
		assertEquals(Integer.valueOf(0), drawn.get(drawn.size() - 1));
		// its trigger lasts 400 ms: the port's effect stops, lzDisWay 1 drops the particles at
		// once and stopWay 1 shoots no more
		at(timed, 1420);
		assertTrue(timed.isStop);
		at(timed, 1500);
		assertEquals(0, live(p));
		assertEquals(8, p.deadL.size());
		// the next trigger comes while the dead port still waits in alivePorts: it is not added twice
		at(timed, 2500);
		assertEquals(1, timed.timeIndex);
		assertEquals(1, timed.alivePorts.size());
		// Going back in time moves timeIndex back; before the first trigger it is -1 and run
		// returns false.
		at(timed, 1000);
		assertEquals(0, timed.timeIndex);
		assertFalse(at(timed, 500));
		assertEquals(-1, timed.timeIndex);
	}

	@Test
	public void hitParticlesOutliveTheirPort() {
		PS ps = (PS) hit.copySelf();
		// The copy shares its style but gets its own ports, dead lists and effects, so copies run
		// apart.
		assertSame(hit.LzStyle, ps.LzStyle);
		assertNotSame(hit.mPorts[0], ps.mPorts[0]);
		assertNotSame(hit.mPorts[0].deadL, ps.mPorts[0].deadL);
		assertNotSame(hit.mPorts[0].mEffect, ps.mPorts[0].mEffect);
		AngleUI.curMediaTime = 1000;
		ps.Trigger(1000, null);
		ps.linkNote(note, pos, 0);
		Port p = ps.alivePorts.get(0);
		assertEquals(45, p.mEffect.mSG.mRotation, 0);
		at(ps, 1250);
		int shot = live(p);
		assertTrue(shot >= 3);
		// Each port owns six particles, alive plus dead, in every state shown.
		assertEquals(6, shot + p.deadL.size());
		drawn.clear();
		ps.draw(null);
		assertEquals(Integer.valueOf(0), drawn.get(0));
		// The port's own sprite 0 draws first, then one sprite per live particle.
		assertEquals(1 + shot, drawn.size());
		// lzDisWay 2: after stop a particle lives no longer than the port had lived (250 ms)
		ps.stop();
		at(ps, 1260);
		assertTrue(live(p) > 0 && live(p) < shot);
		LZ lz = p.aliveL.get(0);
		float y = lz.mEffect.mSG.mPosition.mY;
		// the port's effect fades out in 50 ms and the port dies; its particles go on
		assertTrue(at(ps, 1320));
		assertEquals(3, p.state);
		assertNotEquals(y, lz.mEffect.mSG.mPosition.mY, 0);
		at(ps, 1600);
		assertFalse(at(ps, 1616));
		assertEquals(0, ps.alivePorts.size());
		assertEquals(6, p.deadL.size());
	}

	@Test
	public void clearLzReturnsParticlesToThePool() {
		AngleUI.curMediaTime = 1000;
		hit.Trigger(1000, new int[] { 0 });
		hit.linkNote(note, pos, 0);
		at(hit, 1200);
		assertTrue(live(hit.mPorts[0]) > 0);
		hit.clearLz();
		assertEquals(0, hit.alivePorts.size());
		assertEquals(0, live(hit.mPorts[0]));
		assertEquals(6, hit.mPorts[0].deadL.size());
		// clearLz returns every particle to deadL and empties alivePorts, so the next run reports
		// nothing alive.
		assertFalse(at(hit, 1216));
	}

	@Test(timeout = 5000)
	public void portWithoutSpacingShootsEachMs() throws Exception {
		// Removing es="4" leaves no spacing, so within 100 ms the port has shot its whole pool of
		// six; a run over 5 s fails.
		PS ps = parse(xml.replace(" es=\"4\"", "")).get(0);
		AngleUI.curMediaTime = 1000;
		ps.Trigger(1000, null);
		ps.linkNote(note, pos, 0);
		at(ps, 1100);
		assertEquals(6, live(ps.mPorts[0]));
	}
}
