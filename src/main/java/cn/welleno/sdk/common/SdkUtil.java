/*
 * Connects a host game to one of many channel SDK classes, and to a backend that records
 * activation, logout and player data. initSdk must run first: it builds the ConfigInfo from
 * sdk.properties plus the given app id and key, and the later calls read that configInfo for the
 * app id, channel id, sdk type and key. One instance holds the shared state: the login flag, the
 * logout retry counter, and a lazily created GoSDKTask that both activation and submitData reuse.
 * Activation runs once per install: isGameActivation looks for a stored "code" in the INSTALLATION
 * preferences and calls gameActivation only when it is missing.
 */
package cn.welleno.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;

import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.UserLogoutListener;
import cn.welleno.sdk.common.task.UserLogoutTask;
import cn.welleno.sdk.gosdk.GoGame;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.GoSDKListener;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.Amigo.AmigoGame;
import cn.welleno.sdk.multisdk._360.M360Game;
import cn.welleno.sdk.multisdk._4399.M4399Game;
import cn.welleno.sdk.multisdk.baidu.BDGame;
import cn.welleno.sdk.multisdk.bulestacks.BsGame;
import cn.welleno.sdk.multisdk.coolcloud.CoolcloudGame;
import cn.welleno.sdk.multisdk.diyibo.DiyiboGame;
import cn.welleno.sdk.multisdk.gg.GGGame;
import cn.welleno.sdk.multisdk.huawei.HuaweiGame;
import cn.welleno.sdk.multisdk.iqiyi.IqiyiGame;
import cn.welleno.sdk.multisdk.lenovo.LenovoGame;
import cn.welleno.sdk.multisdk.leyou.LeyouGame;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.mi.MIGame;
import cn.welleno.sdk.multisdk.nubia.NubiaGame;
import cn.welleno.sdk.multisdk.nz.NZGame;
import cn.welleno.sdk.multisdk.oppo.OppoGame;
import cn.welleno.sdk.multisdk.papasdk.PapaGame;
import cn.welleno.sdk.multisdk.tcy.TcyGame;
import cn.welleno.sdk.multisdk.tuanzi.TuanZiGame;
import cn.welleno.sdk.multisdk.uc.UCGame;
import cn.welleno.sdk.multisdk.vivo.VivoGame;
import cn.welleno.sdk.multisdk.yilewan.YilewanGame;
import cn.welleno.sdk.multisdk.youtuan.YoutuanGame;
import cn.welleno.sdk.multisdk.yuewen.YWGame;
import cn.welleno.sdk.multisdk.yyb.YYBGame;

import java.util.Properties;

public class SdkUtil {
	public static final String TAG = "GoGameSDK";
	/**
	 * Counts logout retries after a -101 failure; reset to 0 when logout succeeds or finally
	 * fails.
	 */
	private int tryTimes = 0;
	private Context context;
	private static final String proFile = "sdk.properties";
	/**
	 * Loaded once in the constructor and handed to ConfigInfo.initConfigBean on every initSdk
	 * call.
	 */
	private Properties pro;
	/**
	 * Null until initSdk succeeds; gameActivation, gameLogout and submitData read it without a
	 * null check, so initSdk must come first.
	 */
	private ConfigInfo configInfo;
	private boolean isLogin;
	private GoSDKTask goSdkTask;
	private UserLogoutTask userLogoutTask;
	private SdkBaseInfo goSdkInfo;
	private UserInfoBean userInfoBean;

	public SdkUtil(Context context) {
		this.context = context;
		this.pro = Utils.getProperties(context, proFile);
	}

