/*
 * Holds random keyboard bytes as given, without copying them.
 */
package com.newland.mtype.module.common.pin;

/**
 * 随机键盘数据
 */
public class KeyboardRandom {
    private final byte[] data;

    public KeyboardRandom(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
}
