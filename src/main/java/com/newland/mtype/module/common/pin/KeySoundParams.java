/*
 * Immutable flag for whether keys sound during PIN entry.
 */
package com.newland.mtype.module.common.pin;

/**
 * 按键音参数
 */
public class KeySoundParams {
    private final boolean keySound;

    public KeySoundParams(boolean keySound) {
        this.keySound = keySound;
    }

    public boolean isKeySound() { return keySound; }
}
