/*
 * Holds a single decrypt method that throws UnsupportedOperationException for every input,
 * including null and empty strings.
 */
package cn.welleno.sdk.gosdk.util;

/**
 * sdk.properties中的加密配置不在本工程中解密: decrypt总是抛出异常,
 * ConfigInfo.initConfigBean因此改用defaultConfig读取明文配置。
 */
public class DecryptUtil {

	public static String decrypt(String str) {
		throw new UnsupportedOperationException("encrypted settings are not supported, write sdk.properties in plain text");
	}
}
