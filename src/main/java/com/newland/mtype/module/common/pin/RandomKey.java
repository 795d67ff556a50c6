/*
 * Holds the terminal's reply for a random key: the index it is loaded under, the random value
 * encrypted with the stored public key, and a check value, with the arrays kept as passed.
 */
package com.newland.mtype.module.common.pin;

/**
 * 随机密钥：装载的密钥索引、公钥加密的随机数及主密钥校验值
 */
public class RandomKey {
    private final int index;
    private final byte[] randomKeyCipher;
    private final byte[] checkValue;

    public RandomKey(int index, byte[] randomKeyCipher, byte[] checkValue) {
        this.index = index;
        this.randomKeyCipher = randomKeyCipher;
        this.checkValue = checkValue;
    }

    public int getIndex() { return index; }
    public byte[] getRandomKeyCipher() { return randomKeyCipher; }
    public byte[] getCheckValue() { return checkValue; }
}
