/* Stand-in for the GL engine's sprite of one layout. */
package com.angle;

public class AngleSprite extends AngleAbstractSprite {
	public AngleSpriteLayout layout;

	public AngleSprite(AngleSpriteLayout layout) {
		this.layout = layout;
	}
}
