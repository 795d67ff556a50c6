/*
 * Chooses whether the Enter key takes part in confirming PIN entry.
 */
package com.newland.mtype.module.common.pin;

/**
 * 密码输入确认方式
 */
public enum PinConfirmType {
    ENABLE_ENTER, DISABLE_ENTER
}
