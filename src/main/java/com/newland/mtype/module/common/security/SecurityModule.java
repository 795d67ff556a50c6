/*
 * Module that returns security random bytes of a requested length.
 */
package com.newland.mtype.module.common.security;

import com.newland.mtype.Module;

/**
 * 安全模块
 */
public interface SecurityModule extends Module {
    byte[] getSecurityRandomWithLen(int len);
}
