/*
 * Font sizes, as returned by LCD.getFontSize.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 字体大小
 */
public enum FontSize {
    SMALL, LARGE
}
