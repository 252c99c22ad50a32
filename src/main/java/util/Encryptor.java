package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Password digest: lowercase hex MD5 of the UTF-8 text, which is what the server stores.
 */
public class Encryptor {

	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
