/*
 * Unchecked device error carrying a numeric code; BasePinModule compares that code with
 * CommandInvoker.TIMEOUT to handle timeouts separately.
 */
package com.newland.mtype;

/**
 * 设备调用运行时异常
 */
public class DeviceRTException extends RuntimeException {
    private final int code;

    public DeviceRTException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() { return code; }
}
