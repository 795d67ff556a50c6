/*
 * Screen kinds, monochrome or colour, as returned by LCD.getLCDClass.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 屏幕类型
 */
public enum LCDClass {
    MONOCHROME, COLOR
}
