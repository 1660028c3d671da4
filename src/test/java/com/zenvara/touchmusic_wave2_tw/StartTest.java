/*
 * Starts the activity under Robolectric on a 480x800 mdpi screen and checks screen metrics, menu
 * setup, the exit dialog, handler status messages and the no-sdcard path.
 */
package com.zenvara.touchmusic_wave2_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.angle.AngleUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {
	CYActivity start() {
		CYActivity a = Robolectric.setupActivity(CYActivity.class);
		// Idles the main looper so that startup work posted to it runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void startShowsTheMenu() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CYActivity a = start();
		assertEquals(480, Tools.VW);
		// 480 x 768 leaves 32 of the 800 px height; OX 240 and OY 16 are half of 480 and half of
		// that 32.
		assertEquals(768, Tools.VH);
		assertEquals(1.5f, Tools.SCREENBI, 0);
		assertEquals(240, AngleUI.OX);
		assertEquals(16, AngleUI.OY);
		ViewGroup main = a.findViewById(R.id.main);
		assertSame(a.mGLSurfaceView, main.getChildAt(0));
		assertEquals(2, main.getChildCount());
		assertNotNull(a.exitDlg);
		assertNotNull(a.sdPath);
		assertSame(a.menu, a.mUI);
		assertTrue(a.menu.songs.contains("demo"));
	}

	@Test
	public void backAsksBeforeExit() {
		CYActivity a = start();
		// Cancelling the first exit dialog keeps the activity running; confirming the second
		// finishes it and clears isActive.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(a.exitDlg.isShowing());
			assertFalse(a.isFinishing());
			a.exitDlg.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertFalse(CYActivity.isActive);
	}

	@Test
	public void statusToastsAndRelease() {
		CYActivity a = start();
		// Message 22 shows a toast, and message 10 releases the menu and sdPath.
		a.mHD.sendEmptyMessage(22);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有定制主题数据？？？？", ShadowToast.getTextOfLatestToast());
		a.mHD.sendEmptyMessage(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.menu);
		assertNull(a.sdPath);
	}

	@Test
	public void noSdcard() {
		// With external storage removed, startup shows a toast and leaves sdPath null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CYActivity a = start();
		assertEquals("Sdcard was not found!", ShadowToast.getTextOfLatestToast());
		assertNull(a.sdPath);
	}
}
