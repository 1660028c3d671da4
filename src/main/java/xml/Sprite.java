/*
 * Builds one effect sprite from a SAX element's attributes, each with its own empty layout; a
 * non-integer frame attribute makes the constructor throw NumberFormatException.
 */
package xml;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * A sprite that the effect file defines; SpriteGroups name them by index.
 */
public class Sprite extends AngleSprite {
	/** The sprites of the effect file last read, shared by all its effects. */
	public static ArrayList<Sprite> mSpriteSynArray;

	Sprite(Attributes att) {
		super(new AngleSpriteLayout());
		String f = att.getValue("frame");
		if (f != null)
			setFrame(Integer.parseInt(f));
	}
}
