/*
 * Immutable holder of a device serial number, set once in the constructor.
 */
package com.newland.mtype;

/**
 * 设备信息
 */
public class DeviceInfo {
    private final String sn;

    public DeviceInfo(String sn) { this.sn = sn; }
    public String getSN() { return sn; }
}
