/*
 * Carries the terminal unique serial number reply: device type, serial value and a MAC over it. In
 * fallback the tests expect mac to be null and tusn to be the plain serial.
 */
package com.newland.mtype.module.common.pin;

/**
 * 终端唯一序列号数据，fallback为true时无MAC、tusn为序列号本身
 */
public class TusnData {
    private final boolean fallback;
    private final String deviceType;
    private final String tusn;
    private final String mac;

    public TusnData(boolean fallback, String deviceType, String tusn, String mac) {
        this.fallback = fallback;
        this.deviceType = deviceType;
        this.tusn = tusn;
        this.mac = mac;
    }

    public boolean isFallback() { return fallback; }
    public String getDeviceType() { return deviceType; }
    public String getTusn() { return tusn; }
    public String getMac() { return mac; }
}
