/*
 * Hex and BCD conversions built on CryptoUtil's hex helpers.
 */
package com.newland.mtype.util;

import com.newland.me.crypto.CryptoUtil;

/**
 * 编码工具
 */
public class ISOUtils {
	public static byte[] hex2byte(String s) { return CryptoUtil.hexToBytes(s); }
	public static String hexString(byte[] b) { return CryptoUtil.toHexString(b); }

	/**
	 * 整数转BCD，digits为数字位数，位数为奇数时padLeft决定在左侧还是右侧补0
	 */
	public static byte[] intToBCD(int value, int digits, boolean padLeft) {
		String s = String.format("%0" + digits + "d", value);
		// Hex decoding needs an even digit count: 123 with 3 digits gives "123", padded to "0123"
		// (bytes 01 23) or "1230" (bytes 12 30).
		if (s.length() % 2 != 0) {
			s = padLeft ? "0" + s : s + "0";
		}
		return hex2byte(s);
	}
}
