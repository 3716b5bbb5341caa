/*
 * Holds an AES key and IV by reference, without copying. ivSize tells the cipher how many leading
 * IV bytes to use.
 */
package cn.uc.gamesdk.network.security.spec;

import java.security.spec.KeySpec;

/**
 * AES密钥与IV, IV取前ivSize字节
 */
public class AesKeySpec implements KeySpec {
	private final byte[] key;
	private final byte[] iv;
	private final int ivSize;

	public AesKeySpec(byte[] key, byte[] iv, int ivSize) {
		this.key = key;
		this.iv = iv;
		this.ivSize = ivSize;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}

	public int getIvSize() {
		return ivSize;
	}
}
