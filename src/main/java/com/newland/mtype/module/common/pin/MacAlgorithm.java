/*
 * Names the MAC algorithms a caller may request; X99 is the only one.
 */
package com.newland.mtype.module.common.pin;

/**
 * MAC算法
 */
public enum MacAlgorithm {
    X99
}
