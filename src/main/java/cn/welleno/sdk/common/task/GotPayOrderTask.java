/*
 * Requests a payment order from the server and hands the result to a listener. Each request method
 * shows a cancellable progress dialog. It then builds a PayInfoBeanNew from the config ids, the
 * payer's user id and the parameter string, signs it with MD5 using the app key, and posts the
 * JSON through an HttpTask. The single httpTask field holds the post in flight: starting a request
 * cancels the earlier one, and every callback clears the field. doRequest reports one order
 * number; doRequestUC sends four extra order fields and reports six values back.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.PayInfoBeanNew;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GotPayOrderTask {
	private static final String TAG = "GameSDK_Task";

	/**
	 * The pending post, or null once its callback has run; both request methods and doCanel share
	 * it.
	 */
	private HttpTask httpTask;
	private PayInfoBeanNew payInfoBean;
	/**
	 * Dialog shown while a post is pending; both the response and cancel callbacks dismiss it.
	 */
	private ProgressDialog mProgress;

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}

	/**
	 * Returns what HttpTask.cancel reports for the pending post, or false when nothing is pending.
	 * The progress dialog's cancel hook also calls it, so backing out of the dialog aborts the
	 * post.
	 */
	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, ConfigInfo configInfo,
			PayInfo payInfo, PayInfoListener listener) {
		mProgress = ProgressUtil.show(context, 0,
				ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doCanel();
					}
				});
		payInfoBean = new PayInfoBeanNew(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		// MD5 runs after the user id and order sign are set and before toJsonStr, using the action
		// name "GetOrder" and the app key.
		payInfoBean
				.MD5("GetOrder", configInfo.getGoAppKey());
		String strJsonData = payInfoBean.toJsonStr();

		Utils.showLog(
				Utils.DEBUG,
				TAG,
				"PayInfoTask||doRequest,url="
						+ "https://api.gamehub.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber");
		Utils.showPriLog(Utils.DEBUG, TAG,
				"PayInfoTask||doRequest,jsonData=" + strJsonData);

		// Only one post is kept per instance, so an earlier one still running is cancelled before
		// the field is overwritten.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		Utils.showLog(Utils.DEBUG, TAG,
				"PayInfoTask||doRequest,jsonData=" + strJsonData);
		httpTask.doPost("https://api.gamehub.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber", strJsonData,
				new HttpListener() {
					@Override
					public void onResponse(String responseStr) {
						ProgressUtil.dismiss(mProgress);
						if (responseStr != null) {
							try {
								JSONObject root = new JSONObject(responseStr);
								JSONObject state = root.getJSONObject("state");
								int code = state.getInt("code");
								// The server signals success with state.code == 1, and any other
								// code is forwarded with state.msg. A malformed body or a missing
								// key throws JSONException, which is reported as code -1000.
								if (code == 1) {
									JSONObject data = root.getJSONObject("data");

									String orderNumber = data
											.getString("order_number");
									listener.onGotOrderNumber(orderNumber);
								} else {
									String msg = state.getString("msg");
									listener.onGotFail(code, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onGotFail(-1000, "JSON解析异常");
							}
						} else {
							// A null response is reported as code 503 with a fixed message.
							listener.onGotFail(503,
									"\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u8054\u7f51\u72b6\u6001\u540e\u91cd\u8bd5\uff01");
						}
						httpTask = null;
					}

					@Override
					public void onCancelled() {

						ProgressUtil.dismiss(mProgress);
						// Cancellation arrives through the success callback with a null order
						// number, so listeners must read null as "cancelled" rather than as an
						// order.
						listener.onGotOrderNumber(null);
						httpTask = null;
					}
				});
	}
	public void doRequestUC(Context context, ConfigInfo configInfo,
			PayInfo payInfo,String callbackInfo,String amount, String notifyUrl, String accountId,
			PayInfoListenerUC listener) {
		mProgress = ProgressUtil.show(context, 0,
				ResUtil.getStringId(context, "go_tip_pay_msg"),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						doCanel();
					}
				});
		payInfoBean = new PayInfoBeanNew(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean
				.MD5("GetOrder", configInfo.getGoAppKey());
		String strJsonData = payInfoBean.toJsonStr();
		// The bean's JSON is parsed again so that callbackInfo, amount, notifyUrl and accountId
		// can be added to the same object before it is posted.
		JSONObject orderData = null;
		try {
			orderData = new JSONObject(strJsonData);
			orderData.put("callbackInfo", callbackInfo);
			orderData.put("amount", amount);
			orderData.put("notifyUrl", notifyUrl);
			orderData.put("accountId", accountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		Utils.showLog(
				Utils.DEBUG,
				TAG,
				"PayInfoTask||doRequest,url="
						+ "https://api.gamehub.example/interface_v2.php?c=IOtherOrder&m=IUC");
		Utils.showPriLog(Utils.DEBUG, TAG,
				"PayInfoTask||doRequest,dataJson=" + orderData.toString());

		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost("https://api.gamehub.example/interface_v2.php?c=IOtherOrder&m=IUC", orderData.toString(),
				new HttpListener() {
					@Override
					public void onResponse(String responseStr) {
						ProgressUtil.dismiss(mProgress);
						if (responseStr != null) {
							try {
								JSONObject root = new JSONObject(responseStr);
								JSONObject state = root.getJSONObject("state");
								int code = state.getInt("code");
								// With code 1, all six data fields are required; if any one is
								// missing, the call throws and is reported as -1000 instead of a
								// partial result.
								if (code == 1) {
									JSONObject data = root.getJSONObject("data");

									String   callbackInfo  = data.getString("callbackInfo");
									String   amount        = data.getString("amount");
									String   notifyUrl     = data.getString("notifyUrl");
									String   cpOrderId     = data.getString("cpOrderId");
									String   accountId     = data.getString("accountId");
									String   sign          = data.getString("sign");
									listener.onGotOrderNumber(callbackInfo,amount,notifyUrl,cpOrderId,accountId,sign);
								} else {
									String msg = state.getString("msg");
									listener.onGotFail(code, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onGotFail(-1000, "JSON解析异常");
							}
						} else {
							listener.onGotFail(503,
									"\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u8054\u7f51\u72b6\u6001\u540e\u91cd\u8bd5\uff01");
						}
						httpTask = null;
					}

					@Override
					public void onCancelled() {

						ProgressUtil.dismiss(mProgress);
						// Cancellation again comes through onGotOrderNumber, here with all six
						// arguments null.
						listener.onGotOrderNumber(null, null, null, null, null, null);
						httpTask = null;
					}
				});
	}
}
