/*
 * Decodes a Base64 string using Android's DEFAULT flags and reads the resulting bytes as UTF-8
 * text.
 */
package cn.welleno.sdk.gosdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

	/**
	 * 解码服务器下发的Base64订单信息
	 */
	public static String decodeStringToString(String str) {
		return new String(Base64.decode(str, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
