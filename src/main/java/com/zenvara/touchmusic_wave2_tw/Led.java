/*
 * Draws a ten-segment level meter beside a board sprite. clickLevel is static, so every Led shares
 * one level. Each Draw lights that fraction of the segments, shows the partial segment at
 * fractional alpha, then lowers the level by 0.03 down to 0.
 */
package com.zenvara.touchmusic_wave2_tw;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;

import javax.microedition.khronos.opengles.GL10;

final class Led {
	AngleSprite[] leds;
	final int ledCount = 10;
	static float clickLevel;
	
	public Led(AngleSpriteLayout layout,AngleSprite board){
		leds = new AngleSprite[ledCount];
		
		for(int i= 0;i<leds.length;i++){
			leds[i] = new AngleSprite(layout);
			// Frames are given in reverse order, and segments are stacked in 9-unit steps from
			// board y+40.
			leds[i].setFrame(ledCount-1-i);
			leds[i].mPosition.set(board.mPosition.mX-9, board.mPosition.mY+40-i*9);
		}
	}
	public void setLevel(float level){
		clickLevel = level;
	}

	public void Draw(GL10 gl){
		if(clickLevel>0){
			// With level 0.45 this gives 4.5: four segments are drawn fully, segment 4 at alpha
			// 0.5, and the level drops to 0.42.
			float litSegments = ledCount*clickLevel;
			int fullSegments = (int) litSegments;

			for(int i=0;i<fullSegments;i++){
			
				leds[i].draw(gl);
			}
			
			// When the level is exactly 1, all ten segments are full and no partial segment
			// exists; setLevel is expected to get values from 0 to 1.
			if(fullSegments<ledCount){
				leds[fullSegments].mAlpha = litSegments-fullSegments;
				leds[fullSegments].draw(gl);
				leds[fullSegments].mAlpha = 1;
			}
			
			clickLevel-=0.03f;
			if(clickLevel<0)
				clickLevel = 0;
		}



	}
}
