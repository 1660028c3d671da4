/*
 * Checks the notice dialog that the activity shows from the server's reply at startup, using a
 * local GameServer that answers with a notice and an optional url.
 */
package com.zenvara.touchmusic_wave2_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class NoticeTest {
	CYActivity a;

	AlertDialog launch(String url) throws Exception {
		// A null url runs no server, and an empty string runs a server that sends no Url.
		HttpServer s = url == null ? null : GameServer.start(8642, "Hi", url.isEmpty() ? null : url);
		a = Robolectric.setupActivity(CYActivity.class);
		// The reply arrives on another thread, so the loop really sleeps before idling the main
		// looper, and gives up after 100 rounds of at least 20 ms.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (s != null)
			s.stop(0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateNoticeWithUrl() throws Exception {
		AlertDialog d = launch("http://example.invalid/new");
		assertEquals("Hi", shadowOf(d).getMessage());
		// With a url, the positive button starts an activity viewing it and clears updateUrl.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("http://example.invalid/new", i.getDataString());
		assertNull(a.updateUrl);
	}

	@Test
	public void plainNotice() throws Exception {
		AlertDialog d = launch("");
		// Without a url the notice becomes the title and the button reads OK.
		assertEquals("Hi", shadowOf(d).getTitle());
		assertEquals("OK", d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
	}

	@Test
	public void noNoticeWithoutServerOrDuringAGame() throws Exception {
		assertNull(launch(null));
		a.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 56, 0));
		a.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 216, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Once a game is running, even a notice posted straight to net_handler brings no dialog.
		a.net_handler.obtainMessage(11, new JSONObject().put("Notice", "Hi")).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
