/*
 * Result of creating an order: the order number, or a failure code and message.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListener {
	void onGotOrderNumber(String orderNumber);

	void onGotFail(int code, String msg);
}
