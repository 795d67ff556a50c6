/*
 * Loads a main key into a slot. The KEK usage type goes as its ordinal, then the slot index, the
 * key bytes of up to 24, an optional check value of up to 8, and a KEK index, in that field order.
 * The terminal answers with a check value of up to 8 bytes.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 装载主密钥，应答为校验值
 */
@CommandEntity(code = {(byte) 0xE3, (byte) 0x03}, responseClass = LoadMainKeyCommand.Response.class)
public class LoadMainKeyCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int kekUsingType;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int index;
    @ProtocolField(description = "", index = 2, maxLength = 24, serializer = BytesCodec.class)
    private byte[] keyData;
    @ProtocolField(description = "", index = 3, maxLength = 8, serializer = BytesCodec.class)
    private byte[] checkValue;
    // ShortIntCodec keeps only the low 16 bits, so passing -1 here puts FF FF on the wire, the
    // no-KEK value named in the field description.
    @ProtocolField(description = "KEK索引，0xFFFF为无", index = 4, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int kekIndex;

    // kekUsingType must not be null because its ordinal is taken. Key data and check value are
    // stored as given, not copied.
    public LoadMainKeyCommand(KekUsingType kekUsingType, int index, byte[] keyData, byte[] checkValue, int kekIndex) {
        this.kekUsingType = kekUsingType.ordinal();
        this.index = index;
        this.keyData = keyData;
        this.checkValue = checkValue;
        this.kekIndex = kekIndex;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {
        /**
         * This is the terminal's own check value, returned so the caller can compare it with the
         * key it loaded.
         */
        @ProtocolField(description = "", index = 0, maxLength = 8, serializer = BytesCodec.class)
        private byte[] checkValue;

        public byte[] getCheckValue() { return checkValue; }
    }
}
