/*
 * Sends one JSON body by POST on a new thread and hands the UTF-8 text of the reply to a listener
 * on the main thread. Both outcomes are posted to the main thread and guarded by the volatile
 * cancelled and finished flags, so at most one of onResponse and onCancelled runs. Every failure,
 * whether a bad status, an I/O error or a timeout, becomes a null response.
 */
package cn.welleno.sdk.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.welleno.sdk.gosdk.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程POST JSON数据, 在主线程回调结果
 */
public class HttpTask {
	private static final String TAG = "GameSDK_Http";
	/**
	 * Used for both the connect and read timeouts, in milliseconds, so a stalled server gives a
	 * null response after about 15 s in either phase.
	 */
	private static final int TIMEOUT = 15000;

	private final Handler handler;
	private volatile boolean cancelled;
	private volatile boolean finished;
	private Thread thread;
	private HttpListener listener;

	public HttpTask(Context context) {
		this.handler = new Handler(Looper.getMainLooper());
	}

	public void doPost(final String url, final String json, HttpListener listener) {
		// The listener is stored on the instance, so one HttpTask serves one request; a second
		// doPost would replace it.
		this.listener = listener;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = post(url, json);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If cancel ran first, the reply is dropped because onCancelled has
						// already been posted.
						if (!cancelled && !finished) {
							finished = true;
							HttpTask.this.listener.onResponse(response);
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * 取消请求, 未完成时回调onCancelled
	 */
	public boolean cancel(boolean mayInterrupt) {
		// Returns false once the reply has been delivered or a cancel has already happened.
		if (cancelled || finished) {
			return false;
		}
		cancelled = true;
		if (mayInterrupt && thread != null) {
			thread.interrupt();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancelled();
			}
		});
		return true;
	}

	private String post(String url, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, counts as failure and yields
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Utils.showLog(Utils.ERROE, TAG, "http code=" + conn.getResponseCode() + ",url=" + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 regardless of the charset the response declares.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Utils.showLog(Utils.ERROE, TAG, "post fail:" + e + ",url=" + url);
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, success or failure.
				conn.disconnect();
			}
		}
	}
}
