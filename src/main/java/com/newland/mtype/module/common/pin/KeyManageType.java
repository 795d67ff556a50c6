/*
 * Key management schemes, passed to MAC calculation and PIN entry.
 */
package com.newland.mtype.module.common.pin;

/**
 * 密钥管理体系
 */
public enum KeyManageType {
    FIXED, MKSK, DUKPT
}
