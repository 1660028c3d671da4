/*
 * Runs the game's single full-screen activity. On creation it counts CPU cores and reads screen
 * size to set the shared Tools and AngleUI scale values, and chooses a music player from CPU
 * power. It then puts the menu UI on the GL surface, sends a startup JSON request when a network
 * is up, and builds the exit dialog and two ad views. mHD turns message codes into screen changes
 * between menu and game, and net_handler shows a notice from a JSON reply. loadNote fills speed,
 * acc and noteDataV for the chosen chart, and releaseSong clears them.
 */
package com.zenvara.touchmusic_wave2_tw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import client.MyMessage;

import com.angle.AngleActivity;
import com.angle.AngleUI;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.menu.MenuUI;
import com.menu.SongMessage;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import xml.Sax_Note;
import xml.Sprite;

public class CYActivity extends AngleActivity {
	public int ID;
	/**
	 * Static flag, set true in onCreate and false when exit is confirmed or the activity is
	 * destroyed; onPause, onKeyDown and net_handler check it.
	 */
	public static boolean isActive;
	public Zhen zhenDong;
	public final String assetsMusicPath = "music";
	public AudioManager mAudioManager;
	public File sdPath;
	public File editPath;
	public File downPath;

	public MPlayer Music;
	public gameUI game;
	public MenuUI menu;
	AlertDialog exitDlg;
	String updateUrl;
	/**
	 * Rows read from the chart's "speed" data; loadNote adds the latency offset to column 2 of
	 * each row.
	 */
	int[][] speed;

	ArrayList<NoteData> noteDataV;
	float speedOri;
	/**
	 * Rows read from the chart's "acc" data; loadNote adds the same offset to column 3 of each
	 * row.
	 */
	static float[][] acc;

	private AdView adView;
	private AdView adView_loading;
	RelativeLayout.LayoutParams lp;
	RelativeLayout.LayoutParams lp_loading;
	ViewGroup main;

