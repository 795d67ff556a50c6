package com.newland.ndk;

import com.newland.ndk.h.ST_SEC_KCV_INFO;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the terminal's native security API. It holds one 16-byte key, usable only while the key
 * owner is "_NL_TERM_MGR"; AES from the JDK stands in for the terminal's cipher, and the check value is
 * the key's first four bytes. Calls return 0 on success.
 */
public class SecN {
    private static final String KEY_OWNER = "_NL_TERM_MGR";
    private final byte[] key = "stand-in TUSN ky".getBytes();
    private String keyOwner = "*";

    public int NDK_SecSetKeyOwner(String owner) {
        keyOwner = owner;
        return 0;
    }

    public int NDK_SecGetKcv(byte keyType, byte keyIndex, ST_SEC_KCV_INFO info) {
        if (!KEY_OWNER.equals(keyOwner)) {
            return -1;
        }
        System.arraycopy(key, 0, info.sCheckBuf, 0, 4);
        return 0;
    }

    public int NDK_SecCalcDes(byte keyType, byte keyIndex, byte[] dataIn, int dataInLen, byte[] dataOut, byte mode) {
        try {
            if (!KEY_OWNER.equals(keyOwner)) {
                return -1;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] out = cipher.doFinal(dataIn, 0, dataInLen);
            System.arraycopy(out, 0, dataOut, 0, out.length);
            return 0;
        } catch (Exception e) {
            return -2;
        }
    }
}
