/*
 * Static helpers that share no state. Logging reads ConfigInfo.isDebug on every call, and
 * getPhoneCode chains getIMEI into getMD5. The manifest and asset readers turn missing data into
 * an empty string or null instead of throwing, so callers test for those values rather than catch
 * exceptions.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.sdk.common.ConfigInfo;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.regex.Pattern;

public class Utils {
	public static final int DEBUG = 1;
	/**
	 * showLog prints only this level unconditionally; every other value, not just DEBUG, is
	 * treated as debug output.
	 */
	public static final int ERROE = 2;

	/**
	 * SDK日志: 错误总是输出, 调试信息在开启调试日志(GoGameSDK.setDebugLog)时输出
	 */
	public static void showLog(int level, String tag, String msg) {
		if (level == ERROE) {
			Log.e(tag, msg);
		} else if (ConfigInfo.isDebug()) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 含账号等隐私数据的日志, 只在开启调试日志时输出
	 */
	public static void showPriLog(int level, String tag, String msg) {
		// This check also holds back error-level messages, which showLog on its own would always
		// print.
		if (ConfigInfo.isDebug()) {
			showLog(level, tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 签名用的32位小写十六进制MD5
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a signed byte to 0–255 (for example -1 becomes 255, printed as
				// ff). Each byte gives two digits, so the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present in Java, so the checked exceptions are rethrown
			// unchecked. A null str also lands here, as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, for example on devices without telephony; null is
			// turned into an empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			showLog(ERROE, "GoGameSDK", "no READ_PHONE_STATE permission");
			return "";
		}
	}

	/**
	 * 本机标识码(phone_md5_code): IMEI与ANDROID_ID的MD5
	 */
	public static String getPhoneCode(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// With an empty IMEI the hash covers only ANDROID_ID. A null ANDROID_ID is concatenated as
		// the text "null".
		return getMD5(getIMEI(context) + androidId);
	}

	public static boolean isLand(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean checkEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isChinese(String str) {
		// find succeeds if any single character lies in U+4E00–U+9FA5, so "abc中" gives true and
		// "abc" gives false.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/**
	 * 读取AndroidManifest中application的meta-data, 没有时返回""
	 */
	public static String getChannelCode(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// get accepts any stored type; numeric meta-data values come back as their decimal
			// text through String.valueOf.
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 读取assets中的配置文件, 没有时返回null
	 */
	public static Properties getProperties(Context context, String file) {
		try {
			InputStream in = context.getAssets().open(file);
			Properties p = new Properties();
			p.load(in);
			in.close();
			return p;
		} catch (Exception e) {
			showLog(ERROE, "GoGameSDK", "read " + file + " fail:" + e.getMessage());
			// Every failure, including a missing file, is logged at error level and reported as
			// null, so callers must check the result.
			return null;
		}
	}
}
