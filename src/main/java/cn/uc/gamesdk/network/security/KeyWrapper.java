/*
 * Encrypts a small payload with an RSA public key rebuilt from the X.509 bytes of a
 * SessionKeySpec, using PKCS#1 v1.5 padding.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.SessionKeySpec;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用会话密钥(RSA公钥, X.509编码)加密AES密钥与IV
 */
public class KeyWrapper {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public byte[] encrypt(byte[] data, SessionKeySpec sessionKey) throws Exception {
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(sessionKey.getKeyBytes()));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// This is a single doFinal, so the data must fit in one RSA block: the key size in bytes
		// minus 11 with this padding.
		return cipher.doFinal(data);
	}
}
