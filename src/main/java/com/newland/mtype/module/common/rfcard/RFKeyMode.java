/*
 * Chooses key A or key B when authenticating an M1 card.
 */
package com.newland.mtype.module.common.rfcard;

/**
 * M1卡认证密钥类型
 */
public enum RFKeyMode {
    KEYA_0X60, KEYB_0X61
}
