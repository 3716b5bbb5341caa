/*
 * Sends one encrypted JSON envelope per call and records whether the server accepted it. post
 * wraps the service name, the client parameters and the given params, encrypts them with a fresh
 * key spec, writes them to the configured log server and reads the answer. Any failure or non-200
 * status leaves isSucc false, and errors are logged, never thrown.
 */
package cn.uc.gamesdk.network;

import cn.uc.gamesdk.SdkConfig;
import cn.uc.gamesdk.log.ShellLog;
import cn.uc.gamesdk.network.params.ClientParams;
import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.security.HttpSecurity;
import cn.uc.gamesdk.network.security.spec.AesKeySpec;
import cn.uc.gamesdk.util.IoUtils;
import cn.uc.gamesdk.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 向日志采集服务器发送加密请求{service, client, data}, 应答信封的c为1表示成功
 */
public class SimpleRequest {
	private static final String TAG = "SimpleRequest";
	private static final int CODE_SUCC = 1;
	private static final int TIMEOUT = 10000;

	private final String service;
	/**
	 * Starts false and only post sets it, so a request that was never posted reads as failed.
	 */
	private boolean succ;

	private SimpleRequest(String service) {
		this.service = service;
	}

	public static SimpleRequest build(String service) {
		return new SimpleRequest(service);
	}

	/**
	 * 同步发送, 在后台线程调用
	 */
	public SimpleRequest post(Params params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			JSONObject body = new JSONObject();
			body.put("service", service);
			body.put("client", ClientParams.INSTANCE.toJsonObject());
			body.put("data", params.toJsonObject());
			HttpSecurity security = HttpSecurity.getInstance();
			// A new key spec is made for each request, and the same spec is later passed to
			// decrypt for the reply.
			AesKeySpec keySpec = security.newKeySpec();
			byte[] request = security.encrypt(body.toString().getBytes("UTF-8"), keySpec);

			conn = (HttpURLConnection) new URL(SdkConfig.getLogServerUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			// On a non-200 status the method returns with succ still false and without reading a
			// body; finally still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return this;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				answer.write(buf, 0, n);
			}
			// 解密校验信封, 再取其应答码
			security.decrypt(answer.toByteArray(), keySpec);
			succ = JsonUtil.parse(answer.toString("UTF-8")).optInt("c") == CODE_SUCC;
		} catch (Exception e) {
			// Every exception is caught, including one from a null params, so post always returns
			// this and callers can go straight on to isSucc.
			ShellLog.logError(TAG, "post", service, e);
		} finally {
			IoUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return this;
	}

	public boolean isSucc() {
		return succ;
	}
}
