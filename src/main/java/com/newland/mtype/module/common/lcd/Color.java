/*
 * Text colours sent by ordinal, so BLACK is 0, WHITE 1 and RED 2.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 字体颜色
 */
public enum Color {
    BLACK, WHITE, RED
}
