/*
 * HttpTask calls at most one of these per request, with onCancelled following a successful cancel.
 */
package cn.welleno.sdk.common.http;

/**
 * HttpTask的回调, 在主线程执行
 */
public interface HttpListener {
	/** 请求的返回内容, 请求失败时为null */
	void onResponse(String response);

	void onCancelled();
}
