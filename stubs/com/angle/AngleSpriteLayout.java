/* Stand-in for the GL engine's sprite layout (texture frames); it holds nothing here. */
package com.angle;

public class AngleSpriteLayout {
}
