/*
 * Outcome of an account logout: onFinish with a result code and message, or onFail with an error.
 */
package cn.welleno.sdk.common.task;

public interface UserLogoutListener {
	void onFinish(int code, String msg);

	void onFail(int code, String msg);
}
