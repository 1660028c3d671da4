/*
 * Draws a set of shared sprites, picked by index, at one group transform by writing that transform
 * onto each sprite just before it draws.
 */
package xml;

import com.angle.AngleVector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprites of Sprite.mSpriteSynArray drawn together at one position, rotation and alpha.
 */
public class SpriteGroup {
	int[] ids;
	AngleVector mPosition = new AngleVector();
	float mRotation, mAlpha = 1;

	SpriteGroup(int[] ids) {
		this.ids = ids;
	}

	/**
	 * The copy shares the ids array but owns its own position vector.
	 */
	SpriteGroup copySelf() {
		SpriteGroup copy = new SpriteGroup(ids);
		copy.mPosition.set(mPosition);
		copy.mRotation = mRotation;
		copy.mAlpha = mAlpha;
		return copy;
	}

	void draw(GL10 gl) {
		for (int id : ids) {
			Sprite s = Sprite.mSpriteSynArray.get(id);
			s.mPosition.set(mPosition);
			s.mRotation = mRotation;
			s.mAlpha = mAlpha;
			s.draw(gl);
		}
	}
}
