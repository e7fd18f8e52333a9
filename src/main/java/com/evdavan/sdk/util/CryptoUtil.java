package com.evdavan.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts login credentials with AES (ECB, PKCS5 padding) under a 16-character key. */
public final class CryptoUtil {
	public static byte[] encrypt(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return cipher.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
