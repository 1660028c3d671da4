/*
 * Tags an item to draw with one of the T_ type bytes and carries either an object or an int ID,
 * depending on which constructor is used; the other field keeps its default, null or 0.
 */
package com.zenvara.touchmusic_wave2_tw;

public final class DrawNode  {
	public final static byte T_EFFECT = 1;
	public final static byte T_LZ = 2;
	public final static byte T_QIU = 3;
	public final static byte T_CLICKEFFECT = 4;
	public final static byte T_HD = 5;	
	
	public byte type;
	public Object obj;
	public int ID;
	public DrawNode(byte t,Object o){
		type = t;
		obj = o;
	}
	public DrawNode(byte t,int id){
		type = t;
		ID = id;
	}
}
