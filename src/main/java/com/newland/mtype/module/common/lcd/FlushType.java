/*
 * Refresh modes sent by ordinal by SetFlushTypeCommand: AUTO 0, MANUAL 1.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 刷新方式
 */
public enum FlushType {
    AUTO, MANUAL
}
