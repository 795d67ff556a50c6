/*
 * Drawable rectangle given by its top-left point, width and height; PicBitmap extends it to add
 * pixel data.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 矩形
 */
public class PicRectangle implements Picture {
    private final Point leftTop;
    private final int width;
    private final int height;

    public PicRectangle(Point leftTop, int width, int height) {
        this.leftTop = leftTop;
        this.width = width;
        this.height = height;
    }

    public Point getLeftTop() { return leftTop; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
