package com.quabelia.multinet.core;

import java.security.MessageDigest;

/**
 * Stand-in for the online SDK's utilities: the MD5 hex string the project asks for.
 */
public class MNUtils {
	public static String stringGetMD5String(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
