/*
 * Simulates one particle from its launch on the media clock. Init sets the launch point, restarts
 * the particle's own style copy and picks a speed. Each step computes the displacement from the
 * elapsed time, rotates it, places the effect and runs it.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.zenvara.touchmusic_wave2_tw.Tools;

/**
 * A particle shot by a port: a copy of its style effect moving by its move rule, turned by its
 * animSG rotation. It dies when its effect is over, when it leaves the port's edge, or once it is
 * older than the port's lzShowTime.
 */
public class LZ {
	Port port;
	Effect mEffect;
	SpriteGroup animSG;
	LzMoveRule rule;
	float x, y, vx, vy;
	int startT;

	LZ(Effect style, Port port, byte type) {
		this.port = port;
		mEffect = (Effect) style.copySelf();
		animSG = mEffect.otherSG;
		// Without move rules, vx and vy stay 0 and the particle stays at its launch point.
		if (port.mPS.LzMRs != null)
			rule = port.mPS.LzMRs[type];
	}

	void Init(float x, float y, int time) {
		this.x = x;
		this.y = y;
		mEffect.Init();
		// The effect's start is set to the given time rather than the current one, so its life
		// counts from the launch.
		startT = mEffect.startT = time;
		if (rule != null) {
			vx = Tools.GetRandom(rule.vx[0], rule.vx[1]);
			vy = Tools.GetRandom(rule.vy[0], rule.vy[1]);
		}
	}

	boolean step() {
		int t = AngleUI.curMediaTime - startT;
		// A negative lzShowTime means no age limit.
		if (port.lzShowTime >= 0 && t > port.lzShowTime)
			return false;
		float s = t / 1000f, dx = vx * s, dy = vy * s;
		if (rule != null) {
			// Displacement is v t + a t² / 2 in seconds: vx 100 and ax 200 at 500 ms give 50 + 25
			// = 75 px.
			dx += rule.ax * s * s / 2;
			dy += rule.ay * s * s / 2;
		}
		if (animSG != null && animSG.mRotation != 0) {
			double r = Math.toRadians(animSG.mRotation);
			float c = (float) Math.cos(r), sn = (float) Math.sin(r), d = dx;
			// Rotation turns the whole displacement about the launch point by animSG's degrees.
			dx = d * c - dy * sn;
			dy = d * sn + dy * c;
		}
		AngleVector p = mEffect.mSG.mPosition;
		p.set(x + dx, y + dy);
		int[] e = port.edge;
		// edge is {minX, maxX, minY, maxY}, and leaving it ends the particle.
		if (e != null && (p.mX < e[0] || p.mX > e[1] || p.mY < e[2] || p.mY > e[3]))
			return false;
		return mEffect.run(AngleUI.curMediaTime);
	}
}
