/*
 * Called when the user taps retry in ShowNetErrorDialog, so the caller can repeat the failed step.
 */
package cn.welleno.sdk.gosdk.dialog;

/**
 * 网络错误对话框的重试回调
 */
public interface CallBackListener {
	void tryAgain();
}
