/*
 * Keeps one process-wide key-value store that screens can use to hand objects to each other. Every
 * access locks the single instance, so put, get and remove can be called from different threads.
 */
package cn.welleno.sdk.gosdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK各界面之间共享数据的会话
 */
public class MySession {
	private static final MySession session = new MySession();
	private final Map<String, Object> map = new HashMap<String, Object>();

	public static MySession getSession() {
		return session;
	}

	public synchronized void put(String key, Object value) {
		map.put(key, value);
	}

	public synchronized Object get(String key) {
		// Returns null both for a missing key and for a key that was stored with a null value.
		return map.get(key);
	}

	public synchronized void remove(String key) {
		map.remove(key);
	}
}
