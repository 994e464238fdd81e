/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex; on any exception it prints
 * the trace and hands the input back unchanged.
 */
package com.lanvaria.qushixi.util;

import java.security.MessageDigest;

/**
 * 字符串加密工具类
 */
public class EncryptStringUtil {

	/**
	 * 得到字符串的MD5值（32位小写十六进制）
	 * 
	 * @param str 原字符串
	 * @return MD5字符串
	 */
	public static String getMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder result = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as
				// ff.
				result.append(String.format("%02x", b & 0xff));
			}
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// A null str makes getBytes throw NullPointerException, which lands here too, so null
			// in gives null out after a stack trace.
			return str;
		}
	}
}
