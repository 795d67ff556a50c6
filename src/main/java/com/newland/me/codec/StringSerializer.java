/*
 * Turns String fields into bytes and back using the platform default charset on both sides, so
 * text only round-trips when both ends agree on that encoding.
 */
package com.newland.me.codec;

import com.newland.mtypex.serializer.Serializer;

/**
 * 字符串序列化器
 *  <pre>
 *  用法：
 *   {@code @}ProtocolField(description="test",index=2,maxLength=32,serializer=StringSerializer.class)
 *   String message ;
 *   </pre>
 *
 */
public class StringSerializer implements Serializer {

	@Override
	public byte[] serialize(Object obj) throws Exception {
		if (obj instanceof String) {
			return ((String) obj).getBytes();
		} else {
			// Any value that is not a String is refused here, so this serializer cannot be put on
			// numeric or byte[] fields.
			throw new IllegalArgumentException("StringSerializer not support type:" + obj.getClass());
		}
	}

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception {
		byte[] data = new byte[len];
		// Only this field's len bytes are copied out before decoding, so neighbouring fields in
		// the frame never end up in the string.
		System.arraycopy(rawData, offset, data, 0, len);
		return new String(data);
	}
}
