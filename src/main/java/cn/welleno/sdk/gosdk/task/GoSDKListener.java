/*
 * Result of the activation request: the server's state code and message, or a local failure.
 */
package cn.welleno.sdk.gosdk.task;

public interface GoSDKListener {
	/** 服务器返回的state */
	void onGameActivation(int code, String msg);

	void onGotFail(int errorCode, String errorMsg);
}
