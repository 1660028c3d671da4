/*
 * Common contract for the music back ends CYActivity picks (ATPlayer or SoundClass): load with
 * setMusic, then play, seek-play, pause, loop, fade out and close.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.content.Context;

public interface MPlayer {
	public int getCurPlayTime();
	public void play() ;
	public void pause() ;
	public void setLoop(boolean needLoop); 
	public int setMusic(Context context,String path,int from);
	public void close();
	public void play(int time);
	public boolean isPaused();
	public void fadeOut();

}
