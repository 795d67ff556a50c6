/*
 * Checked exception for device calls, carrying only a message.
 */
package com.newland.mtype;

/**
 * 设备调用异常
 */
public class DeviceInvokeException extends Exception {
    public DeviceInvokeException(String msg) { super(msg); }
}
