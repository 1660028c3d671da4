/*
 * Moves a carried effect by the time since start. start records the start time and point and
 * restarts the effect, and getPos turns elapsed ms into track progress and a position. evtStep
 * places the effect there and runs it each frame. Subclasses add their own result through
 * Synthesis and choose the start point.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.zenvara.touchmusic_wave2_tw.Note;

/**
 * Something that moves along a VirtualTrack from its start time, carrying an effect: 44 px per
 * 1018 ms times speed_vt on a plain track, speed_vt / Note.tailDisTime px per ms on a dynamic one.
 * Without a track it stays at its start point.
 */
public abstract class EffectWithVT {
	int startOffset, startTime;
	float speed_vt;
	Effect mEffect;
	SpriteGroup animSG;
	VirtualTrack VT;
	VTP vtp = new VTP();
	int[] op;
	AngleVector startPoint = new AngleVector(), returnAV = new AngleVector();

	void start(int time) {
		startTime = time;
		genStartPoint();
		if (mEffect != null)
			mEffect.Init();
	}

	/** The position t ms after the start into returnAV; false once the track is passed. */
	boolean getPos(int t) {
		if (VT == null) {
			returnAV.set(startPoint);
		} else {
			// On a plain track, speed_vt 1 over 1018 ms gives progress 44. On a dynamic one, 1000
			// ms at speed_vt 1 with tailDisTime 2 gives 500, which matches the note scroll.
			vtp.progress = VT.isDynamic ? t * speed_vt / Note.tailDisTime : t * 44 * speed_vt / 1018;
			if (!VT.genVirtualSEP(vtp, returnAV))
				return false;
			// animSG's position is added onto the track point as an offset.
			if (animSG != null) {
				returnAV.mX += animSG.mPosition.mX;
				returnAV.mY += animSG.mPosition.mY;
			}
		}
		// op is a fixed offset applied last, also to a trackless start point.
		if (op != null) {
			returnAV.mX += op[0];
			returnAV.mY += op[1];
		}
		return Synthesis(t);
	}

	/** Moves to the media time and runs the effect there; false when either is over. */
	boolean evtStep() {
		if (!getPos(AngleUI.curMediaTime - startTime))
			return false;
		if (mEffect == null)
			return true;
		mEffect.mSG.mPosition.set(returnAV);
		// The effect runs on the absolute media time, while the track uses the time since start.
		return mEffect.run(AngleUI.curMediaTime);
	}

	abstract boolean Synthesis(int timeToStart);

	abstract void genStartPoint();
}
