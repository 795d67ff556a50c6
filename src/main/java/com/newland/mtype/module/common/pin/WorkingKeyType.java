/*
 * Kinds of working key: PIN entry, MAC calculation and data encryption.
 */
package com.newland.mtype.module.common.pin;

/**
 * 工作密钥类型
 */
public enum WorkingKeyType {
    PININPUT, MAC, DATAENCRYPT
}
