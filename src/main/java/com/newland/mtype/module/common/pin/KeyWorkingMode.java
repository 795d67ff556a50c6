/*
 * Working-key load modes, passed to one loadWorkingKey overload.
 */
package com.newland.mtype.module.common.pin;

/**
 * 工作密钥装载方式
 */
public enum KeyWorkingMode {
    ENCRYPT
}
