/*
 * Pairs a read outcome code with the bytes read; the storage test reads content only after
 * CMD_SUCCESS and checks just the code when the file is missing.
 */
package com.newland.mtype.module.common.storage;

/**
 * 读取文件结果
 */
public class ReadFileResult {
    private final ReadFileResultCode resultCode;
    private final byte[] content;

    public ReadFileResult(ReadFileResultCode resultCode, byte[] content) {
        this.resultCode = resultCode;
        this.content = content;
    }

    public ReadFileResultCode getResultCode() { return resultCode; }
    public byte[] getContent() { return content; }

    public enum ReadFileResultCode {
        CMD_SUCCESS, CMD_FILE_NOT_EXIST, CMD_FAILED
    }
}
