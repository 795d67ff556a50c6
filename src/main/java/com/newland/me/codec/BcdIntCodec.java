/*
 * Converts an Integer to four BCD bytes and back by reading the bytes as hex digits and parsing
 * them as decimal.
 */
package com.newland.me.codec;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

/**
 * 整数与4字节BCD码
 */
public class BcdIntCodec implements Serializer {
	@Override
	public byte[] serialize(Object obj) throws Exception { return ISOUtils.intToBCD((Integer) obj, 8, true); }

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception {
		byte[] data = new byte[len];
		System.arraycopy(rawData, offset, data, 0, len);
		// Bytes 00 00 12 34 give "00001234" and then 1234. A nibble above 9 makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(ISOUtils.hexString(data));
	}
}
