/*
 * Builds the SDK's settings object from the app's GO_CHANNEL_ID value and an optional Properties
 * object. initConfigBean is the entry point. It requires a non-empty channel code. It then either
 * keeps only the two Go credentials passed in, when there are no properties, or reads each key and
 * passes appid, appkey, AppSecret, goAppid and goAppKey through DecryptUtil.decrypt. If reading
 * fails with anything other than a NumberFormatException, defaultConfig reloads the raw,
 * undecrypted values instead. The debug flag is static and shared by every instance, and a
 * matching debug key also switches on GoGameSDK's debug log.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.util.Log;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.gosdk.util.DecryptUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import java.util.Properties;

public class ConfigInfo {
	/** 调用IGoGame,或IOtherGame接口的类型 */
	private int usesdk 						= 1;
	/**
	 * Filled after DecryptUtil.decrypt on the normal path, left null without properties, and
	 * stored undecrypted by defaultConfig.
	 */
	private String appid;
	private String appkey;
	private String AppSecret;
	/**
	 * Taken from the properties when the key is present, otherwise from the goId argument of
	 * initConfigBean.
	 */
	private String goAppid;
	private String goAppKey;
	/**
	 * Always read from the app's GO_CHANNEL_ID setting, never from the properties.
	 */
	private String channelId;
	/** 游戏名称 */
	private String gameName;
	/** 商户号 */
	private String merchantId;
	/** 服务器序号 */
	private String serverSeqNum;
	/** 渠道的CP_ID */  
	private String cpId;
	/** 渠道的GAME_ID */  
	private String gameId;
	/** 是否横屏显示 */
	private boolean isLand;
	/** 货币名称 */
	private String currencyName;
	/** 充值比例 */
	private float currencyRate;
	/** 配置支持的产品 */
	private String products;
	/** 支付接口选择参数 */
	private String ysdkPayMethod ="callBuyGoods";
	/** 是否开启日志调试输出 */
	private static boolean isDebug= true;
	private static String TAG = "GoGameSDK";

	/** 游戏私钥，用于计算签名 */
	private String gameAppKey;
	
	public ConfigInfo(){
	}

	/**
	 * Returns null only when the channel code is empty. Otherwise the instance comes back even
	 * after a caught exception, with fields set before the failure filled and later ones at their
	 * defaults. Example: with CurrencyRate=abc, parseFloat throws after currencyName is set. The
	 * NumberFormatException is only logged, so isLand, products, ysdkPayMethod and gameAppKey stay
	 * false, null, callBuyGoods and null.
	 */
	public static ConfigInfo initConfigBean(Context context, Properties p,String goId,String goKey) {
		ConfigInfo info = new ConfigInfo();
		try {
			String channelCode = Utils.getChannelCode(context, "GO_CHANNEL_ID");
			// An empty code stops here with a null result, so callers must handle a null config.
			if(channelCode.equals("")){
				Log.e(TAG,"ConfigInfo||GO_CHANNEL_ID读取错误!请在主配置文件中正确配置GO_CHANNEL_ID，否则将导致签名错误");
				return null;
			}
			info.setChannelId(channelCode);
			// Without properties only the channel and the two Go credentials are set. isLand
			// therefore stays false, whereas an absent isLand key in a properties file means true.
			if (p == null) {
				info.setUsesdk(1);
				info.setGoAppid(goId);
				info.setGoAppKey(goKey);
				
			} else {
				Utils.showLog(Utils.DEBUG,TAG, "get sdk.properties Success");
				// An absent usesdk becomes 1; a non-integer value throws NumberFormatException and
				// ends reading at this line.
				info.setUsesdk(Integer.parseInt(p.getProperty("usesdk") == null ? "1" : p.getProperty("usesdk")));
				info.setAppid(p.getProperty("appid") == null ? "" : DecryptUtil.decrypt(p.getProperty("appid")));
				info.setAppkey(p.getProperty("appkey") == null ? "" : DecryptUtil.decrypt(p.getProperty("appkey")));
				info.setAppSecret(p.getProperty("AppSecret") == null ? "" : DecryptUtil.decrypt(p.getProperty("AppSecret")));
				// gameName is stored exactly as read, so it may be null.
				info.setGameName(p.getProperty("gameName"));
				info.setGoAppid(p.getProperty("goAppid") == null ? goId : DecryptUtil.decrypt(p.getProperty("goAppid")));
				info.setGoAppKey(p.getProperty("goAppKey") == null ? goKey : DecryptUtil.decrypt(p.getProperty("goAppKey")));
				info.setMerchantId(p.getProperty("merchantId") == null ? "" : p.getProperty("merchantId"));
				info.setServerSeqNum(p.getProperty("serverSeqNum") == null ? "" : p.getProperty("serverSeqNum"));
				info.setCpId(p.getProperty("cpId") == null ? "" : p.getProperty("cpId"));
				info.setGameId(p.getProperty("gameId") == null ? "" : p.getProperty("gameId"));
				info.setCurrencyName(p.getProperty("CurrencyName") == null ? "" : p.getProperty("CurrencyName"));
				// A missing rate becomes 0.0; text that is not a number ends reading through
				// NumberFormatException.
				info.setCurrencyRate(Float.parseFloat(p.getProperty("CurrencyRate") == null ? "0.0" : p.getProperty("CurrencyRate")));
				// A missing key means landscape; any present value other than true (case ignored)
				// gives false.
				info.setLand(p.getProperty("isLand") == null ? true : Boolean.valueOf(p.getProperty("isLand")).booleanValue());
				info.setProducts(p.getProperty("products") == null ? "" : p.getProperty("products"));
				String debugType = p.getProperty("debug") == null ? "" : p.getProperty("debug");
				// Only the exact value gogamedebug has an effect; any other value leaves both
				// debug flags unchanged.
				if(debugType.equals("gogamedebug")){
					GoGameSDK.setDebugLog(true);
					isDebug = true;
				}
				info.setYsdkPayMethod(p.getProperty("ysdkPayMethod")==null?"callBuyGoods":p.getProperty("ysdkPayMethod"));
				info.setGameAppKey(p.getProperty("gameAppKey")==null?"":p.getProperty("gameAppKey"));
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getMessage());
		} catch (Exception e){
			defaultConfig(info,p,goId,goKey);
			Log.e(TAG, e.getMessage());
		}
		Utils.showLog(Utils.DEBUG,TAG, "sdk.properties value:" + info.toString());
		return info;
	}
		
	/**
	 * Uses the same defaults as initConfigBean but never sets cpId, gameId, the currency fields or
	 * isLand, so those keep whatever the failed attempt stored. It needs a non-null Properties
	 * object.
	 */
	public static void defaultConfig(ConfigInfo info, Properties p, String defaultGoAppid,
			String defaultGoAppKey) {
		Utils.showLog(Utils.DEBUG,TAG, "get sdk.properties defaultConfig Success");
		// Nothing here catches a NumberFormatException, so a non-integer usesdk propagates out of
		// initConfigBean's catch block to its caller.
		info.setUsesdk(Integer.parseInt(p.getProperty("usesdk") == null ? "1" : p.getProperty("usesdk")));
		info.setAppid(p.getProperty("appid") == null ? "" : p.getProperty("appid"));
		info.setAppkey(p.getProperty("appkey") == null ? "" : p.getProperty("appkey"));
		info.setAppSecret(p.getProperty("AppSecret") == null ? "" : p.getProperty("AppSecret"));
		info.setGameName(p.getProperty("gameName"));
		info.setGoAppid(p.getProperty("goAppid") == null ? defaultGoAppid : p.getProperty("goAppid"));
		info.setGoAppKey(p.getProperty("goAppKey") == null ? defaultGoAppKey : p.getProperty("goAppKey"));
		info.setMerchantId(p.getProperty("merchantId") == null ? "" : p.getProperty("merchantId"));
		info.setServerSeqNum(p.getProperty("serverSeqNum") == null ? "" : p.getProperty("serverSeqNum"));
		info.setProducts(p.getProperty("products") == null ? "" : p.getProperty("products"));
		String debugType = p.getProperty("debug") == null ? "" : p.getProperty("debug");
		if(debugType.equals("gogamedebug")){
			GoGameSDK.setDebugLog(true);
			isDebug = true;
		}
		info.setYsdkPayMethod(p.getProperty("ysdkPayMethod")==null?"callBuyGoods":p.getProperty("ysdkPayMethod"));
		info.setGameAppKey(p.getProperty("gameAppKey")==null?"":p.getProperty("gameAppKey"));
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		ConfigInfo.isDebug = isDebug;
	}

	public String getAppSecret() {
		return AppSecret;
	}

	public String getAppid() {
		return appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getCpId() {
		return cpId;
	}

	public String getCurrencyName() {
		return this.currencyName;
	}
  
	public float getCurrencyRate() {
		return this.currencyRate;
	}
  
	 public String getGameAppKey() {
		return gameAppKey;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getGoAppKey() {
		return goAppKey;
	}

	public String getGoAppid() {
		return goAppid;
	}

	public String getMerchantId() {
		return merchantId;
	}
	
	public String getProducts() {
		return products;
	}

	public String getServerSeqNum() {
		return serverSeqNum;
	}

	public int getUsesdk() {
		return usesdk;
	}

	public boolean isLand() {
		return this.isLand;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	
	public void setCurrencyRate(float currencyRate){
		this.currencyRate = currencyRate;
	}
	public void setGameAppKey(String gameAppKey) {
		this.gameAppKey = gameAppKey;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setGoAppKey(String goAppKey) {
		this.goAppKey = goAppKey;
	}

	public void setGoAppid(String goAppid) {
		this.goAppid = goAppid;
	}

	public void setLand(boolean isLand) {
	    this.isLand = isLand;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	
	public void setProducts(String products) {
		this.products = products;
	}

	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}

	public String getYsdkPayMethod() {
		return ysdkPayMethod;
	}

	public void setYsdkPayMethod(String ysdkPayMethod) {
		this.ysdkPayMethod = ysdkPayMethod;
	}
	
	/**
	 * appkey, AppSecret and goAppKey print as *** when set and as null when not; gameAppKey and
	 * ysdkPayMethod are left out entirely.
	 */
	@Override
	public String toString() {
		// 密钥类字段不输出明文
		return "ConfigInfo [usesdk=" + usesdk + ", appid=" + appid
				+ ", appkey=" + (appkey == null ? null : "***")
				+ ", AppSecret=" + (AppSecret == null ? null : "***")
				+ ", goAppid=" + goAppid
				+ ", goAppKey=" + (goAppKey == null ? null : "***")
				+ ", channelId=" + channelId + ", gameName=" + gameName
				+ ", merchantId=" + merchantId + ", serverSeqNum="
				+ serverSeqNum + ", cpId=" + cpId + ", gameId=" + gameId
				+ ", isLand=" + isLand + ", currencyName=" + currencyName
				+ ", currencyRate=" + currencyRate + ", products=" + products
				+ "]";
	}
	
}
