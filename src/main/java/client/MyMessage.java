/*
 * Runs one HTTP exchange off the UI thread. It writes the request JSON as UTF-8 to the server
 * address taken from resources, reads the whole reply, and posts it to the activity's net_handler
 * with the reply as the message object.
 */
package client;

import com.zenvara.touchmusic_wave2_tw.CYActivity;
import com.zenvara.touchmusic_wave2_tw.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts a JSON request to the game server and hands the JSON reply to net_handler, its CMD as
 * the message code. Without an answer nothing is sent.
 */
public class MyMessage extends Thread {
	CYActivity act;
	JSONObject request;
	String server;

	public MyMessage(CYActivity act, JSONObject request) {
		this.act = act;
		this.request = request;
		server = act.getString(R.string.server);
	}

	@Override
	public void run() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server).openConnection();
			// Connect and read each give up after 5 s, and the exception ends the thread through
			// the catch below.
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			// The "\\A" delimiter makes the scanner return the whole stream as one token.
			JSONObject reply = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			act.net_handler.obtainMessage(reply.getInt("CMD"), reply).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
