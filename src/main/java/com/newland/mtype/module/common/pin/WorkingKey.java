/*
 * Refers to a working key by its index in the terminal key store.
 */
package com.newland.mtype.module.common.pin;

/**
 * 工作密钥
 */
public class WorkingKey {
    private final int index;

    public WorkingKey(int index) {
        this.index = index;
    }

    public int getIndex() { return index; }
}
