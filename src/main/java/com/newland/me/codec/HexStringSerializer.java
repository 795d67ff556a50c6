/*
 * Converts a hex-text String into raw bytes when writing a field, and turns a slice of a received
 * frame back into hex text when reading. Any field that names this class as its serializer uses
 * it.
 */
package com.newland.me.codec;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.serializer.Serializer;

/**
 * 字符串转hex byte数组的序列化器
 *  <pre>
 *  用法：
 *   {@code @}ProtocolField(description="",index=1,maxLength=16,serializer=HexStringSerializer.class)
 *   String data ;
 *   </pre>
 *
 */
public class HexStringSerializer implements Serializer {
	@Override
	public byte[] serialize(Object obj) throws Exception {
		if (obj instanceof String) {
			// Only String values are accepted; any other type is rejected with
			// IllegalArgumentException naming its class.
			return ISOUtils.hex2byte(obj.toString());
		} else {
			throw new IllegalArgumentException("HexStringSerializer not support type:" + obj.getClass());
		}
	}

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception {
		byte[] data = new byte[len];
		// Copies exactly len bytes from offset so that only this field's slice of the frame is
		// converted; a range past the end of rawData makes System.arraycopy throw.
		System.arraycopy(rawData, offset, data, 0, len);
		return ISOUtils.hexString(data);
	}
}
