/*
 * Holds the identifiers a request carries and turns them into a signed JSON payload. Callers set
 * APPID, CHANNEL_ID and PLATFORM_ID, then call MD5 or phoneMD5 to store SIGN, then serialize with
 * toJson or phoneToJson. The signature is Utils.getMD5 of APPID, a key=value string and the app
 * key, joined with no separators. Account and User_id are static, so every instance shares them.
 */
package cn.welleno.sdk.common;

import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类,保存基本信息和类型,有些是固定的,有些是可以变的,可以通过重载来变
 * 
 */
public class SdkBaseInfo {
	/**
	 * Each base URL ends in m=, so a caller appends one of the method names below to choose the
	 * server call.
	 */
	public static final String GO_URL 							= "https://api.sdkhost.example/interface_v2.php?c=IGoGame&m=";// IGoGame的URL
	public static final String OTHER_URL 						= "https://api.sdkhost.example/interface_v2.php?c=IOtherGame&m=";// IOtherGame的URL
	public static final String GO_ORDER_URL 					= "https://api.sdkhost.example/interface_v2.php?c=IGoOrder&m=";// IGoOrder的URL
	public static final String OTHER_ORDER_URL 					= "https://api.sdkhost.example/interface_v2.php?c=IOtherOrder&m=";// IOtherOrder的URL
	public static final String GoRegister 						= "IRegister";// 注册
	public static final String GoLogin 							= "ICheckLogin";// 登陆
	public static final String GoGameLogout 					= "IGameLogout";// 登出
	public static final String GetOrderNumber 					= "IGetOrderNumber";// 获取订单号
	public static final String GoIAKeyRegister 					= "IAKeyRegistration";// 使用AKEY注册
	public static final String GoGameActivation = "IGameActivation";// 手游激活
	public static final String SaveGameInfo = "ISaveGameInfo";

	public static final String ManagerTel = "managerTel";// 客服热线

	/** 手机上返回的结果 */
	public static String Account;// 用户名
	/** 类型,粗分为auth为认证，pay为支付 */
	private String Type 				= "";
	/** 用户名-在注册时用到 */
	public static String User_id 		= "";
	/** 密码-在注册时用到 */
	private String Password 			= "";
	/** 手机号码-在注册时用到 */
	private String Tel 					= "";
	/** 验证马-在注册时用到 */
	private String Yzm 					= ""; // 验证码
	/** 传递 AppId,产生Sign时的二要素——要求为实际值 */
	private String APPID;
	/** 传递 CHANNEL_ID,产生Sign时的二要素——要求为实际值 */
	private String CHANNEL_ID;
	/** 传递 PLATFORM_ID,产生Sign时的二要素——要求为实际值 */
	private String PLATFORM_ID;
	/** 产生Sign时的二要素——要求为实际值,调用后有方法进行赋值 */
	private String SIGN;
	/**
	 * Read only through getImei, which a subclass may override to supply its own value to toJson.
	 */
	private String imei 				= "";

	public SdkBaseInfo() {

	}

	public SdkBaseInfo(String APPID, String CHANNEL_ID, String PLATFORM_ID) {
		super();
		this.APPID = APPID;
		this.CHANNEL_ID = CHANNEL_ID;
		this.PLATFORM_ID = PLATFORM_ID;
	}

	/**
	 * data is passed as the action to toString, which this class ignores but a subclass may use.
	 * Example: APPID 10, CHANNEL_ID 3, PLATFORM_ID 1 and key k hash
	 * 10APPID=10CHANNEL_ID=3PLATFORM_ID=1k.
	 */
	public void MD5(String data, String appkey) {
		this.SIGN = Utils.getMD5(APPID + toString(data) + appkey);
	}

	public String getAPPID() {
		return APPID;
	}

