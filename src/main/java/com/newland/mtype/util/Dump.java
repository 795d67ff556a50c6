/*
 * Formats bytes as hexadecimal text by delegating to ISOUtils.hexString.
 */
package com.newland.mtype.util;

/**
 * 十六进制打印
 */
public class Dump {
	public static String getHexDump(byte[] b) { return ISOUtils.hexString(b); }
}
