/*
 * Counts as 4-byte big-endian integers using ByteBuffer's default byte order.
 */
package com.newland.me.codec;

import com.newland.mtypex.serializer.Serializer;

import java.nio.ByteBuffer;

/**
 * 计数，4字节大端整数
 */
public class CountCodec implements Serializer {
	@Override
	public byte[] serialize(Object obj) throws Exception { return ByteBuffer.allocate(4).putInt((Integer) obj).array(); }

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception { return ByteBuffer.wrap(rawData, offset, len).getInt(); }
}
