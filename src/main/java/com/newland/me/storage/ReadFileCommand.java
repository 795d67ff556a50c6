/*
 * Reads part of a stored file. The request names the file and gives a start offset and a byte
 * count. ReadFileResponse returns a status, the file's length and the bytes read. The constructor
 * packs the two numbers into BCD itself, and the fields carry those prepared bytes through
 * BytesCodec.
 */
package com.newland.me.storage;

import com.newland.me.codec.BcdIntCodec;
import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.serializer.EnumMapping;

/**
 * 读取文件
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x08}, responseClass = ReadFileCommand.ReadFileResponse.class)
public class ReadFileCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String fileName ;
    @ProtocolField(description = "", index = 1, maxLength = 4, minLength = 4, serializer = BytesCodec.class)
    private byte[] offset;
    @ProtocolField(description = "", index = 2, maxLength = 2, minLength = 2, serializer = BytesCodec.class)
    private byte[] dataLength ;

    public ReadFileCommand(String fileName, int fileOffset, int length){
        this.fileName = fileName ;
        // Packed BCD stores two decimal digits per byte, so 8 digits fill the 4-byte offset field
        // and 4 digits fill the 2-byte length field. For example, offset 12345678 becomes 12 34 56
        // 78, and length 1024 becomes 10 24.
        this.offset = ISOUtils.intToBCD(fileOffset, 8, true) ;
        this.dataLength = ISOUtils.intToBCD(length, 4, true) ;
    }

    @ResponseEntity
    public static class ReadFileResponse extends AbstractResponse {
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ReadFileResultMapping.class)
        private ReadFileResult.ReadFileResultCode resultCode ;
        /**
         * The file length arrives in a fixed 4-byte field decoded by BcdIntCodec, whereas on the
         * request side the offset is encoded by hand.
         */
        @ProtocolField(description = "", index = 1, maxLength = 4, minLength = 4, serializer = BcdIntCodec.class)
        private int fileLength ;
        /**
         * At most 1024 bytes of content come back per reply, so a larger file is read in several
         * calls with increasing offsets.
         */
        @ProtocolField(description = "", index = 2, maxLength = 1024, serializer = BytesCodec.class)
        private byte[] fileContent ;

        public ReadFileResult.ReadFileResultCode getResultCode() {
            return resultCode;
        }

        public int getFileLength() {
            return fileLength;
        }

        public byte[] getFileContent() {
            return fileContent;
        }
    }
    
    /**
     * 读取文件结果映射
     */
    public static class ReadFileResultMapping extends EnumMapping {
        public ReadFileResultMapping(){
            // Three two-byte status codes for ReadFileResultCode.
            super(ReadFileResult.ReadFileResultCode.class, new byte[][]{{0, 0}, {0, 1}, {0, 2}});
        }
    }
}
