package com.newland.ndk;

/**
 * Stand-in for the terminal's native API manager: hands out the one security API stand-in.
 */
public class NdkApiManager {
    private static final NdkApiManager INSTANCE = new NdkApiManager();
    private final SecN secN = new SecN();

    public static NdkApiManager getNdkApiManager() { return INSTANCE; }
    public SecN getSecN() { return secN; }
}
