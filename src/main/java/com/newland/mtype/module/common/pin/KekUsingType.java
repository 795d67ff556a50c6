/*
 * KEK uses for main-key loading; BasePinModule.loadMainKey passes one to LoadMainKeyCommand.
 */
package com.newland.mtype.module.common.pin;

/**
 * 主密钥装载时KEK的用途
 */
public enum KekUsingType {
    ENCRYPT_TMK
}
