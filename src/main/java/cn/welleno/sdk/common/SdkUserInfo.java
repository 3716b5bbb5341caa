/*
 * Extends the request identifiers with a logged-in user's session data and device details.
 * JsonToUserInfo builds an instance from a server JSON object, and isValid checks that it has an
 * internal user id. MD5 signs it using fields chosen per action in toString. toJsonStr writes the
 * base JSON plus whichever session fields are set and every device field. Its own imei replaces
 * the base one through the overridden getter and setter.
 */
package cn.welleno.sdk.common;

import android.text.TextUtils;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Go User info.
 * 
 */
public class SdkUserInfo extends SdkBaseInfo {
	/** sdk 返回的用户ID */
	private String userId; // sdk 返回的用户ID
	/** go sdk 返回的账号ID */
	private String goUserAccount; // 账号ID
	/** go sdk 内部使用的用户ID */
	private String goUserId; // 内部使用的用户ID
	/** go sdk 内部使用的用户昵称 */
	private String nickName; // 内部使用的用户昵称

	private String goUserPassword; // 账号密码
	private String gameGrade;
	private String loginTime;
	private String sessionId; // Session ID
	private String uin;
	private String token;
	private String goBuy;

	/**
	 * Only read by toJsonStr and the LogoutOther sign string; nothing in this class computes it.
	 */
	private String phoneMd5Code; // 这里是MD5 Code
	// 机器参数
	private String imei; // 手机唯一标识
	private String imsi;
	private String iccid;
	private String macAddr;
	private String brand; // 手机制造商
	private String model; // 手机型号
	private String screen; // 手机屏幕大小 300x400 格式
	private String os; // 手机系统信息 Android:4.2.2

	public SdkUserInfo() {
		super();
	}

	public SdkUserInfo(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super(APPID, CHANNEL_ID, PLATFORM_ID);
	}

	/**
	 * Json转成基本信息类
	 * 
	 * 
	 */
	public static SdkUserInfo JsonToUserInfo(JSONObject jo) {
		// All seven keys must exist, though getString accepts a number by converting it to text.
		// nickName, gameGrade and the device fields are not read and stay null.
		SdkUserInfo user = null;
		// When a key is missing the result is null, as for no user.
		try {
			user = new SdkUserInfo();
			user.setUserId(jo.getString("sdk_user_id"));
			user.setGoUserAccount(jo.getString("gogame_user_account"));
			user.setGoUserId(jo.getString("gogame_user_id"));
			user.setSessionId(jo.getString("session_id"));
			user.setLoginTime(jo.getString("logintime"));
			user.setToken(jo.getString("access_token"));
			user.setGoBuy(jo.getString("gobuy_bl"));
		} catch (JSONException e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}

	@Override
	public void MD5(String data, String appkey) {
		String base = toString(data);
		this.setSIGN(Utils.getMD5(this.getAPPID() + base + appkey));
	}

	public String getBrand() {
		return brand;
	}

	public String getGameGrade() {
		return gameGrade;
	}

	public String getGoBuy() {
		return goBuy;
	}

	public String getGoUserAccount() {
		return goUserAccount;
	}

	public String getGoUserId() {
		return goUserId;
	}

	public String getGoUserPassword() {
		return goUserPassword;
	}

	public String getIccid() {
		return iccid;
	}

	/**
	 * Overridden so the base toJson reads this class's imei; the private field in SdkBaseInfo is
	 * never written by setImei here.
	 */
	@Override
	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getModel() {
		return model;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOs() {
		return os;
	}

	public String getPhoneMd5Code() {
		return phoneMd5Code;
	}

	public String getScreen() {
		return screen;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getToken() {
		return token;
	}

	public String getUin() {
		return uin;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Only goUserId counts; both null and empty fail, even when a session and token are present.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(getGoUserId());
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setGameGrade(String gameGrade) {
		this.gameGrade = gameGrade;
	}

	public void setGoBuy(String goBuy) {
		this.goBuy = goBuy;
	}

	public void setGoUserAccount(String goUserAccount) {
		this.goUserAccount = goUserAccount;
	}

	public void setGoUserId(String goUserId) {
		this.goUserId = goUserId;
	}

	public void setGoUserPassword(String goUserPassword) {
		this.goUserPassword = goUserPassword;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	@Override
	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setPhoneMd5Code(String phoneMd5Code) {
		this.phoneMd5Code = phoneMd5Code;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String toJsonStr() {
		// Starts from toJson, so SIGN appears only if MD5 ran first; the optional keys below are
		// added only when their source field is non-null.
		JSONObject jo = toJson();
		try {
			if (getPhoneMd5Code() != null) {
				jo.put("phone_md5_code", getPhoneMd5Code());
			}
			if (getSessionId() != null) {
				jo.put("sid", getSessionId());
			}
			if (getUin() != null) {
				jo.put("Uin", getUin());
			}
			// nickName is written with the same value by both branches, so it appears when either
			// the account or the internal id is set.
			if (getGoUserAccount() != null) {
				jo.put("login_name", getGoUserAccount());
				jo.put("nickName", (getNickName() == null ? "" : getNickName()));
			}
			if (goUserId != null) {
				jo.put("user_id", getGoUserId());
				jo.put("nickName", (getNickName() == null ? "" : getNickName()));
				jo.put("game_grade",
						(getGameGrade() == null ? "" : getGameGrade()));
				jo.put("logintime", (getLoginTime() == null ? "0"
						: getLoginTime()));
			}
			// Device keys are always present with empty text for unknown values; this imei
			// replaces the one toJson wrote, which was omitted when null.
			jo.put("imei", (getImei() == null ? "" : getImei()));
			jo.put("imsi", (getImsi() == null ? "" : getImsi()));
			jo.put("iccid", (getIccid() == null ? "" : getIccid()));
			jo.put("macAddr", (getMacAddr() == null ? "" : getMacAddr()));
			jo.put("brand", (getBrand() == null ? "" : getBrand()));
			jo.put("model", (getModel() == null ? "" : getModel()));
			jo.put("screen", (getScreen() == null ? "" : getScreen()));
			jo.put("os", (getOs() == null ? "" : getOs()));
			jo.put("phoneType", android.os.Build.MODEL);
			jo.put("androidVersion", android.os.Build.VERSION.RELEASE);
		} catch (JSONException e) {
			// A JSON error is only printed, and whatever was built so far is still returned as
			// text.
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	public String toString(String action) {
		String baseString = "APPID=" + this.getAPPID() + "CHANNEL_ID=" + this.getCHANNEL_ID() + "PLATFORM_ID=" + this.getPLATFORM_ID();
		if (action.equals("LogoutOther")) {
			baseString += "sid=" + this.getSessionId() + "phone_md5_code="
					+ this.getPhoneMd5Code();
		} else if (action.equals("Logout")) {
			baseString += "user_id=" + this.goUserId + "nickName="
					+ this.nickName + "game_grade=" + this.getGameGrade()
					+ "logintime=" + this.getLoginTime();
		} else {
			baseString = null;
		}

		return baseString;
	}
}