	public String getAccount() {

		return Account;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public String getImei() {
		return imei;
	}

	public String getPLATFORM_ID() {
		return PLATFORM_ID;
	}

	public String getPassword() {
		return Password;
	}

	public String getSIGN() {
		return SIGN;
	}

	public String getTel() {
		return Tel;
	}

	public String getType() {
		return Type;
	}

	public String getUser_id() {
		return User_id;
	}

	public String getYzm() {
		return Yzm;
	}

	/**
	 * Must run before phoneToJson so SIGN matches the type, user, password, phone and code being
	 * sent; changing any of them needs a new call.
	 */
	public void phoneMD5(String appkey) {
		this.SIGN = Utils.getMD5(APPID + phoneToString() + appkey);
	}

	// 返回JSONObject类型的数据
	public JSONObject phoneToJson() {
		// A null field such as SIGN before phoneMD5 is left out, because JSONObject.put removes a
		// key whose value is null.
		JSONObject jo = new JSONObject();
		try {
			jo.put("APPID", this.getAPPID());
			jo.put("CHANNEL_ID", this.getCHANNEL_ID());
			jo.put("PLATFORM_ID", this.getPLATFORM_ID());
			jo.put("SIGN", this.getSIGN());
			jo.put("type", this.getType());
			jo.put("user_id", this.getUser_id());
			jo.put("password", this.getPassword());
			jo.put("tel", this.getTel());
			jo.put("yzm", this.getYzm());

		} catch (JSONException e) {
			// A JSON error is only printed; the partly filled object is still returned.
			e.printStackTrace();
		}
		return jo;
	}

	public String phoneToString() {
		// The shared User_id must not be null here; turning the text null into an empty string
		// changes it for every instance.
		if (this.getUser_id().equals("null")) {
			this.setUser_id("");
		}
		// The fields are joined in this fixed order with no separators, and the signature depends
		// on that exact order.
		String base = "APPID=" + this.getAPPID() + "CHANNEL_ID=" + this.getCHANNEL_ID() 
				+ "PLATFORM_ID=" + this.getPLATFORM_ID() + "type=" + this
				.getType() + "user_id=" + this.getUser_id() + "password=" + this.getPassword() 
				+ "tel=" + this.getTel() + "yzm=" + this.getYzm();
		// 日志中不输出密码明文
		Utils.showLog(Utils.DEBUG,"GoGameSDK", "base=" + base.replace("password=" + this.getPassword(), "password=***"));
		return base;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public void setCHANNEL_ID(String cHANNEL_ID) {
		CHANNEL_ID = cHANNEL_ID;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setPLATFORM_ID(String pLATFORM_ID) {
		PLATFORM_ID = pLATFORM_ID;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setSIGN(String sIGN) {
		SIGN = sIGN;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setUser_id(String user_id) {
		User_id = user_id;
	}

	public void setYzm(String yzm) {
		Yzm = yzm;
	}

	// 返回JSONObject类型的数据
	public JSONObject toJson() {
		// phoneType and androidVersion come from the device, not this object, and are not part of
		// the signed string.
		JSONObject jo = new JSONObject();
		try {
			jo.put("APPID", this.getAPPID());
			jo.put("CHANNEL_ID", this.getCHANNEL_ID());
			jo.put("PLATFORM_ID", this.getPLATFORM_ID());
			jo.put("imei", this.getImei());
			jo.put("phoneType", android.os.Build.MODEL);
			jo.put("androidVersion", android.os.Build.VERSION.RELEASE);
			jo.put("SIGN", this.getSIGN());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * Every action yields the same three-field string here; SdkUserInfo overrides this to add
	 * action-specific fields.
	 */
	public String toString(String action) {
		String base;
		base = "APPID=" + this.getAPPID() + "CHANNEL_ID=" + this.getCHANNEL_ID() + "PLATFORM_ID=" + this.getPLATFORM_ID();
		Utils.showLog(Utils.DEBUG,"GoGameSDK", "base=" + base);
		return base;
	}
}
