/*
 * Looks up a stored record. The request carries the record name, a record number and two search
 * values, at indexes 0 to 3. QueryRecordResponse hands back the matching record body as raw bytes
 * for the caller to interpret.
 */
package com.newland.me.storage;

import com.newland.me.codec.BcdIntCodec;
import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 查询纪录
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x05}, responseClass = QueryRecordCommand.QueryRecordResponse.class)
public class QueryRecordCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String recordName ;
    // The record number always occupies 4 bytes on the wire, because minLength and maxLength are
    // both 4; BcdIntCodec performs the conversion.
    @ProtocolField(description = "", index = 1, minLength = 4, maxLength = 4, serializer = BcdIntCodec.class)
    private int recordNo;
    // Each search value is sent as text of at most 32 bytes; params2 follows with the same limit.
    @ProtocolField(description = "", index = 2, maxLength = 32, serializer = StringSerializer.class)
    private String params1 ;
    @ProtocolField(description = "", index = 3, maxLength = 32, serializer = StringSerializer.class)
    private String params2 ;

    public QueryRecordCommand(String recordName, int recordNo, String params1, String params2){
        this.recordName = recordName ;
        this.recordNo = recordNo ;
        this.params1 = params1 ;
        this.params2 = params2 ;
    }

    @ResponseEntity
    public static class QueryRecordResponse extends AbstractResponse {

        /**
         * This is the reply's only field and is declared at index 4. It carries up to 1024 raw
         * bytes, returned without decoding.
         */
        @ProtocolField(description = "", index = 4, maxLength = 1024, serializer = BytesCodec.class)
        private byte[] content ;

        public byte[] getContent() {
            return content;
        }
    }
}
