/*
 * Encrypts HTTP bodies with a fresh AES key and IV per request, applied through ContentCipher.
 * KeyWrapper encrypts that key and IV under the built-in session key from KeyStore. The three
 * parts are Base64 encoded and sent as JSON along with the session key version. Replies arrive as
 * a JSON header whose d field holds Base64 ciphertext. decrypt takes its key spec from the caller,
 * not from the reply. Callers reach the single shared instance through getInstance.
 */
package cn.uc.gamesdk.network.security;

import android.text.TextUtils;

import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.network.security.spec.AesKeySpec;
import cn.uc.gamesdk.network.security.spec.SessionKeySpec;
import cn.uc.gamesdk.util.Base64Util;
import cn.uc.gamesdk.util.JsonUtil;

import java.security.spec.KeySpec;

import org.json.JSONObject;

public class HttpSecurity implements Security {
	private static final String TAG = "HttpSecurity";
	
	private static final HttpSecurity INSTANCE = new HttpSecurity();
	
	private AesKeyGenerator aesKeyGenerator = new AesKeyGenerator();
	private ContentCipher contentCipher = new ContentCipher();
	private KeyWrapper keyWrapper = new KeyWrapper();
	/**
	 * Read once when INSTANCE is created; if KeyStore could not load its key, the version is 0 and
	 * the bytes are null.
	 */
	private SessionKeySpec sessionKey =
		new SessionKeySpec(KeyStore.getInstance().getKeyVersion(), KeyStore.getInstance().getKeyBytes());
	
	private HttpSecurity() {
	}
	
	/**
	 * Serialises to JSON under the short keys v, k, d and i.
	 */
	private static class EncryptedPayload extends Params {
		/**
		 * 密钥版本
		 */
		@Key("v")
		int version;
		
		/**
		 * 密钥
		 */
		@Key("k")
		String key;

		/**
		 * 数据
		 */
		@Key("d")
		String data;
		
		/**
		 * 向量
		 */
		@Key("i")
		String iv;
		
		@Override
		public String toString() {
			return toJsonObject().toString();
		}
		
	}
	
	private static class CipherHeader extends Params {
		@Key("c")
		int code = -1;
		
		@Key("d")
		String data = "";
		
		/**
		 * Empty text, text JsonUtil cannot parse, or JSON without c leave code at -1, so isValid
		 * returns false; a missing d becomes "".
		 */
		public CipherHeader(String data) {
			if (!TextUtils.isEmpty(data)) {
				JSONObject json = JsonUtil.parse(data);
				if (json != null) {
					code = json.optInt("c", -1);
					this.data = json.optString("d", "");
				}
			}
		}
		
		public CipherHeader(byte[] data) {
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			this(new String(data));
		}
		
		public boolean isValid() {
			return code != -1;
		}
	}
	
	public static final HttpSecurity getInstance() {
		return INSTANCE;
	}
	
	private String encryptKeyPart(AesKeySpec keySpec) throws Exception {
		byte[] keyBytes = keySpec.getKey();
		byte[] encrypted = keyWrapper.encrypt(keyBytes, sessionKey);
		return Base64Util.encode(encrypted);
	}
	
	private String encryptIvPart(AesKeySpec keySpec) throws Exception {
		byte[] ivBytes = keySpec.getIv();
		byte[] encrypted = keyWrapper.encrypt(ivBytes, sessionKey);
		return Base64Util.encode(encrypted);
	}

	private String encryptBody(byte[] data, AesKeySpec keySpec) throws Exception {
		byte[] encrypted = contentCipher.encrypt(data, keySpec);
		return Base64Util.encode(encrypted);
	}
	
	public AesKeySpec newKeySpec() {
		return aesKeyGenerator.nextKeySpec();
	}
	
	@Override
	public byte[] decrypt(byte[] data, KeySpec keySpec) throws Exception {
		// The header must parse with a c field before its d field is Base64 decoded and
		// deciphered.
		CipherHeader header = new CipherHeader(data);
		if (!header.isValid()) {
			throw new SecurityException("HttpSecurity 解密失败");
		}
		
		return contentCipher.decrypt(Base64Util.decode(header.data), keySpec);
	}
	
	@Override
	public byte[] encrypt(byte[] data, KeySpec keySpec) throws Exception {
		if (keySpec instanceof AesKeySpec) {
			AesKeySpec aesKeySpec = (AesKeySpec) keySpec;
			// The key, body and IV are each encoded separately, and the key and IV are both
			// wrapped with sessionKey.
			String encryptedKey = encryptKeyPart(aesKeySpec);
			String encryptedData = encryptBody(data, aesKeySpec);
			String encryptedIv = encryptIvPart(aesKeySpec);
			
			EncryptedPayload ep = new EncryptedPayload();
			ep.data = encryptedData;
			ep.key = encryptedKey;
			ep.iv = encryptedIv;
			ep.version = sessionKey.getVersion();
			
			return ep.toString().getBytes();
		}
		
		// Any key spec that is not an AesKeySpec, including null, ends here.
		throw new SecurityException("加密失败，keyspec错误");
	}
	
}
