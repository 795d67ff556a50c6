/*
 * Outcome of deleting a file: success, no such file, or failure.
 */
package com.newland.mtype.module.common.storage;

/**
 * 删除文件结果
 */
public enum DeleteFileResult {
    CMD_SUCCESS, CMD_FILE_NOT_EXIST, CMD_FAILED
}
