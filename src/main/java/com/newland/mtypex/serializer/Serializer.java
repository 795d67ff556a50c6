/*
 * Turns one field value into bytes and back from a slice of a buffer.
 */
package com.newland.mtypex.serializer;

/**
 * 协议字段序列化器
 */
public interface Serializer {
	byte[] serialize(Object obj) throws Exception;

	Object deserialize(byte[] rawData, int offset, int len) throws Exception;
}
