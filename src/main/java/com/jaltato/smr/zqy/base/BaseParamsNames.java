package com.jaltato.smr.zqy.base;

/**
 * Handler names and result strings shared with the page's JavaScript. Changing a value breaks the
 * matching call on the page side.
 */
public class BaseParamsNames {
	/** 用户信息 */
	public final static String KEY_USER_INFO = "UserInfo";
	/**
	 * 登录
	 */
	public static final String APP_API_LOGIN_ACTION = "Login";

	/**
	 * 注销方法
	 */
	public static final String APP_API_LOGOUT_ACTION = "Logout";
	/**
	 * 支付
	 */
	public static final String APP_API_PAY_ACTION = "Pay";
	/**
	 * 游戏角色数据提交
	 */
	public static final String APP_API_SUBMIT_ACTION = "SubmitRoleData";
	/**
	 * GoGame SDK失败
	 */
	public static final String FILETURE = "fail";
	/**
	 * GoGame SDK成功
	 */
	public static final String SUCCESS = "success";
	/**
	 * GoGame SDK支付中
	 */
	public static final String PAYING = "paying";
	/**
	 * 游戏登出，切换帐号
	 */
	public static final String APP_API_LOGINOUT_ACTION = "LoginOut";
	/**
	 * APP 调用 JS 的回调方法
	 */
	public static final String APP_API_CALLBACK = "CallBack";
}
