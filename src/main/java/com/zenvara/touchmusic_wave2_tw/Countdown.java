/*
 * Shows the countdown sprite before play. Action 1 fades it in over 300 ms and starts the frame
 * animation, then animOver chains 1 to 3 (a 2200 ms hold) to 2 (a 500 ms fade-out) to 5, and
 * finally calls mUI.Play(). The three 1000 ms frame entries span the same 3000 ms as 300+2200+500.
 */
package com.zenvara.touchmusic_wave2_tw;

import com.angle.AngleAbstractSprite;
import com.menu.ElementOfUI;

import javax.microedition.khronos.opengles.GL10;

public final class Countdown extends ElementOfUI {
	gameCanvas mUI;
	public Countdown(gameCanvas ui,AngleAbstractSprite sprite,int px,int py) {
		setSprite(sprite,0);
		mUI  = ui;
		mainSprite.mPosition.set(px, py);
		anim_frame.set(new int[][]{{1000,3},{1000,2},{1000,1}});
		anim_frame.genT();
	}
	
    public void setAction(int act, int duration) {
    	super.setAction(act, duration);
		if (act == 1) {
			anim_alpha.set(0, 1, 300);
			anim_alpha.genT();
			anim_alpha.start();
			animL.add(anim_alpha);
			// Alpha starts at 0 so the first frame does not flash at full opacity.
			curAlpha = 0;
			anim_frame.start();
			otherAnimL.add(anim_frame);
		} else if (act == 3) {
			anim_alpha.set(1, 1, 2200);
			anim_alpha.genT();
			anim_alpha.start();
			animL.add(anim_alpha);
		}else if (act == 2) {
			anim_alpha.set(1, 0, 500);
			anim_alpha.genT();
			anim_alpha.start();
			animL.add(anim_alpha);
		}
	}
	public void animOver(){
		if(action==2){
			setAction(5, 0);
			mUI.Play();
		}else if (action == 1) {
			setAction(3, 0);
		} else if (action == 3) {
			setAction(2, 0);
		}
	}

	public void draw(GL10 gl) {

		// setFrame is only called when the frame changed; alpha is copied on every draw.
		if (mainSprite.roFrame != curFrame) {
			mainSprite.setFrame(curFrame);
		}
		mainSprite.mAlpha = curAlpha;
		mainSprite.draw(gl);

	}	
}
