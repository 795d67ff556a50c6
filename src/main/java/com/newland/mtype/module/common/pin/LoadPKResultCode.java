package com.newland.mtype.module.common.pin;

/**
 * 公钥装载结果
 */
public enum LoadPKResultCode {
}
