/*
 * Wraps SharedPreferences to store and read string values. save and get always use the fixed file
 * COMMON_FILE. getSysShare, saveSysMap and the user-info pair take the file name from the caller.
 * Every write uses commit, so it finishes synchronously on the calling thread, and its result is
 * ignored.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.sdk.gosdk.bean.UserInfoBean;

public class SPUtil {

	public final static String COMMON_FILE = "temp";
	public final static String ACCOUNT = "Account"; // 最后一次访问的账号
	public final static String IKACCOUNT = "IKAccount"; // IK账号
	public final static String LOGINTIME = "LoginTime"; // 最后一次访问的账号登录时间


	public static void save(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}


	public static String get(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				COMMON_FILE, Context.MODE_PRIVATE);

		// Returns null when the key has never been saved.
		return preferences.getString(key, null);
	}


	/**
	 * SP 文件
	 * 
	 * @param ctx
	 * @param name
	 * @return
	 */
	public static SharedPreferences getSysShare(Context ctx, String name) {
		return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * SP 文件保存
	 * 
	 * @param ctx
	 * @param name
	 * @param key
	 * @param value
	 */
	public static void saveSysMap(Context ctx, String name, String key,
			String value) {
		SharedPreferences sharedPreferences = getSysShare(ctx, name);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	
	/**
	 * Writes four fields under fixed keys, and getUserInfo must read back with the same keys.
	 */
	public static void saveUserInfo(Context ctx, UserInfoBean mUserInfo, String name) {
		SharedPreferences sharedPreferences = getSysShare(ctx, name);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("account", mUserInfo.getAccount());
		editor.putString("password", mUserInfo.getPassword());
		editor.putString("userid", mUserInfo.getUserId());
		editor.putString("loginTime", mUserInfo.getLoginTime());
		editor.commit();
	}
	
	
	public static UserInfoBean getUserInfo(Context ctx, String name) {
		SharedPreferences sharedPreferences = getSysShare(ctx, name);
		String account = sharedPreferences.getString("account", null);
		// Password and loginTime default to an empty string, while account and userid default to
		// null because they decide whether a stored user exists.
		String password = sharedPreferences.getString("password", "");
		String userId = sharedPreferences.getString("userid", null);
		String loginTime = sharedPreferences.getString("loginTime", "");
		// A file that holds an account but no userid, for example, yields null rather than a
		// partial UserInfoBean.
		if(account != null && userId != null){
			return new UserInfoBean(userId,account,password,loginTime);
		}
		return null;
	}

}
