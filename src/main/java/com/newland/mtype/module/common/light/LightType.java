/*
 * Light kinds sent by ordinal: RED 0, GREEN 1, YELLOW 2, BLUE 3.
 */
package com.newland.mtype.module.common.light;

/**
 * 指示灯
 */
public enum LightType {
    RED_LIGHT, GREEN_LIGHT, YELLOW_LIGHT, BLUE_LIGHT
}
