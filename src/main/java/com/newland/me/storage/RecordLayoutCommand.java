/*
 * Defines the layout of records stored under a name: the length of each record, plus the offset
 * and length of two search fields inside it. All five numbers travel as fixed 2-byte values
 * through ShortIntCodec, after the name. RecordLayoutResponse declares no fields of its own.
 */
package com.newland.me.storage;

import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 纪录格式
 */
@CommandEntity(code = {(byte) 0xC1, (byte) 0x01}, responseClass = RecordLayoutCommand.RecordLayoutResponse.class)
public class RecordLayoutCommand extends AbstractCommand {
    @ProtocolField(description = "", index = 0, maxLength = 12, serializer = StringSerializer.class)
    private String recordName ;
    // Each number field here is exactly 2 bytes long, because minLength and maxLength are both 2.
    @ProtocolField(description = "每条记录长度", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int recordLength ;
    // Offset and length pairs come in index order 2 to 5, so for each search field the offset is
    // placed before its length.
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int params1Offset ;
    @ProtocolField(description = "检索字段 1 的长度", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int params1Length ;
    @ProtocolField(description = "", index = 4, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int params2Offset ;
    @ProtocolField(description = "检索字段 2 的长度", index = 5, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int params2Length ;

    // Takes its arguments in the same order as the field indexes, so each parameter lines up with
    // the wire field of the same position.
    public RecordLayoutCommand(String recordName, int recordLength,
                               int params1Offset, int params1Length,
                               int params2Offset, int params2Length){
        this.recordName = recordName ;
        this.recordLength = recordLength ;
        this.params1Offset = params1Offset ;
        this.params1Length = params1Length ;
        this.params2Offset = params2Offset ;
        this.params2Length = params2Length ;
    }
    // The reply body is empty, so nothing beyond what AbstractResponse itself holds is read back.
    @ResponseEntity
    public static class RecordLayoutResponse  extends AbstractResponse {}
}
