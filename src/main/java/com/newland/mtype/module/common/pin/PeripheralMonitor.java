/*
 * Lists the card peripherals that can be watched while a PIN is entered.
 */
package com.newland.mtype.module.common.pin;

/**
 * 密码输入时监听的外设
 */
public enum PeripheralMonitor {
    SWIPER, ICCARD
}
