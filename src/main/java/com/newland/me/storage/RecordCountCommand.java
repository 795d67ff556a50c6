/*
 * Asks how many records are stored under a name. The request holds only that name, and
 * RecordCountResponse reads the total from a fixed 4-byte field through CountCodec.
 */
package com.newland.me.storage;

import com.newland.me.codec.CountCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 纪录总数
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x02}, responseClass = RecordCountCommand.RecordCountResponse.class)
public class RecordCountCommand extends AbstractCommand {

    // The name is text of at most 12 bytes, the same limit every storage command here uses.
    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String recordName ;

    public RecordCountCommand(String recordName){
        this.recordName = recordName ;
    }

    @ResponseEntity
    public static class RecordCountResponse extends AbstractResponse {
        /**
         * The count field is always exactly 4 bytes.
         */
        @ProtocolField(description = "", index = 0, minLength = 4, maxLength = 4, serializer = CountCodec.class)
        private int recordCount ;

        public int getRecordCount() {
            return recordCount;
        }
    }
}