	/**
	 * Message codes: 0 shows the no-sdcard toast, -1 swaps the bottom banner for the loading
	 * rectangle ad, 1 loads the chart and starts the game, 2 and 20 return to the menu, 3 shows
	 * the game, 10 releases everything and 11 refreshes the local song list.
	 */
	public Handler mHD = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(CYActivity.this,
						"Sdcard was not found!",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (msg.what == -1) {
				main.removeView(adView);
				adView_loading.loadAd(new AdRequest());
				main.addView(adView_loading, lp_loading);
			} else if (msg.what == 1) {
				// The chart is parsed before the game UI exists; game is only built when null, so
				// a repeated code 1 reuses the existing one.
				loadNote(menu.Dlg_Song.mSongMessage);
				if (game == null)
					game = new gameUI(CYActivity.this, menu);
				menu.stopLoading(500,4);
			} else if (msg.what == 2) {
				if (menu != null) {
					menu.Load(2);
					setUI(menu);
				}
				game = null;
				// The banner is re-added here, but only code -1 detaches it, so this code expects
				// -1 to have run first; Android throws when a view that already has a parent is
				// added.
				adView.loadAd(new AdRequest());
				main.addView(adView, lp);
			} else if (msg.what == 3) {
				main.removeView(adView_loading);
				setUI(game);
			} else if (msg.what == 10) {
				release();
			} else if (msg.what == 11) {
				if (menu != null)
					menu.getLocalList();
			} else if (msg.what == 20) {
				if (menu != null) {
					menu.Load(8);
					setUI(menu);
				}

				game = null;
				adView.loadAd(new AdRequest());
				main.addView(adView, lp);
			} else if (msg.what == 21) {
				Toast.makeText(CYActivity.this,
						"打包完成！！！！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 22) {
				Toast.makeText(CYActivity.this,
						"没有定制主题数据？？？？",
						Toast.LENGTH_SHORT).show();
			}

		}

	};
	/**
	 * Acts only on code 11 while the activity is active and no game is running. A reply with Url
	 * gives an update dialog that opens the link, while a Notice alone gives a title-only OK
	 * dialog.
	 */
	public Handler net_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isActive && msg.what == 11 && game==null) {
				JSONObject tempjs = (JSONObject) msg.obj;
				String notice = null;
				try {
					if (!tempjs.isNull("Notice"))
						notice = tempjs.getString("Notice");

					if (!tempjs.isNull("Url")) {
						updateUrl = tempjs.getString("Url");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Without a Notice nothing is shown, even when a Url arrived.
				if (notice != null) {

					if (updateUrl != null) {
						AlertDialog messDlg = new AlertDialog.Builder(
								CYActivity.this)
								.setIcon(R.drawable.icon_d)
								.setTitle("提示")
								.setMessage(notice)
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												startActivity(new Intent(
														Intent.ACTION_VIEW, Uri
																.parse(updateUrl)));
												// Both buttons clear updateUrl, so a later reply
												// without Url gets the plain dialog.
												updateUrl = null;

											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												updateUrl = null;

											}
										}).create();
						messDlg.show();
					} else {
						AlertDialog messDlg = new AlertDialog.Builder(
								CYActivity.this)
								.setIcon(R.drawable.icon_d)
								.setTitle(notice)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).create();
						messDlg.show();
					}

				}
			
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only single-core devices read the max frequency. cpuinfo_max_freq is in kHz, so
		// "1200000" becomes 1200 MHz.
		Tools.CPU_COUNT = getNumCores();
		if(Tools.CPU_COUNT<=1){
			String cpuMaxHz = getMaxCpuFreq();
			if (cpuMaxHz.length() > 0) {
				Tools.CPU_MAXHZ =Integer.parseInt(cpuMaxHz) / 1000;
			}	
		}
		
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		isActive = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获得屏幕信息

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int SH = dm.heightPixels;
		Tools.VW = dm.widthPixels;
		// The virtual view keeps a 320x512 shape. At width 480, VH is 768 and SCREENBI is 1.5; on
		// an 800-pixel-tall screen OY is (800-768)/2 = 16, which centres it vertically.
		Tools.VH = (Tools.VW * 512) / 320;
		AngleUI.OX = Tools.VW / 2;
		AngleUI.OY = (SH - Tools.VH) / 2;
		Tools.SCREENBI = Tools.VW / 320.f;

		// Multi-core devices get ATPlayer(true), single-core ones above 1000 MHz get
		// ATPlayer(false), and the rest get SoundClass. If the frequency could not be read,
		// CPU_MAXHZ keeps its Tools value.
		if(Tools.CPU_COUNT>1){
			Music = new ATPlayer(new Audio(), true);	
		}else{
			if (Tools.CPU_MAXHZ > 1000) {
				Music = new ATPlayer(new Audio(), false);
			} else {
				Music = new SoundClass();
			}
		}

		zhenDong = new Zhen(this, 241);

		setContentView(R.layout.main);
		main = findViewById(R.id.main);
		// The GL surface goes in at index 0, so the ads added later draw above it.
		main.addView(mGLSurfaceView, 0);

		menu = new MenuUI(this);
		setUI(menu);

		mGLSurfaceView.onWindowFocusChanged(true);
		// The request carries CMD 1, a language tag and the version code. The code stays "0" if
		// the package lookup fails, and MyMessage sends it.
		if (isNetworkAvailable()) {
			JSONObject JsonStart = new JSONObject();
			PackageManager pm = this.getPackageManager();
			String versionCode = "0";
			try {
				PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				versionCode = String.valueOf(pinfo.versionCode);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			try {
				JsonStart.put("CMD", 1);
				JsonStart.put("Language", "2nd_tw");
				JsonStart.put("VERSIONCODE", versionCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new MyMessage(this, JsonStart).start();
		}

		exitDlg = new AlertDialog.Builder(CYActivity.this)
				.setIcon(R.drawable.icon_d)
				.setTitle("你想退出遊戲嗎?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isActive = false;
						finish();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).create();

		// The bottom banner loads at once, while the rectangle ad is only loaded when code -1
		// arrives.
		adView = new AdView(this, AdSize.BANNER, "YOUR_BANNER_AD_UNIT_ID");
		adView.loadAd(new AdRequest());
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		main.addView(adView, lp);

		adView_loading = new AdView(this, AdSize.IAB_MRECT,
				"YOUR_MRECT_AD_UNIT_ID");
		lp_loading = new RelativeLayout.LayoutParams(300, 250);
		lp_loading.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_loading.addRule(RelativeLayout.CENTER_HORIZONTAL);

	}

	@Override
	public void onPause() {
		// Skipped once exit was confirmed. A running game is flagged as having lost the screen and
		// paused; otherwise the menu music pauses.
		if(isActive){
			if (game != null) {
				game.isLostScreen = true;
				game.Pause();
			} else {
				Music.pause();
			}	
		}
		super.onPause();

	}

	@Override
	public void onResume() {
		mGLSurfaceView.onWindowFocusChanged(true);
		// Only menu music is resumed here; a paused game stays paused.
		if (game == null && Music.isPaused()) {
			Music.play();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		isActive = false;
		adView.destroy();
		adView_loading.destroy();
		super.onDestroy();
		// Ending the process means static state such as isActive, acc and the Tools values starts
		// fresh on the next launch.
		System.exit(0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled keys return true, so the system does not act on them again.
		boolean b = true;

		switch (keyCode) {

		// Volume keys pause a running game before changing the music stream and show the volume
		// panel. Returning true stops a second system adjustment.
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (game != null) {
				game.isLostScreen = true;
				game.Pause();
			}
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (game != null) {
				game.isLostScreen = true;
				game.Pause();
			}
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back pauses a running game and leaves the choice to the dialog.
			if (isActive && game != null) {
				game.isLostScreen = true;
				game.Pause();
			}
			exitDlg.show();
			// The dialog decides; the default handling would finish the activity.
			break;

		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}

		return b;
	}

	/**
	 * Drops the menu, game and folder references, closes the music player through releaseSong and
	 * clears the shared sprite array.
	 */
	public void release() {

		if (menu != null) {
			menu.release();
			menu = null;
		}
		if (game!=null) {
			game = null;
		}

		sdPath = null;
		editPath = null;
		downPath = null;
		releaseSong();

		if (Sprite.mSpriteSynArray != null) {
			Sprite.mSpriteSynArray = null;
		}
	}

	/**
	 * True only when an active network exists and reports itself available.
	 */
	public boolean isNetworkAvailable() {
		boolean isOk = false;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				isOk = true;

			}
		}
		return isOk;
	}

	/**
	 * Parses music/<projectName>/<selectedDiff>.xml from assets with Sax_Note; only musicFrom 1
	 * reads an asset. The same offset is passed to the handler and added to speed column 2 and acc
	 * column 3. For example, 500 becomes 510 on a fast device or 580 on a slow one.
	 */
	public void loadNote(SongMessage sm) {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}

		Sax_Note handler;
		// This test matches the SoundClass choice in onCreate: slow single-core devices get the
		// larger offset of 80.
		if(Tools.CPU_COUNT<=1&&Tools.CPU_MAXHZ<=1000)
			handler = new Sax_Note(80);
		else
			handler = new Sax_Note(10);

		InputStream stream = null;
		if (sm.musicFrom == 1) {
			try {

				stream = getAssets().open(
						assetsMusicPath + "/" + sm.projectName + "/"
								+ sm.selectedDiff + ".xml");
				parser.parse(stream, handler);
				stream.close();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		speed = (int[][]) handler.getData("speed");
		acc = (float[][]) handler.getData("acc");
		if(Tools.CPU_COUNT<=1&&Tools.CPU_MAXHZ<=1000){
			for (int i = 0; i < speed.length; i++) {
				speed[i][2] += 80;
			}
			for (int i = 0; i < acc.length; i++) {
				acc[i][3] += 80;
			}
			
		}else{
			for (int i = 0; i < speed.length; i++) {
				speed[i][2] += 10;
			}
			for (int i = 0; i < acc.length; i++) {
				acc[i][3] += 10;
			}
			
		}
		

		// After the offset, the first speed row's column 2 is set back to 0, so the first segment
		// always starts at 0.
		speed[0][2] = 0;
		speedOri = 6.3636365f;

		noteDataV = handler.getNoteDataV();

	}

	private void releaseSong() {

		speed = null;
		acc = null;
		if (noteDataV != null)
			noteDataV.clear();
		if (Music != null) {
			Music.close();
		}
	}

	/**
	 * Counts entries in /sys/devices/system/cpu named cpu0 through cpu9 and returns 1 if the
	 * listing fails.
	 */
	private int getNumCores() {
		// 过滤规则类
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// 检查文件名是否是以cpu 开头的后面是数字的样子
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		int ret = 1;
		try {
			// 过滤掉不是cpu[0-9]的文件
			File dir = new File("/sys/devices/system/cpu/");

			File[] files = dir.listFiles(new CpuFilter());
			// listFiles returns null when the folder cannot be read; the exception is caught and
			// ret stays 1.
			ret = files.length;
		} catch (Exception e) {

		}

		// 默认设置为1个核心
		return ret;
	}
	/**
	 * Runs cat on cpu0's cpuinfo_max_freq, reads the output in 24-byte chunks and returns it
	 * trimmed, or an empty string on IOException; onCreate skips parsing when it is empty.
	 */
	private String getMaxCpuFreq() {
		String result = "";
		ProcessBuilder cmd;
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result.trim();
	}

}
