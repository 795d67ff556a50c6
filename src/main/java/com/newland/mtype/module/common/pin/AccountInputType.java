/*
 * Whether PIN entry uses an account number; passed to startStandardPinInput.
 */
package com.newland.mtype.module.common.pin;

/**
 * 账号输入方式
 */
public enum AccountInputType {
    UNUSE_ACCOUNT, USE_ACCOUNT
}
