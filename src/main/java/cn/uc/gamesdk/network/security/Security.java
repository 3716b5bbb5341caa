/*
 * Contract for encrypting and decrypting byte payloads under a caller-supplied KeySpec.
 */
package cn.uc.gamesdk.network.security;

import java.security.spec.KeySpec;

/**
 * 请求/应答的加解密
 */
public interface Security {
	byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception;

	byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception;
}
