/*
 * Stores a new record under a name. The request sends the name and the record bytes. The reply's
 * one-byte status is mapped to StorageResult by SaveResultMapping, and WriteRecordCommand also
 * reuses that mapping for its own reply.
 */
package com.newland.me.storage;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumMapping;

/**
 * 保存纪录
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x03}, responseClass = SaveRecordCommand.SaveRecordResponse.class)
public class SaveRecordCommand extends AbstractCommand {
    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String recordName ;
    // The record body is raw bytes, at most 1024 per command.
    @ProtocolField(description = "", index = 1, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] content ;

    public SaveRecordCommand(String recordName, byte[] content){
        this.recordName = recordName ;
        this.content = content ;
    }

    @ResponseEntity
    public static class SaveRecordResponse extends AbstractResponse {
        /**
         * The status is exactly one byte, matching the single-byte rows in SaveResultMapping.
         */
        @ProtocolField(description = "", index = 0, minLength = 1, maxLength = 1, serializer = SaveResultMapping.class)
        private StorageResult result ;

        public StorageResult getResult() {
            return result;
        }

    }

    // Public and static so that other commands can name it in their annotations. It holds three
    // one-byte codes for StorageResult, so editing this table also changes how WriteRecordCommand
    // decodes its reply.
    public static class SaveResultMapping extends EnumMapping {
        public SaveResultMapping(){
            super(StorageResult.class, new byte[][]{{0}, {1}, {2}});
        }
    }
}
