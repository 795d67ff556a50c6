/*
 * Two-byte big-endian integers, written truncated to 16 bits and read back unsigned.
 */
package com.newland.me.codec;

import com.newland.mtypex.serializer.Serializer;

import java.nio.ByteBuffer;

/**
 * 整数，2字节大端
 */
public class ShortIntCodec implements Serializer {
	@Override
	public byte[] serialize(Object obj) throws Exception { return ByteBuffer.allocate(2).putShort((short) (int) (Integer) obj).array(); }

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception { return ByteBuffer.wrap(rawData, offset, len).getShort() & 0xffff; }
}
