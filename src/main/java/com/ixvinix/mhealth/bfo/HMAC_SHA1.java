package com.ixvinix.mhealth.bfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a text under a key, as OAuth 1.0 signs its base string.
 */
public class HMAC_SHA1 {
	public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(encryptKey.getBytes("UTF-8"), "HmacSHA1"));
		return mac.doFinal(encryptText.getBytes("UTF-8"));
	}
}
