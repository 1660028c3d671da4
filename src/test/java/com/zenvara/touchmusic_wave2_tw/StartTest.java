package com.zenvara.touchmusic_wave2_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.angle.AngleUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {
	@Test
	public void startShowsTheMenu() {
		CYActivity a = Robolectric.setupActivity(CYActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(480, Tools.VW);
		assertEquals(768, Tools.VH);
		assertEquals(1.5f, Tools.SCREENBI, 0);
		assertEquals(240, AngleUI.OX);
		assertEquals(16, AngleUI.OY);
		ViewGroup main = a.findViewById(R.id.main);
		assertSame(a.mGLSurfaceView, main.getChildAt(0));
		assertEquals(2, main.getChildCount());
		assertNotNull(a.exitDlg);
		assertSame(a.menu, a.mUI);
		assertTrue(a.menu.songs.contains("demo"));
	}
}
