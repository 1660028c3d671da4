/*
 * Each step runs both animation lists with the shared AngleUI.step tick. Results of anim_alpha and
 * anim_frame are copied into curAlpha and curFrame, and animOver, empty here, marks the end of an
 * action.
 */
package com.menu;

import com.angle.AngleAbstractSprite;
import com.angle.AngleUI;

import java.util.ArrayList;

/**
 * A sprite with animations. animL holds the animations of the current action; when the last of
 * them ends, animOver() is called. otherAnimL runs beside them and across actions.
 */
public class ElementOfUI {
	public AngleAbstractSprite mainSprite;
	public Anim anim_alpha = new Anim(), anim_frame = new Anim();
	public ArrayList<Anim> animL = new ArrayList<Anim>(), otherAnimL = new ArrayList<Anim>();
	public float curAlpha = 1;
	public int curFrame, action;

	public void setSprite(AngleAbstractSprite sprite, int frame) {
		mainSprite = sprite;
		curFrame = frame;
	}

	/**
	 * duration is not read here. Switching action drops the old action's unfinished animations
	 * without calling animOver.
	 */
	public void setAction(int act, int duration) {
		action = act;
		animL.clear();
	}

	public void animOver() {
	}

	public void step() {
		run(otherAnimL);
		if (!animL.isEmpty()) {
			run(animL);
			// animOver fires only on the step that empties a non-empty animL, so once per action.
			if (animL.isEmpty())
				animOver();
		}
	}

	private void run(ArrayList<Anim> l) {
		// Walks backward so that removing a finished animation does not skip the one after it.
		for (int i = l.size() - 1; i >= 0; i--) {
			Anim a = l.get(i);
			boolean on = a.step(AngleUI.step);
			if (a == anim_alpha)
				curAlpha = a.value;
			else if (a == anim_frame)
				curFrame = (int) a.value;
			if (!on)
				l.remove(i);
		}
	}
}
