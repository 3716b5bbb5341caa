/*
 * Holds the built-in session key used to wrap per-request keys. When the singleton is built, it
 * picks one of two embedded strings depending on DebugFlag, Base64-decodes it, gunzips it and
 * expects text of the form version|base64Key. Exceptions are logged, leaving the version at 0 and
 * the key bytes null.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.log.ShellLog;
import cn.uc.gamesdk.network.params.DebugFlag;
import cn.uc.gamesdk.util.Base64Util;
import cn.uc.gamesdk.util.GzipUtil;

public class KeyStore {
	private static final String TAG = KeyStore.class.getSimpleName();
	private static final String ENCODED_KEY_A =
			"H4sIAAAAAAAAAAXB3Q6CIBgA0AfywtGM5YUXn4JNsJLIpt1JFEkL1++3tR6+c8hvVSIy1Qs5HarL57gGxfNcAdMIqEHkIH3oUnY1idvvZo3pXKrqptW3aaOClY8hwfMS34bQbfz19l4LxybKxufpxRI7VhgT561uIxoKPowymg9pGS8KQA6gsuwPUetwNIIAAAA=";
	private static final String ENCODED_KEY_B =
			"H4sIAAAAAAAAAAXB0Q6CIBQA0E9q2Wj24MO9IirOklEmvIkPKtbMHFJbH985+1/JvKdC8WLW+bB1ZxAJogAqPXgJHKHI76ztGb6H7WvjTcqmcrUhmnTjZC9pbV121e2NZ+qzKo9BoY/jhM2C5YvqihwCM5c9EW5ZjA3F43kK3U6vMfgEQETRH6v6l4qCAAAA";
	private static KeyStore INSTANCE = new KeyStore();

	public static final KeyStore getInstance() {
		return INSTANCE;
	}

	private int keyVersion;
	private byte[] keyBytes;

	private KeyStore() {
		loadKey();
	}

	private void loadKey() {
		String encodedKey = selectEncodedKey();
		try {
			byte[] encoded = GzipUtil.decompress(Base64Util.decode(encodedKey));
			String[] info = new String(encoded).split("\\|");
			// Anything other than exactly two parts leaves both fields at their defaults without
			// logging.
			if (2 == info.length) {
				keyVersion = Integer.parseInt(info[0]);
				// The second part is Base64 again and decodes to the raw key bytes.
				keyBytes = Base64Util.decodeBytes(info[1].getBytes());
			}
		} catch (Exception e) {
			ShellLog.logError(TAG, "load", "load key exception", e);
		}
	}

	private static String selectEncodedKey() {
		// Read only once, when the singleton is constructed.
		if (DebugFlag.INSTANCE.isEnabled()) {
			return ENCODED_KEY_B;
		} else {
			return ENCODED_KEY_A;
		}
	}

	public int getKeyVersion() {
		return keyVersion;
	}

	public byte[] getKeyBytes() {
		return keyBytes;
	}
}
