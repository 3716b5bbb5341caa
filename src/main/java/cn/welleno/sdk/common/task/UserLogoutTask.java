/*
 * Reports a user logout to the server along with role data and the stored login time. doRequest
 * copies fields from UserInfo into a UserInfoBean and reads "LogTime" from the "INSTALLATION"
 * shared preferences. It then signs the bean with "Logout" and the app key and posts it through an
 * HttpTask. Any reply that parses goes to onFinish with the server's code and message, whether it
 * is a success or not. Parse errors and null responses go to onFail.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogoutTask {
	private static final String TAG = "GameSDK_Task";

	private HttpTask httpTask;
	private UserInfoBean userInfoBean;
	private Context context;

	public static UserLogoutTask newInstance() {
		return new UserLogoutTask();
	}

	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, ConfigInfo configInfo,
			UserInfo userInfo, UserLogoutListener listener) {
		this.context = context;
		userInfoBean = new UserInfoBean(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		userInfoBean.setUserId(userInfo.getUserId());
		// A null nickname is sent as an empty string.
		userInfoBean.setNickName(userInfo.getNickName() == null ? ""
				: userInfo.getNickName());
		userInfoBean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());
		userInfoBean.setPartyName(userInfo.getPartyName());
		userInfoBean.setVipLevel(String.valueOf(userInfo.getVipLevel()));
		userInfoBean.setBalance(String.valueOf(userInfo.getBalance()));
		
		SharedPreferences config = SPUtil.getSysShare(context, "INSTALLATION");
		// An empty string is sent when no login time has been stored.
		String logTime = config.getString("LogTime", "");
		userInfoBean.setLoginTime(logTime);
		userInfoBean.MD5("Logout", configInfo.getGoAppKey());
		String strJsonData = userInfoBean.toJsonStr();

		Utils.showPriLog(Utils.DEBUG, TAG,
				"UserLogoutTask||doRequest,jsonData=" + strJsonData);

		// An earlier post still running is cancelled before the field is replaced.
		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost("http://api.gamehub.example/interface_v2.php?c=IGoGame&m=IGameLogout",
				strJsonData, new HttpListener() {
					@Override
					public void onResponse(String responseStr) {
						if (responseStr != null) {
							try {
								JSONObject root = new JSONObject(responseStr);
								JSONObject state = root.getJSONObject("state");
								int code = state.getInt("code");
								String msg = state.getString("msg");
								// The code is not checked here, so the listener decides which code
								// counts as success.
								listener.onFinish(code, msg);
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onFail(-1000, "JSON解析异常");
							}
							httpTask = null;
						}else{
							// A null response is reported as -101.
							listener.onFail(-101,"not response");
						}
					}

					@Override
					public void onCancelled() {

						// Cancellation only clears the field, and the listener is not notified.
						httpTask = null;
					}
				});
	}

}
