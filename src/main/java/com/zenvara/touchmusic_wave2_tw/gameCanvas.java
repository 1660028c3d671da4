/*
 * Builds and runs the play field from the chart data the activity holds. The constructor turns
 * noteDataV into Note1s, loads the song through act.Music and parses effect.xml. Each step places
 * every note by curMediaTime, fills drawQueue with the visible notes and running effects, and
 * sends the activity's handler 20 at the song's end; draw then renders that queue, the Led and the
 * countdown. The state goes WAIT, PLAY, PAUSE, END.
 */
package com.zenvara.touchmusic_wave2_tw;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;
import com.angle.AngleUI;
import com.menu.SongMessage;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.SAXParserFactory;

import xml.EP;
import xml.PS;
import xml.Sax_Effect;

/**
 * The play field: four tracks across the screen. Notes scroll down to the hit line by the speed
 * and acc tables; a touch on a track near a note's time hits it, and a copy of the hit effect
 * follows the note. The song's effect file gives timed effects and one hit effect, copied once a
 * track. Drawing goes through a DrawNode queue.
 */
public class gameCanvas extends AngleUI {
	static final int TRACKS = 4, HIT_MS = 150, QUIT = 80;
	static final byte WAIT = 0, PLAY = 1, PAUSE = 2, END = 3;
	CYActivity act;
	byte state = WAIT;
	int musicLen, hitY;
	Note1[] notes;
	Led led;
	Countdown countdown;
	AngleSprite qiu;
	ArrayList<PS> effects = new ArrayList<PS>();
	PS[] hitEffects = new PS[TRACKS];
	ArrayList<DrawNode> drawQueue = new ArrayList<DrawNode>();

	gameCanvas(CYActivity act, SongMessage sm) {
		super(act);
		this.act = act;
		// speedOri 8 gives tailDisTime 16 / 8 = 2.
		Note.tailDisTime = 16 / act.speedOri;
		notes = new Note1[act.noteDataV.size()];
		for (int i = 0; i < notes.length; i++)
			notes[i] = new Note1(act.noteDataV.get(i));
		// hitY is 440 design px down from OY, scaled by SCREENBI: at 1.5 that is OY + 660.
		hitY = OY + (int) (440 * Tools.SCREENBI);
		AngleSpriteLayout layout = new AngleSpriteLayout();
		qiu = new AngleSprite(layout);
		AngleSprite board = new AngleSprite(layout);
		board.mPosition.set(Tools.VW - 20, hitY);
		led = new Led(layout, board);
		countdown = new Countdown(this, new AngleSprite(layout), OX, OY + Tools.VH / 2);
		countdown.setAction(1, 0);
		String dir = act.assetsMusicPath + "/" + sm.projectName;
		// musicLen is 0 when the song fails to load, so the first PLAY step already ends the game.
		musicLen = act.Music.setMusic(act, dir + "/music.wav", sm.musicFrom);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			Sax_Effect handler = new Sax_Effect();
			factory.newSAXParser().parse(act.getAssets().open(dir + "/effect.xml"), handler);
			for (PS ps : handler.psL) {
				// Every ps without a time table becomes the hit effect, and the last one wins.
				// Each track gets its own copy, so hits on different tracks do not share state.
				if (ps.time != null)
					effects.add(ps);
				else
					for (int i = 0; i < TRACKS; i++)
						hitEffects[i] = (PS) ps.copySelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Starts or resumes the song; the Countdown calls it when it ends. */
	public void Play() {
		state = PLAY;
		act.Music.play();
	}

	/** The scroll factor at a time: the last speed row reached, or an acc ramp begun after it. */
	float factor(int t) {
		float f = 1;
		int from = -1;
		for (int[] s : act.speed)
			if (s[2] <= t) {
				f = (float) s[0] / s[1];
				from = s[2];
			}
		for (float[] a : CYActivity.acc)
			if (a[3] <= t && a[3] >= from) {
				f = a[0] + (a[1] - a[0]) * Math.min(1, (t - a[3]) / a[2]);
				from = (int) a[3];
			}
		return f;
	}

	@Override
	public void step() {
		int now = curMediaTime;
		if (state == WAIT)
			countdown.step();
		// v is px per ms. At factor 1 with tailDisTime 2, a note 1000 ms ahead sits 500 px above
		// hitY.
		float v = factor(now) / Note.tailDisTime;
		drawQueue.clear();
		for (Note1 n : notes) {
			// x is the centre of the track's quarter of VW, and notes already past move on below
			// hitY.
			n.pos.set((n.trackID + 0.5f) * Tools.VW / TRACKS, hitY - (n.time - now) * v);
			// Only unhit notes strictly between OY and OY + VH are queued.
			if (!n.hit && n.pos.mY > OY && n.pos.mY < OY + Tools.VH)
				drawQueue.add(new DrawNode(DrawNode.T_QIU, n));
		}
		for (PS ps : effects)
			if (ps.run(now))
				drawQueue.add(new DrawNode(DrawNode.T_EFFECT, ps));
		for (PS ps : hitEffects)
			if (ps != null && ps.run(now))
				drawQueue.add(new DrawNode(DrawNode.T_EFFECT, ps));
		// The end is checked only while playing, so a paused game never ends.
		if (state == PLAY && now >= musicLen) {
			state = END;
			act.mHD.sendEmptyMessage(20);
		}
	}

	/** A touch on a track hits its first note within HIT_MS of now; the Led shows how close. */
	void touch(float x) {
		// x maps to a track by quarters: with VW 800, x 450 gives track 2.
		int track = (int) (x * TRACKS / Tools.VW), now = curMediaTime;
		for (Note1 n : notes) {
			// The first unhit note in array order on that track within 150 ms is taken, so one
			// touch hits at most one note.
			if (n.hit || n.trackID != track || Math.abs(n.time - now) > HIT_MS)
				continue;
			n.hit = true;
			// The level falls linearly from 1 at the exact time to 0 at 150 ms off, so 60 ms off
			// gives 0.6.
			led.setLevel(1 - Math.abs(n.time - now) / (float) HIT_MS);
			act.zhenDong.vibrate();
			PS ps = hitEffects[track];
			if (ps != null) {
				// The track has one hit-effect copy. It is reset, triggered at now and linked to
				// the new note's position, so each hit takes it over from the previous note.
				ps.clearLz();
				ps.Trigger(now, null);
				ps.linkNote(n, n.pos, 0);
			}
			return;
		}
	}

	@Override
	public void draw(GL10 gl) {
		for (DrawNode d : drawQueue) {
			if (d.type == DrawNode.T_QIU) {
				Note n = (Note) d.obj;
				qiu.mPosition.set(n.pos);
				qiu.setFrame(n.type);
				qiu.draw(gl);
			} else {
				((EP) d.obj).draw(gl);
			}
		}
		led.Draw(gl);
		// The countdown is not drawn in actions 0 and 5; Pause sets 0.
		if (countdown.action != 0 && countdown.action != 5)
			countdown.draw(gl);
	}
}
