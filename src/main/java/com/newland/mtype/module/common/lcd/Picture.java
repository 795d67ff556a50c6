package com.newland.mtype.module.common.lcd;

/**
 * 可绘制的图形
 */
public interface Picture {
}
