/*
 * Stand-in for the UC channel's log-collection server (not served by any registry): plain HTTP on
 * 127.0.0.1:8090 (log.sdk-server.example in tools/hosts). It takes the encrypted upload {v,k,d,i}
 * and answers the envelope {"c":code,"d":""}: c is 1 when the upload is well formed and wrapped
 * with the current session key version, 0 when it is not or while refuse is set. The AES key and
 * IV come wrapped with the session key's RSA public key; with no private key this stand-in cannot
 * open the body, so it judges what it can read and sends no data back.
 */
package standin;

import cn.uc.gamesdk.network.security.KeyStore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LogServer {
	public static final int PORT = 8090;
	/** Set by a test to make the server refuse every upload. */
	public static volatile boolean refuse;
	private static final AtomicInteger taken = new AtomicInteger();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
		server.createContext("/collect", LogServer::handle);
		server.start();
	}

	/** Uploads taken so far. */
	public static int taken() {
		return taken.get();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int code = 0;
		if (!refuse && "POST".equals(exchange.getRequestMethod()) && wellFormed(exchange.getRequestBody())) {
			code = 1;
			taken.incrementAndGet();
		}
		byte[] answer = ("{\"c\":" + code + ",\"d\":\"\"}").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private static boolean wellFormed(InputStream in) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			Base64.Decoder b64 = Base64.getDecoder();
			int wrapped = b64.decode(json.getString("k")).length;
			int data = b64.decode(json.getString("d")).length;
			return json.getInt("v") == KeyStore.getInstance().getKeyVersion() && wrapped > 0
					&& b64.decode(json.getString("i")).length == wrapped && data > 0 && data % 16 == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
