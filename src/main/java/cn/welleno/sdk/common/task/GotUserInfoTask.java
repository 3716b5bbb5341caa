/*
 * Exchanges a session id and uin for SDK user information from the server. doRequest fills an
 * SdkUserInfo with the config ids, whichever credentials are non-null, and the phone code from
 * Utils. It signs the bean with the "LogoutOther" action name and the app key, then posts it
 * through an HttpTask held in httpTask. The reply is turned into an SdkUserInfo for the
 * UserInfoListener, and failures come back as a code and a message.
 */
package cn.welleno.sdk.common.task;

import android.app.ProgressDialog;
import android.content.Context;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GotUserInfoTask {
	private static final String TAG = "GameSDK_Task";

	private HttpTask httpTask;
	private SdkUserInfo mUserInfo;
	private ProgressDialog mProgress;
	private Context context;

	public static GotUserInfoTask newInstance() {
		return new GotUserInfoTask();
	}

	public boolean doCancel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, ConfigInfo configInfo,
                          String sessionid, String uin, UserInfoListener listener) {
		this.context = context;
		mUserInfo = new SdkUserInfo(configInfo.getGoAppid(), configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		// Null credentials are left unset on the bean rather than rejected.
		if (sessionid != null) {
			mUserInfo.setSessionId(sessionid);
		}
		if (uin != null) {
			mUserInfo.setUin(uin);
		}
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));
		mUserInfo.MD5("LogoutOther", configInfo.getGoAppKey());

		String strJsonData = mUserInfo.toJsonStr();

		Utils.showLog(
				Utils.DEBUG,
				TAG,
				"GotUserInfoTask||doRequest,url="
						+ "http://api.gamehub.example/interface_v2.php?c=IOtherGame&m=IGameActivation");
		Utils.showLog(Utils.DEBUG, TAG, "GotUserInfoTask||doRequest,jsonData="
				+ strJsonData);

		// Any earlier post still running is cancelled before a new HttpTask replaces it.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost("http://api.gamehub.example/interface_v2.php?c=IOtherGame&m=IGameActivation",
				strJsonData, new HttpListener() {
					@Override
					public void onResponse(String responseStr) {
						ProgressUtil.dismiss(mProgress);
						if (responseStr != null) {
							try {
								JSONObject root = new JSONObject(responseStr);

								JSONObject state = root.getJSONObject("state");
								int code = state.getInt("code");
								// With code 1, the data object is converted by
								// SdkUserInfo.JsonToUserInfo. Any other code forwards state.msg,
								// and a JSON error becomes -1000.
								if (code == 1) {
									JSONObject data = root.getJSONObject("data");

									SdkUserInfo userInfo = SdkUserInfo
											.JsonToUserInfo(data);
									listener.onGotUserInfo(userInfo);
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
						// Cancellation is reported as onGotUserInfo(null), so a null user means
						// the request was cancelled.
						listener.onGotUserInfo(null);
						httpTask = null;
					}
				});
	}

	public void showDialog(String message) {

	}
}
