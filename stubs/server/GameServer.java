/* Stand-in for the game's server: answers the start request (CMD 1) with
 * {"CMD":11,"Notice":notice,"Url":url}. Run: GameServer port notice [url]. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.json.JSONObject;

public class GameServer {
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : null);
	}

	public static HttpServer start(int port, final String notice, final String url) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", ex -> {
			JSONObject in, out = new JSONObject();
			try {
				in = new JSONObject(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				if (in.getInt("CMD") == 1)
					out.put("CMD", 11).put("Notice", notice).putOpt("Url", url);
			} catch (Exception e) {
			}
			byte[] b = out.toString().getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		s.start();
		return s;
	}
}
