/*
 * Success carries every field of the created order, including its sign; failure carries a code and
 * message.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListenerUC {
	void onGotOrderNumber(String callbackInfo, String amount, String notifyUrl,
			String cpOrderId, String accountId, String sign);

	void onGotFail(int code, String msg);
}
