/*
 * Writes a record at a given record number, together with its two search values and its body. The
 * first four request fields match those of QueryRecordCommand, and the content follows at index 4.
 * The one-byte reply reuses SaveRecordCommand.SaveResultMapping, so both commands decode the same
 * StorageResult codes.
 */
package com.newland.me.storage;

import com.newland.me.codec.BcdIntCodec;
import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 写入纪录
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x04}, responseClass = WriteRecordCommand.WriteRecordResponse.class)
public class WriteRecordCommand extends AbstractCommand {
    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String recordName ;
    // The record number always occupies 4 bytes, because minLength and maxLength are both 4;
    // BcdIntCodec performs the conversion.
    @ProtocolField(description = "", index = 1, minLength = 4, maxLength = 4, serializer = BcdIntCodec.class)
    private int recordNo;
    // The search values are text of up to 32 bytes each, the same limits as in QueryRecordCommand.
    @ProtocolField(description = "", index = 2, maxLength = 32, serializer = StringSerializer.class)
    private String params1 ;
    @ProtocolField(description = "", index = 3, maxLength = 32, serializer = StringSerializer.class)
    private String params2 ;
    // The record body is raw bytes, at most 1024 per command.
    @ProtocolField(description = "", index = 4, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] content ;

    public WriteRecordCommand(String recordName, int recordNo, String params1, String params2, byte[] content){
        this.recordName = recordName ;
        this.recordNo = recordNo ;
        this.params1 = params1 ;
        this.params2 = params2 ;
        this.content = content ;
    }

    @ResponseEntity
    public static class WriteRecordResponse  extends AbstractResponse {
        /**
         * Decoded by the save command's mapping, so any change to that table applies here as well.
         */
        @ProtocolField(description = "", index = 0, minLength = 1, maxLength = 1, serializer = SaveRecordCommand.SaveResultMapping.class)
        private StorageResult result ;

        public StorageResult getResult() {
            return result;
        }
    }
}
