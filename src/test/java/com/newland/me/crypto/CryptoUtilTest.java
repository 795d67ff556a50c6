/*
 * Checks CryptoUtil directly: SHA-1 as upper-case hex, hex conversion both ways, RSA encryption
 * against the JDK's own decryption, and DES and triple DES.
 */
package com.newland.me.crypto;

import org.junit.Test;

import javax.crypto.Cipher;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class CryptoUtilTest {

    @Test
    public void sha1AndHex() {
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", CryptoUtil.sha1Hex("abc"));
        // hexToBytes accepts lower case while toHexString writes upper case.
        assertArrayEquals(new byte[]{0x01, (byte) 0xEF}, CryptoUtil.hexToBytes("01ef"));
        assertEquals("01EF", CryptoUtil.toHexString(new byte[]{0x01, (byte) 0xEF}));
    }

    @Test
    public void rsaEncryptsWithThePublicKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The key is passed in the X.509 encoding getEncoded gives, and the JDK decrypts with
        // PKCS#1 padding to show the formats agree.
        byte[] encrypted = CryptoUtil.rsaEncryptWithPublicKey(pair.getPublic().getEncoded(), "secret".getBytes());
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("secret", new String(cipher.doFinal(encrypted)));
    }

    @Test
    public void desAndTripleDesEncryptAndDecrypt() {
        byte[] key = CryptoUtil.hexToBytes("0123456789ABCDEF");
        byte[] plain = CryptoUtil.hexToBytes("4E6F772069732074");
        assertEquals("3FA40E8A984D4815", CryptoUtil.toHexString(CryptoUtil.encrypt(CryptoAlgorithm.DES, plain, key)));
        byte[] key3 = CryptoUtil.hexToBytes("0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF");
        // key3 repeats the DES key three times, and triple DES with three equal keys gives the
        // single DES result, so both asserts expect the same block.
        assertEquals("3FA40E8A984D4815", CryptoUtil.toHexString(CryptoUtil.encrypt(CryptoAlgorithm.DES3, plain, key3)));
        assertArrayEquals(plain, CryptoUtil.decrypt(CryptoAlgorithm.DES3, CryptoUtil.encrypt(CryptoAlgorithm.DES3, plain, key3), key3));
        // The test expects null, not an exception, for DES given a 24-byte key.
        assertArrayEquals(null, CryptoUtil.encrypt(CryptoAlgorithm.DES, plain, key3));
    }
}
