/*
 * Encrypts and decrypts request and response bodies with AES. Both directions share one path:
 * check the key spec, build the cipher with the transformation and algorithm named in
 * AesKeyGenerator, then run a single doFinal.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求/应答内容的AES加解密
 */
public class ContentCipher {
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, keySpec);
	}

	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, keySpec);
	}

	private byte[] doFinal(int mode, byte[] data, KeySpec keySpec) throws Exception {
		// Any spec other than AesKeySpec, including null, is rejected before a cipher is created.
		if (!(keySpec instanceof AesKeySpec)) {
			throw new SecurityException("keyspec错误");
		}
		AesKeySpec spec = (AesKeySpec) keySpec;
		Cipher cipher = Cipher.getInstance(AesKeyGenerator.TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(spec.getKey(), AesKeyGenerator.ALGORITHM),
				new IvParameterSpec(spec.getIv(), 0, spec.getIvSize()));
		return cipher.doFinal(data);
	}
}
