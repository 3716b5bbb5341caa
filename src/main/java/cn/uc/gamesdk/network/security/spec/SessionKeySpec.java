/*
 * Pairs a version number with encoded key bytes. KeyWrapper reads those bytes as an X.509 RSA
 * public key.
 */
package cn.uc.gamesdk.network.security.spec;

import java.security.spec.KeySpec;

/**
 * 会话密钥: 版本号与密钥数据
 */
public class SessionKeySpec implements KeySpec {
	private final int version;
	private final byte[] keyBytes;

	public SessionKeySpec(int version, byte[] keyBytes) {
		this.version = version;
		this.keyBytes = keyBytes;
	}

	public int getVersion() {
		return version;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}
}
