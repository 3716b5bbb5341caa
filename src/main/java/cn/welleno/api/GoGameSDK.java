/*
 * Single entry point for the game. initSDK stores the context, builds SdkUtil and gets the channel
 * SDK object, and every later call forwards to that object. Optional abilities (role data,
 * callback listener, lifecycle) are forwarded only when the channel object implements the matching
 * interface, so a channel may leave them out. Logout and account switching combine channel calls
 * with SdkUtil's own account logout. initSDK must run before any instance method; until then the
 * static fields are null.
 */
package cn.welleno.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.AppContext;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Go SDK对外接口, 按sdk.properties的usesdk把调用交给对应渠道
 */
public class GoGameSDK {
	private static final String TAG = "GoGameSDK";
	/**
	 * Created eagerly when the class loads, so getGoGameSDK always returns this same instance.
	 */
	private static GoGameSDK goGameSDK = new GoGameSDK();
	private static SdkUtil sdkUtil;
	/**
	 * Static and set only by initSDK, so it is shared by every caller.
	 */
	private static MultiSDKInterface sdk;
	/**
	 * Kept so that logout can pass channel callbacks other than 2007 on to the game.
	 */
	private SDKCallBackListener cbListener;

	private GoGameSDK() {
	}

	public static GoGameSDK getGoGameSDK() {
		return goGameSDK;
	}

	/**
	 * 在Application中初始化SDK
	 */
	public static void initSDK(Context context, String appId, String appKey) {
		// Set first, because the uc utility classes read their context from AppContext.
		AppContext.setContext(context);
		sdkUtil = new SdkUtil(context);
		sdk = sdkUtil.initSdk(context, appId, appKey);
		Utils.showLog(Utils.DEBUG, TAG, "initSDK:" + sdk);
	}

	/**
	 * 开关SDK的日志输出
	 */
	public static void setDebugLog(boolean isDebug) {
		ConfigInfo.setDebug(isDebug);
	}

	public SdkUtil getSdk() {
		return sdkUtil;
	}

	public void login(Activity activity, ResultListener listener) {
		sdk.login(activity, listener);
	}

	public void pay(Activity activity, PayInfo payInfo, ResultListener listener) {
		sdk.pay(activity, payInfo, listener);
	}

	public void submitRoleData(Activity activity, UserInfo userInfo) {
		// Channels without role data support silently ignore this call.
		if (sdk instanceof MultiSDKDataInterface) {
			((MultiSDKDataInterface) sdk).submitRoleData(activity, userInfo);
		}
	}

	public void setCallBackListener(SDKCallBackListener listener) {
		cbListener = listener;
		// The listener is stored even when the channel cannot take it, so logout can still use it.
		if (sdk instanceof MultiSDKCallBackInterface) {
			((MultiSDKCallBackInterface) sdk).setCallBackListener(listener);
		}
	}

	/**
	 * 渠道确认退出(2007)后注销Go账号, 结果回调给listener; 其他回调码交给游戏的回调
	 */
	public void logout(final Activity activity, final UserInfo userInfo, final ResultListener listener) {
		sdk.logout(activity, userInfo, new SDKCallBackListener() {
			@Override
			public void onCallBack(int funcode, String msg) {
				// 2007 is the user-confirmed account exit, the same code ShowLogoutDialog sends.
				if (funcode == 2007) {
					sdkUtil.gameLogout(activity, userInfo, listener);
				} else if (cbListener != null) {
					cbListener.onCallBack(funcode, msg);
				}
			}
		});
	}

	/**
	 * 注销当前账号后重新打开渠道登录, 新的登录结果回调给listener
	 */
	public void switchAccount(final Activity activity, UserInfo userInfo, final ResultListener listener) {
		// login runs whether the logout succeeds or fails, so the player always gets the login
		// flow again.
		sdkUtil.gameLogout(activity, userInfo, new ResultListener() {
			@Override
			public void onSuccess(Bundle result) {
				sdk.login(activity, listener);
			}

			@Override
			public void onFailture(int errorCode, String msg) {
				sdk.login(activity, listener);
			}
		});
	}

	/**
	 * 游戏启动页调用: 首次启动时激活游戏
	 */
	public void goGameStartPage(Activity activity) {
		// Delegates the first-launch activation check to SdkUtil.
		sdkUtil.isGameActivation(activity);
	}

	public void onPause(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onPause(activity);
		}
	}

	public void onResume(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onResume(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onDestroy(activity);
		}
	}

	// 以下生命周期没有渠道接口需要转交
	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
