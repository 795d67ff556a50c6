package com.newland.ndk.h;

/**
 * Stand-in for the native check value structure: the check mode and the buffer the check value fills.
 */
public class ST_SEC_KCV_INFO {
    public int nCheckMode;
    public byte[] sCheckBuf = new byte[16];
}
