/*
 * Times a sprite group on the media clock. Init restarts it at curMediaTime with full alpha, and
 * run stops it when life runs out, then fades the alpha to 0 over fade ms and returns false when
 * the fade is done.
 */
package xml;

import com.angle.AngleUI;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;

/**
 * A drawn effect: mSG is shown for life ms (0: until stopped), then fades out over fade ms.
 * otherSG is the group that a port takes as its animSG.
 */
public class Effect extends EP {
	SpriteGroup mSG, otherSG;
	int life, fade, startT, stopT;

	Effect() {
	}

	Effect(Attributes att) {
		mSG = group(att.getValue("sg"));
		otherSG = group(att.getValue("osg"));
		life = Sax_Effect.num(att, "life");
		fade = Sax_Effect.num(att, "fade");
	}

	static SpriteGroup group(String ids) {
		// Only the first row of the id list is used, so "3,4;5" builds a group from {3, 4}.
		return ids == null ? null : new SpriteGroup(Sax_Effect.ints(ids)[0]);
	}

	@Override
	public EP copySelf() {
		Effect copy = new Effect();
		copy.mSG = mSG == null ? null : mSG.copySelf();
		copy.otherSG = otherSG == null ? null : otherSG.copySelf();
		copy.life = life;
		copy.fade = fade;
		return copy;
	}

	@Override
	void Init() {
		isStop = false;
		startT = AngleUI.curMediaTime;
		mSG.mAlpha = 1;
	}

	@Override
	public boolean run(int time) {
		if (!isStop && life > 0 && time - startT >= life)
			stop();
		if (!isStop)
			return true;
		int t = time - stopT;
		if (t >= fade)
			return false;
		// min keeps any lower alpha already set. With fade 400, 100 ms after the stop gives 0.75,
		// and fade 0 ends at once.
		mSG.mAlpha = Math.min(mSG.mAlpha, 1 - (float) t / fade);
		return true;
	}

	@Override
	public void draw(GL10 gl) {
		mSG.draw(gl);
	}

	@Override
	public void stop() {
		if (!isStop) {
			isStop = true;
			stopT = AngleUI.curMediaTime;
		}
	}
}