	/**
	 * Builds an SdkBaseInfo from the config, signs it with the "Login" tag and the app key, adds
	 * the IMEI and posts it as JSON. Only code 1 stores the "code" preference that
	 * isGameActivation checks. Code 2 shows an authorization message. Other codes and network
	 * failures store nothing, so the next isGameActivation call tries again.
	 */
	public void gameActivation(final Context context) {

		if (this.goSdkTask == null) {
			this.goSdkTask = GoSDKTask.newInstance();
		}
		this.goSdkInfo = new SdkBaseInfo(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo
						.getUsesdk()));
		// The signature is computed before the IMEI is set on the same object.
		goSdkInfo.MD5("Login", configInfo.getGoAppKey());
		this.goSdkInfo.setImei(Utils.getIMEI(context));
		String str = this.goSdkInfo.toJson().toString();
		this.goSdkTask.doRequest(context,
				"https://igame.example/interface_v2.php?c=IGoGame&m=IGameActivation", str,
				new GoSDKListener() {

					@Override
					public void onGameActivation(int code, String msg) {
						if (code == 1) {
							SPUtil.saveSysMap(context, "INSTALLATION", "code",
									String.valueOf(code));
							Utils.showLog(Utils.DEBUG,TAG,"成功激活游戏");
						}else if(code == 2){
							Utils.showMsg(context, "APP激活失败！您的APP未授权！请检查APPID与APPKEY！");
						}
					}

					@Override
					public void onGotFail(int errorCode, String errorMsg) {
					}
				});
	}

	/**
	 * Rejects a null userInfo or a null user id with failure 2008 and sends no request. Otherwise
	 * it clears isLogin before the network check, so the local flag is false even when offline.
	 * When offline, the dialog's retry calls this method again with the same arguments.
	 */
	public void gameLogout(final Context context, final UserInfo userInfo,
			final ResultListener listener) {
		// The lock covers only the checks and starting the request; the listener callbacks are not
		// inside this block.
		synchronized (this) {
			if (userInfo == null) {
				Utils.showLog(Utils.ERROE, TAG, "调用退出登录异常！\n userInfo is null!");
				if (listener != null) {
					listener.onFailture(2008,
							"用户退出异常");
				}
				return;
			}
			if (userInfo.getUserId() == null) {
				Utils.showLog(Utils.ERROE, TAG, "调用退出登录异常！\n user id is null!");
				if (listener != null) {
					listener.onFailture(2008,
							"用户退出异常");
				}
				return;
			}
			// Cleared here and again in onFinish, so a failed logout still leaves the flag false.
			this.isLogin = false;
			if (!NetworkUtil.isNetworkConnected(context)) {
				new ShowNetErrorDialog(context, new CallBackListener() {

					@Override
					public void tryAgain() {
						gameLogout(context, userInfo, listener);
					}
				}).show();
				return;
			}
			Utils.showLog(Utils.DEBUG, TAG, "GoGame logouting...");
			// Each attempt, including a retry, replaces the stored task with a new instance.
			this.userLogoutTask = UserLogoutTask.newInstance();
			this.userLogoutTask.doRequest(context, configInfo, userInfo,
					new UserLogoutListener() {

						@Override
						public void onFinish(int code, String msg) {
							SdkUtil.this.isLogin = false;
							Utils.showLog(Utils.DEBUG, TAG,
									"GoGame logout success!");
							if (listener != null) {
								listener.onSuccess(null);
							}
							// Resetting here lets a later logout start with its full retry
							// allowance.
							tryTimes = 0;
							userLogoutTask = null;
						}

						@Override
						public void onFail(int code, String msg) {
							// The check runs before the increment, so tryTimes values 0, 1 and 2
							// each allow a retry: three -101 failures give three retries, and a
							// fourth finds tryTimes at 3 and reports 2008. Any other code fails at
							// once.
							if (code == -101 && tryTimes <= 2) {
								gameLogout(context, userInfo, listener);
								tryTimes++;
							} else {
								userLogoutTask = null;
								tryTimes = 0;
								if (listener != null) {
									listener.onFailture(2008, "用户退出异常");
								}
							}
						}
					});
		}
	}

	/**
	 * Exposes the retry counter shared by all logout attempts on this instance.
	 */
	public int getTryTimes() {
		return this.tryTimes;
	}

	/**
	 * Returns null when ConfigInfo cannot be built or when usesdk matches no case. Types 1 and 8
	 * both map to GoGame, and type 6 comes from a factory method rather than a constructor. A
	 * successful call also replaces configInfo for every later method on this instance.
	 */
	public MultiSDKInterface initSdk(Context context,
			String appId, String appKey) {
		MultiSDKInterface sdk = null;
		this.configInfo = ConfigInfo.initConfigBean(context, pro,
				appId, appKey);
		if (this.configInfo == null) {
			return sdk;
		} else {
			switch (this.configInfo.getUsesdk()) {
			// Unlisted types such as 2 or 28 leave sdk null.
			default:
				break;
			case 1:
				sdk = new GoGame(this.configInfo);
				break;
			case 3:
				sdk = new LeyouGame(context, this.configInfo);
				break;
			case 4:
				sdk = new NZGame(context, this.configInfo);
				break;
			case 5:
				sdk = new NubiaGame(context, this.configInfo);
				break;
			case 6:
				sdk = GGGame.newInstance(context, this.configInfo);
				break;
			case 7:
				sdk = new TcyGame(context, this.configInfo);
				break;
			case 8:
				sdk = new GoGame(this.configInfo);
				break;
			case 9:
				sdk = new YilewanGame(context, this.configInfo);
				break;
			case 10:
				sdk = new YWGame(context, this.configInfo);
				break;
			case 11:
				sdk = new IqiyiGame(context, this.configInfo);
				break;
			case 12:
				sdk = new BsGame(context, this.configInfo);
				break;
			case 13:
				sdk = new TuanZiGame(context, this.configInfo);
				break;
			case 14:
				sdk = new DiyiboGame(context, this.configInfo);
				break;
			case 15:
				sdk = new YoutuanGame(context, this.configInfo);
				break;
			case 16:
				sdk = new OppoGame(context, this.configInfo);
				break;
			case 17:
				sdk = new UCGame(context, this.configInfo);
				break;
			case 18:
				sdk = new VivoGame(context, this.configInfo);
				break;
			case 19:
				sdk = new HuaweiGame(context, this.configInfo);
				break;
			case 20:
				sdk = new AmigoGame(context, this.configInfo);
				break;
			case 21:
				sdk = new CoolcloudGame(context, this.configInfo);
				break;
			case 22:
				sdk = new LenovoGame(context, this.configInfo);
				break;
			case 23:
				sdk = new MeizuGame(context, this.configInfo);
				break;
			case 24:
				sdk = new YYBGame(context, this.configInfo);
				break;

			case 25:
				sdk = new MIGame(context, this.configInfo);
				break;

			case 26:
				sdk = new M4399Game(context, this.configInfo);

				break;
			case 27:
				sdk = new M360Game(context, this.configInfo);
				break;
			case 31:
				sdk = new PapaGame(context, this.configInfo);
				break;
			case 44:
				sdk = new BDGame(context, this.configInfo);
				break;
			}

			return sdk;
		}
	}

	/**
	 * Only checks that a "code" value exists, not what it is. Any stored value counts as
	 * activated.
	 */
	public void isGameActivation(final Context context) {
		SharedPreferences sp = SPUtil.getSysShare(context, "INSTALLATION");
		String code = sp.getString("code", null);
		if (code == null) {
			Utils.showLog(Utils.DEBUG, TAG,
					"Game is not activated,Activate it now");
			gameActivation(context);
		} else {
			Utils.showLog(Utils.DEBUG, TAG, "Game has been activated");
		}
	}

	/**
	 * True only after setLogin(true). Both gameLogout paths set it to false.
	 */
	public boolean isLogin() {
		return this.isLogin;
	}

	/**
	 * Nothing in this class sets the flag to true; callers use this setter to record a login.
	 */
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Lets callers change the counter that onFail compares against 2, for example resetting it to
	 * 0 before a fresh logout.
	 */
	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}

	/**
	 * Sends player and device data and fire-and-forget: when offline or given a null userInfo it
	 * only logs and returns, and no result reaches the caller.
	 */
	public void submitData(final Context context, UserInfo userInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame submitData");
		if (!NetworkUtil.isNetworkConnected(context)) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！network not connect!");
			return ;
		}

		if (userInfo == null) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！userInfo is null!");
			return;
		}

		if (this.goSdkTask == null) {
			this.goSdkTask = GoSDKTask.newInstance();
		}

		this.userInfoBean = new UserInfoBean(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo
						.getUsesdk()));
		userInfoBean.setUserId(userInfo.getUserId());
		// A null nickname is sent as "Default". Grade and zone id go through String.valueOf.
		userInfoBean.setNickName(userInfo.getNickName() == null ? "Default"
				: userInfo.getNickName());
		userInfoBean
				.setGame_grade(String.valueOf(userInfo.getGame_grade()));
		userInfoBean.setZoneId(String.valueOf(userInfo.getZoneId()));
		userInfoBean.setZoneName(userInfo.getZoneName());

		// Signed with the "SUBMITDATA" tag before any device fields are added below.
		userInfoBean.MD5("SUBMITDATA", configInfo.getGoAppKey());

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String imsi = tm.getSubscriberId();
		String iccid = tm.getSimSerialNumber();
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// WifiInfo is the collection of the current wireless connection
		String macAddr = wifi.getConnectionInfo().getMacAddress();
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// Casts the context to Activity, so this method must get an Activity context or the cast
		// throws.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// A 1080 by 1920 display gives "1080:1920".
		String screen = screenWidth + ":" + screenHeight;
		String os = Build.VERSION.RELEASE;
		userInfoBean.setImei(imei);
		userInfoBean.setImsi(imsi);
		userInfoBean.setIccid(iccid);
		userInfoBean.setMacAddr(macAddr);
		userInfoBean.setBrand(brand);
		userInfoBean.setModel(model);
		userInfoBean.setScreen(screen);
		userInfoBean.setOs(os);
		String str = this.userInfoBean.toJsonStr();
		this.goSdkTask.doRequest(context,
				"https://igame.example/interface_v2.php?c=IGoGame&m=ISaveGameInfo",
				str, new GoSDKListener() {
					@Override
					public void onGameActivation(int code, String msg) {
						// Both callbacks cancel the shared goSdkTask, which is the same field
						// gameActivation may be using.
						SdkUtil.this.goSdkTask.doCanel();
						if (code == 1) {
							Utils.showLog(Utils.DEBUG, TAG, "SubmitData Success!code="+code+",msg="+msg);
						} else {
							Utils.showLog(Utils.ERROE, TAG, "SubmitData is Fail!code="+code+",msg="+msg);
						}
					}

					@Override
					public void onGotFail(int errorCode, String errorMsg) {
						SdkUtil.this.goSdkTask.doCanel();
						Utils.showLog(Utils.ERROE, TAG, "SubmitData is Fail!netErrorCode="+errorCode+",netErrorMsg="+errorMsg);
					}
				});
	}
}
