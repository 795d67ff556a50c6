/*
 * Static helpers for a SHA-1 hex digest, RSA public-key encryption, DES/3DES ECB encryption and
 * decryption driven by CryptoAlgorithm, and hex/byte conversion. The crypto methods never throw
 * for bad input: null arguments, wrong key sizes and JCE failures are logged or printed and turned
 * into a null return, so callers must null-check. The hex helpers instead throw
 * IllegalArgumentException on malformed input. The only shared state is the logger and the
 * constant digit table, so no call order is required.
 */
package com.newland.me.crypto;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CryptoUtil.class);
	/**
	 * Uppercase digits indexed by a nibble value 0..15, so toHexString always emits uppercase.
	 */
	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * 字符串SHA1摘要
	 * @param str 字符串
	 * @return sha1摘要的16进制字符串，失败时返回null
	 */
	public static String sha1Hex(String str) {
		if (str == null) {
			return null;
		}
		try {
			// "SHA" is the JCA name for SHA-1, so the 20-byte digest becomes a 40-character hex
			// string.
			MessageDigest messageDigest = MessageDigest.getInstance("SHA");
			return toHexString(messageDigest.digest(str.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			logger.error("无法加载SHA算法", e);
		} catch (UnsupportedEncodingException e) {
			logger.error("无法将输入字符串转换到utf-8编码", e);
		}
		return null;
	}

	/**
	 * rsa算法加密算法，通过公钥加密数据
	 * 
	 * @param publicKeyData
	 *            通过X509EncodedKeySpec生产的公钥数据
	 * @param plainData
	 *            明文数据
	 * @return 加密后的数据，失败时返回null
	 */
	public static byte[] rsaEncryptWithPublicKey(byte[] publicKeyData,
			byte[] plainData) {
		if (publicKeyData == null || plainData == null) {
			return null;
		}
		try {
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
					publicKeyData);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
			// PKCS#1 v1.5 padding limits plaintext to the modulus size in bytes minus 11, e.g. 117
			// bytes for a 1024-bit key; longer input makes doFinal throw, which ends in a null
			// return.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encryptData = cipher.doFinal(plainData);
			return encryptData;
		} catch (Exception e) {
			// Any failure, such as key bytes that are not an X.509 SubjectPublicKeyInfo or
			// oversized plaintext, is printed to standard error and yields null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加密算法
	 * 
	 * @param algo
	 *            加密算法
	 * @param data
	 *            待加密数据
	 * @param key
	 *            密钥
	 * @return 加密后的数据。若失败，返回null
	 */
	public static byte[] encrypt(CryptoAlgorithm algo, byte[] data, byte[] key) {
		// A null key or data returns null without logging; algo itself is dereferenced below, so
		// it must be non-null.
		if (!(key != null && data != null)) {
			return null;
		}

		String algName = algo.getAlgorithmName();

		int keylen = algo.getKeyLength();
		// The length must match exactly: DES3 needs 24 bytes, so a 16-byte double-length key is
		// rejected here rather than expanded.
		if (key.length != keylen) {
			logger.error(algName + "算法需要" + keylen + "字节密钥");
			return null;
		}
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(key,
					algo.getKeyType());
			Cipher cipher = Cipher.getInstance(algName);
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			// With NoPadding the data length must be a multiple of the 8-byte DES block; otherwise
			// doFinal throws, the generic catch logs it and null is returned.
			return cipher.doFinal(data);

		} catch (NoSuchAlgorithmException e) {
			logger.error("不支持算法" + algName);
		} catch (Exception e) {
			logger.error("加密失败!");
		}
		return null;
	}

	/**
	 * 解密算法
	 * 
	 * @param algo
	 *            加密算法
	 * @param data
	 *            待解密数据
	 * @param key
	 *            密钥
	 * @return 解密后的数据。若失败，返回null。
	 */
	public static byte[] decrypt(CryptoAlgorithm algo, byte[] data, byte[] key) {
		if (!(key != null && data != null)) {
			return null;
		}
		String algName = algo.getAlgorithmName();

		int keylen = algo.getKeyLength();
		// Same exact-length rule as encrypt, checked before any Cipher is created.
		if (key.length != keylen) {
			logger.error(algName + "算法需要" + keylen + "字节密钥");
			return null;
		}
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(key,
					algo.getKeyType());
			Cipher cipher = Cipher.getInstance(algName);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			// Ciphertext must also be a multiple of 8 bytes; a wrong key does not fail here but
			// yields garbage plaintext.
			return cipher.doFinal(data);

		} catch (NoSuchAlgorithmException e) {
			logger.error("不支持算法" + algName);
		} catch (Exception e) {
			logger.error("解密失败!");
		}
		return null;
	}

	/**
	 * 字节转为大写字符串，一字节转成两个大写字符
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 字节数组对应的字符串
	 */
	public static String toHexString(byte[] bytes) {
		// Capacity is two characters per byte; a null array throws NullPointerException and an
		// empty one gives "".
		StringBuffer sb = new StringBuffer(bytes.length << 1);
		for (int i = 0; i < bytes.length; i++) {
			// Masking before the unsigned shift keeps the sign bit out of the index, e.g. byte
			// 0xA7 (-89) gives (0xA0)>>>4 = 10 -> 'A', then 0x7 -> '7', so "A7".
			sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[bytes[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * 将16进制字符串转换为字节数组
	 *
	 * @param s
	 *            待转换的字符串
	 * @return 转换后的字节数组
	 * @exception IllegalArgumentException
	 *                如果字符串长度不为偶数，或字符串不符合16进制字符格式，则抛出该异常。
	 */
	public static byte[] hexToBytes(String s) {
		int sz = s.length();
		// Odd lengths are rejected up front; an empty string passes and yields an empty array.
		if ((sz & 0x1) != 0) {
			throw new IllegalArgumentException("待转换的字符串长度必需为偶数。");
		}
		byte[] result = new byte[sz >> 1];
		for (int i = 0, j = 0; i < sz; i += 2, j++) {
			// The high digit is shifted into the upper nibble, e.g. "7f" gives 7<<4 | 15 = 127,
			// and "FF" gives 255, which the cast turns into byte -1; either letter case is
			// accepted.
			result[j] = (byte) (hexDigitValue(s.charAt(i)) << 4 | hexDigitValue(s.charAt(i + 1)));
		}
		return result;
	}

	/**
	 * 将单个字符转换成对应的数值，即16进制的字符值。
	 * 
	 * @param c
	 *            16进制字符
	 * @return 字符对应的数值
	 * @exception IllegalArgumentException
	 *                提供参数不在16进制范围时，抛出此异常。
	 */
	public static int hexDigitValue(char c) {
		if ('0' <= c && c <= '9') {
			return c - '0';
		} else if ('a' <= c && c <= 'f') {
			return c - 'a' + 10;
		} else if ('A' <= c && c <= 'F') {
			return c - 'A' + 10;
		} else {
			throw new IllegalArgumentException("不符合格式的16进制字符: " + c);
		}

	}

	/**
	 * 字符串非空白判断
	 * 
	 * @param s
	 *            待判断字符串
	 *            
	 * @return true或者false
	 * 
	 */
	public static boolean isNotBlank(String s) {
		// trim removes leading and trailing characters up to the space character, so
		// whitespace-only strings count as blank.
		if (null == s || s.trim().equals("")) {
			return false;
		}
		return true;
	}

}
