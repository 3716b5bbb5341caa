/*
 * Produces fresh AES keys, each paired with a random IV, for encrypting request bodies. The
 * constructor fixes the key size and IV length and initialises a KeyGenerator with a shared
 * SecureRandom. Each nextKeySpec call then draws one key and one IV. Any failure during setup is
 * rethrown as IllegalStateException.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AesKeyGenerator {
	public static final String ALGORITHM = "AES";
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	
	private static final int DEFAULT_KEY_SIZE = 128;
	
	private SecureRandom random;
	private KeyGenerator keyGenerator;
	private int keySize;
	private int ivSize;
	
	public AesKeyGenerator() {
		this(DEFAULT_KEY_SIZE);
	}
	
	public AesKeyGenerator(int keySize) {
		this.keySize = keySize;
		// IV length in bytes is keySize / 8, so the default of 128 bits gives 16 bytes.
		this.ivSize = this.keySize / 8;
		
		try {
			random = new SecureRandom();
			keyGenerator = KeyGenerator.getInstance(ALGORITHM);
			keyGenerator.init(this.keySize, random);
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}
	
	/**
	 * 生成密钥与IV
	 */
	public AesKeySpec nextKeySpec() {
		// The generator and the random source are shared fields, so the instance lock keeps
		// concurrent calls from interleaving on them.
		synchronized (this) {
			byte[] iv = new byte[ivSize];
			random.nextBytes(iv);
			SecretKey secretKey = keyGenerator.generateKey();
			return new AesKeySpec(secretKey.getEncoded(), iv, ivSize);
		}
	}
	
}
