/*
 * Asks the device to delete a named file. The request is command code 0xC1 0x09 followed by the
 * file name, and the reply is parsed into DeleteFileResponse. That response holds a single
 * two-byte status, which DeleteFileResultMapping turns into a DeleteFileResult.
 */
package com.newland.me.storage;

import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.storage.DeleteFileResult;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumMapping;

/**
 * 删除文件
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x09}, responseClass = DeleteFileCommand.DeleteFileResponse.class)
public class DeleteFileCommand extends AbstractCommand {

    // The name is sent as text through StringSerializer and may take at most 12 bytes.
    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String fileName ;

    public DeleteFileCommand(String fileName){
        this.fileName = fileName ;
    }

    @ResponseEntity
    public static class DeleteFileResponse extends AbstractResponse {
        /**
         * minLength and maxLength are both 2, so the status is always read as exactly two bytes.
         */
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = DeleteFileResultMapping.class)
        private DeleteFileResult resultCode ;

        public DeleteFileResult getResultCode() {
            return resultCode;
        }
    }

    /**
     * 删除文件结果映射
     */
    public static class DeleteFileResultMapping extends EnumMapping {
        public DeleteFileResultMapping(){
            // Three two-byte codes, one row for each result this mapping knows.
            super(DeleteFileResult.class, new byte[][]{{0, 0}, {0, 1}, {0, 2}});
        }
    }
}
