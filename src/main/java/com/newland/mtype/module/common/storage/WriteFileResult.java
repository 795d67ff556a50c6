/*
 * Wraps the outcome code of a file write, which is only success or failure.
 */
package com.newland.mtype.module.common.storage;

/**
 * 写入文件结果
 */
public class WriteFileResult {
    private final WriteFileResultCode resultCode;

    public WriteFileResult(WriteFileResultCode resultCode) { this.resultCode = resultCode; }
    public WriteFileResultCode getResultCode() { return resultCode; }

    public enum WriteFileResultCode {
        CMD_SUCCESS, CMD_FAILED
    }
}
