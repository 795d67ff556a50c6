/*
 * Indicator-light module contract. It can list the supported lights, blink lights with on and off
 * times, or switch lights on, off or to blinking.
 */
package com.newland.mtype.module.common.light;

import com.newland.mtype.Module;

/**
 * 指示灯模块，操作成功返回true
 */
public interface IndicatorLight extends Module {
    String[] getSupportedLight() throws UnsupportedOperationException;

    /**
     * 按亮灭时间闪烁
     */
    boolean operateLight(LightType light, int onTime, int offTime);

    boolean operateLight(LightType[] light, int onTime, int offTime);

    boolean turnOnLight(LightType[] light);

    boolean turnOffLight(LightType[] light);

    boolean blinkLight(LightType[] light);
}
