/*
 * Like PayInfoListener, except that success also carries an order info string.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerNew {
	void onGotOrderNumber(String orderNumber, String orderInfo);

	void onGotFail(int code, String msg);
}
