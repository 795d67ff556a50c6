/*
 * Load outcomes indexed by reply code: 0 is SUCCESS, 1 is FAILED.
 */
package com.newland.mtype.module.common.lcd;

/**
 * 装载菜单结果
 */
public enum LoadMenuResult {
    SUCCESS, FAILED
}
