/*
 * Writes bytes into a named file at a given offset. WriteFileResponse carries a two-byte status,
 * which WriteFileResultMapping decodes. Unlike ReadFileCommand, the offset here stays an int and
 * is encoded by BcdIntCodec into its 4-byte field when the command is sent.
 */
package com.newland.me.storage;

import com.newland.me.codec.BcdIntCodec;
import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumMapping;

/**
 * 写入文件
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x07}, responseClass = WriteFileCommand.WriteFileResponse.class)
public class WriteFileCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String fileName ;
    @ProtocolField(description = "", index = 1, maxLength = 4, minLength = 4, serializer = BcdIntCodec.class)
    private int offset;
    // At most 1024 bytes go out per command, so longer data is written over several calls with
    // advancing offsets.
    @ProtocolField(description = "", index = 2, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] content ;

    public WriteFileCommand(String fileName, int offset, byte[] content){
        this.fileName = fileName ;
        this.offset = offset ;
        this.content = content ;
    }

    @ResponseEntity
    public static class WriteFileResponse extends AbstractResponse {

        /**
         * The status is always read as exactly two bytes.
         */
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = WriteFileResultMapping.class)
        private WriteFileResult.WriteFileResultCode resultCode ;

        public WriteFileResult.WriteFileResultCode getResultCode() {
            return resultCode;
        }
    }

    /**
     * 写文件结果映射
     */
    public static class WriteFileResultMapping extends EnumMapping {
        public WriteFileResultMapping(){
            // Lists only two two-byte codes, whereas the read and delete result mappings each list
            // three.
            super(WriteFileResult.WriteFileResultCode.class, new byte[][]{{0, 0}, {0, 2}});
        }
    }
}
