/*
 * Bitmap drawn inside a rectangle; for width 12 and height 10, each row takes 2 bytes and data
 * takes 20.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 位图，每行 (width + 7) / 8 字节
 */
public class PicBitmap extends PicRectangle {
    private final byte[] data;

    public PicBitmap(Point leftTop, int width, int height, byte[] data) {
        super(leftTop, width, height);
        this.data = data;
    }

    public byte[] getData() { return data; }
}
