/*
 * Holds the MAC bytes and the KSN from a MAC calculation, keeping both arrays as passed.
 */
package com.newland.mtype.module.common.pin;

/**
 * MAC计算结果
 */
public class MacResult {
    private final byte[] mac;
    private final byte[] ksn;

    public MacResult(byte[] mac, byte[] ksn) {
        this.mac = mac;
        this.ksn = ksn;
    }

    public byte[] getMac() { return mac; }
    public byte[] getKsn() { return ksn; }
}
