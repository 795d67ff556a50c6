/*
 * Callback receiving device events of one type; BasePinModule calls it from its background thread.
 */
package com.newland.mtype.event;

/**
 * 设备事件监听器
 */
public interface DeviceEventListener<T extends DeviceEvent> {
    void onEvent(T event);
}
