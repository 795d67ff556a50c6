/*
 * Passes byte arrays through unchanged on write and copies the requested range on read.
 */
package com.newland.me.codec;

import com.newland.mtypex.serializer.Serializer;

import java.util.Arrays;

/**
 * 字节数组原样序列化
 */
public class BytesCodec implements Serializer {
	@Override
	public byte[] serialize(Object obj) throws Exception { return (byte[]) obj; }

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception { return Arrays.copyOfRange(rawData, offset, offset + len); }
}
