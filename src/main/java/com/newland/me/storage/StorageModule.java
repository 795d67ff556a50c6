/*
 * Standard storage module that turns each Storage call into one file command. It sends the command
 * with execute, then reads the reply's result code and, for reads, the file content.
 */
package com.newland.me.storage;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.storage.DeleteFileResult;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceController;

/**
 * 存储模块：文件的写入、读取与删除
 */
public class StorageModule extends AbstractModule implements Storage {

    public StorageModule(DeviceController deviceController) { super(deviceController); }

    @Override
    public boolean isStandardModule() { return true; }

    @Override
    public ModuleType getStandardModuleType() { return ModuleType.COMMON_STORAGE; }

    @Override
    public String getExModuleType() { return null; }

    @Override
    public DeleteFileResult deleteFile(String fileName) { return ((DeleteFileCommand.DeleteFileResponse) execute(new DeleteFileCommand(fileName))).getResultCode(); }

    @Override
    public WriteFileResult writeFile(String fileName, int offset, byte[] content) { return new WriteFileResult(((WriteFileCommand.WriteFileResponse) execute(new WriteFileCommand(fileName, offset, content))).getResultCode()); }

    @Override
    public ReadFileResult readFile(String fileName, int offset, int length) {
        // offset and length pass through unchanged; the reply carries both a result code and the
        // bytes read.
        ReadFileCommand.ReadFileResponse response = (ReadFileCommand.ReadFileResponse) execute(new ReadFileCommand(fileName, offset, length));
        return new ReadFileResult(response.getResultCode(), response.getFileContent());
    }
}
