/*
 * Drawable line between two points, both stored as given and never changed.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 直线
 */
public class PicLine implements Picture {
    private final Point start;
    private final Point end;

    public PicLine(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() { return start; }
    public Point getEnd() { return end; }
}
