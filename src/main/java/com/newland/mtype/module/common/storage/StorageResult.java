/*
 * Outcome of a record operation: success, failure, or record not found.
 */
package com.newland.mtype.module.common.storage;

/**
 * 纪录存储结果
 */
public enum StorageResult {
    SUCCESS, FAILED, RECORD_NOT_EXIST
}
