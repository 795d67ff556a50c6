/*
 * Serializer that writes an enum constant as the byte row at its ordinal and reads bytes back by
 * searching for an equal row.
 */
package com.newland.mtypex.serializer;

import java.util.Arrays;

/**
 * 枚举映射：序号为i的枚举常量写作table[i]
 */
public class EnumMapping implements Serializer {
	private final Class<? extends Enum<?>> type;
	private final byte[][] table;

	@SuppressWarnings({"unchecked", "rawtypes"})
	public EnumMapping(Class type, byte[][] table) {
		this.type = type;
		this.table = table;
	}

	/**
	 * Needs a row for every ordinal; the row array itself is returned.
	 */
	@Override
	public byte[] serialize(Object obj) throws Exception { return table[((Enum<?>) obj).ordinal()]; }

	@Override
	public Object deserialize(byte[] rawData, int offset, int len) throws Exception {
		byte[] data = Arrays.copyOfRange(rawData, offset, offset + len);
		for (int i = 0; i < table.length; i++) {
			// The first equal row wins: with rows {0} and {1}, the bytes {1} read back as the
			// second constant.
			if (Arrays.equals(table[i], data)) {
				return type.getEnumConstants()[i];
			}
		}
		throw new IllegalArgumentException(type.getSimpleName() + " has no mapping for " + Arrays.toString(data));
	}
}
