/*
 * Gives the same MD5 hex as CryptogramUtil.encryptMD5, but a missing algorithm is thrown to the
 * caller instead of returning an empty string.
 */
package com.sdk.tencent.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class DigestUtil {

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits. UrlSigner turns the exception into a
	 * null signature.
	 */
	public static String digest(String str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// Charset.forName avoids the checked encoding exception, leaving only
		// NoSuchAlgorithmException to declare.
		byte[] bytes = md.digest(str.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
