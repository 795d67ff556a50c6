/*
 * File operations on the terminal: delete by name, and write or read bytes at an offset.
 */
package com.newland.mtype.module.common.storage;

import com.newland.mtype.Module;

/**
 * 存储模块
 */
public interface Storage extends Module {
    DeleteFileResult deleteFile(String fileName);

    WriteFileResult writeFile(String fileName, int offset, byte[] content);

    ReadFileResult readFile(String fileName, int offset, int length);
}
