/*
 * Lists the symmetric ciphers that CryptoUtil.encrypt and decrypt accept. Each constant carries
 * the JCE transformation string, the key-spec algorithm name and the exact key length in bytes
 * that CryptoUtil checks before building a Cipher.
 */
package com.newland.me.crypto;

/**
 * 加密算法枚举
 * <p>定义了密钥算法、密钥标准、密钥长度</p>
 *
 */
public enum CryptoAlgorithm {
	/**
	 * DES算法,密钥8个字节
	 */
	DES("DES/ECB/NoPadding", "DES",8),
	
	/**
	 * 3DES算法,密钥24个字节
	 */
	DES3("DESede/ECB/NoPadding", "DESede",24);
	
	/**
	 * 算法名称，如DES/ECB/NoPadding
	 */
	private String algorithmName;
	
	/**
	 * 密钥的标准类型
	 */
	private String keyType;
	
	/**
	 * 密钥的长度
	 */
	private int keyLength;
	
	/**
	 * Only the two constants above call this; their values stay fixed unless a setter is used.
	 */
	private CryptoAlgorithm(String algorithmName, String keyType, int keyLength){
		this.algorithmName=algorithmName;
		this.keyType=keyType;
		this.keyLength=keyLength;
	}

	/**
	 * 获取密钥算法名称
	 * @return 算法全称
	 */
	public String getAlgorithmName() {
		return algorithmName;
	}

	/**
	 * 设置密钥算法名称
	 * @param algorithmName
	 */
	public void setAlgorithmName(String algorithmName) {
		// Enum constants are JVM-wide singletons, so this changes the transformation for every
		// later CryptoUtil call that uses this constant.
		this.algorithmName = algorithmName;
	}

	/**
	 * 获取密钥长度
	 * @return 密钥长度，以Byte为单位
	 */
	public int getKeyLength() {
		return keyLength;
	}

	/**
	 * 设置密钥长度
	 * @param keyLength
	 */
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	/**
	 * 获取密钥的标准类型
	 * @return
	 */
	public String getKeyType() {
		return keyType;
	}

	/**
	 * 设置密钥的标准类型
	 * @param keyType
	 */
	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}
}
