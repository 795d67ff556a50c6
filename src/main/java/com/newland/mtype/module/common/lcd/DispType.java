/*
 * Display modes sent by ordinal by SetDisplayTypeCommand: NORMAL 0, REVERSE 1.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 显示方式
 */
public enum DispType {
    NORMAL, REVERSE
}
