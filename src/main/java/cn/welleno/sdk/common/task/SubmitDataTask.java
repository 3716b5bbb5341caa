/*
 * Uploads the player's game profile together with device details and returns game-center info.
 * doRequest returns early when there is no network or no user. Otherwise it fills a UserInfoBean
 * with role data from UserInfo and with values from the telephony, Wi-Fi, Build and display APIs.
 * It signs the bean with "SUBMITDATA" and the app key, then posts it through an HttpTask. Success
 * yields a GameCenterInfo and failures come back as a code and a message, while cancellation
 * reports nothing.
 */
package cn.welleno.sdk.common.task;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDataTask {
	private static final String TAG = "GameSDK_Task";
	/**
	 * Static, so it holds the zone id of the most recent submission across all instances; it stays
	 * 0 until some doRequest gets past its checks.
	 */
	public static int myzoneId = 0;

	private HttpTask httpTask;
	private UserInfoBean userInfoBean;

	public static SubmitDataTask newInstance() {
		return new SubmitDataTask();
	}

	public boolean doCanel() {
		if (httpTask != null) {
			return httpTask.cancel(true);
		}
		return false;
	}

	public void doRequest(Context context, UserInfo userInfo,
			ConfigInfo configInfo, SubmitDataListener listener) {
		// Both early returns only log, and the listener is not called, so a caller waiting on it
		// gets no callback.
		if (!NetworkUtil.isNetworkConnected(context)) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！network not connect!");
			return;
		}
		if (userInfo == null) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！userInfo is null!");
			return;
		}

		userInfoBean = new UserInfoBean(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo.getUsesdk()));
		userInfoBean.setUserId(userInfo.getUserId());
		// A null nickname is sent as "Default"; the logout task sends an empty string instead.
		userInfoBean.setNickName(userInfo.getNickName() == null ? "Default"
				: userInfo.getNickName());
		userInfoBean.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());
		myzoneId = userInfo.getZoneId();
		userInfoBean.setPartyName(userInfo.getPartyName());
		userInfoBean.setBalance(String.valueOf(userInfo.getBalance()));
		userInfoBean.setVipLevel(String.valueOf(userInfo.getVipLevel()));

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei 		= telephonyManager.getDeviceId();
		String imsi 		= telephonyManager.getSubscriberId();
		String iccid 		= telephonyManager.getSimSerialNumber();
		String macAddr 		= ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		String phoneModel 	= Build.MODEL;
		String brand 		= Build.BRAND;
		String os 			= Build.VERSION.RELEASE;
		
		// The context is cast to Activity to read the display size, so callers must pass an
		// Activity.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
		int phoneWidth  = display.getWidth();   
		int phoneHeight = display.getHeight();
		// Width and height are joined with a colon; for example, a 1080 by 1920 display gives
		// "1080:1920".
		String screen = phoneWidth + ":" + phoneHeight;

		userInfoBean.setImei( imei );
		userInfoBean.setImsi( imsi );
		userInfoBean.setIccid( iccid );
		userInfoBean.setMacAddr( macAddr );
		userInfoBean.setBrand( brand );
		userInfoBean.setModel( phoneModel );
		userInfoBean.setScreen( screen );
		userInfoBean.setOs( os );

		userInfoBean.MD5("SUBMITDATA", configInfo.getGoAppKey());
		String strJsonData = userInfoBean.toJsonStr();

		Utils.showLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,url="
				+ "https://api.gamehub.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo");
		Utils.showPriLog(Utils.DEBUG, TAG, "GoSDKTask||doRequest,jsonData="
				+ strJsonData);

		if (httpTask != null) {
			httpTask.cancel(true);
		}
		httpTask = new HttpTask(context);
		httpTask.doPost("https://api.gamehub.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo",
				strJsonData, new HttpListener() {
					@Override
					public void onResponse(String responseStr) {
						if (responseStr != null) {
							try {
								JSONObject root = new JSONObject(responseStr);
								JSONObject state = root.getJSONObject("state");
								int code = state.getInt("code");
								// msg is read before the code is checked, so a reply without
								// state.msg is reported as -1000 even when the code is 1.
								String msg = state.getString("msg");
								if (code == 1) {
									GameCenterInfo   gameCenterInfo  = GameCenterInfo.jsonToInfo(root.getJSONObject("data"));
									listener.onSubmitFinish(gameCenterInfo);
								} else {
									listener.onGotFail(code, msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onGotFail(-1000,"JSON解析异常");
							}
							httpTask = null;
						}else{
							httpTask = null;
							// A null response maps to -1001 here, not to the 503 used by the order
							// and user-info tasks.
							listener.onGotFail(-1001,"response is null!网络请求异常");
						}
					}

					@Override
					public void onCancelled() {
						// Cancellation only clears the field, and the listener is not told.
						httpTask = null;
					}
				});
	}

}
