/*
 * Loads an encrypted working key under a main key. The working mode goes as its ordinal, and the
 * key type as a single byte produced by WorkingKeyTypeMapping. Both key indexes follow as 2-byte
 * fields, then the key data of up to 24 bytes and a check value of up to 8. The reply carries a
 * two-character answer code and the terminal's check value.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.me.codec.WorkingKeyTypeMapping;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 装载工作密钥，应答码"00"为成功
 */
@CommandEntity(code = {(byte) 0xE3, (byte) 0x02}, responseClass = LoadWorkingKeyCommand.LoadWorkingKeyResult.class)
public class LoadWorkingKeyCommand extends AbstractCommand {

    // Ordinal of KeyWorkingMode, so the enum's declaration order is the protocol value.
    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int mode;
    // Unlike the other enums in these commands, the key type is kept as the enum itself. Its
    // one-byte encoding comes from WorkingKeyTypeMapping, not from its ordinal.
    @ProtocolField(description = "", index = 1, minLength = 1, maxLength = 1, serializer = WorkingKeyTypeMapping.class)
    private WorkingKeyType keyType;
    // Slot of the main key that encrypts the working key.
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int mainKeyIndex;
    // Slot the working key is stored into, later named by a WorkingKey index.
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int workingKeyIndex;
    @ProtocolField(description = "", index = 4, maxLength = 24, serializer = BytesCodec.class)
    private byte[] keyData;
    @ProtocolField(description = "", index = 5, maxLength = 8, serializer = BytesCodec.class)
    private byte[] checkValue;

    // mode must not be null because its ordinal is taken. keyType is stored as given.
    public LoadWorkingKeyCommand(KeyWorkingMode mode, WorkingKeyType keyType, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue) {
        this.mode = mode.ordinal();
        this.keyType = keyType;
        this.mainKeyIndex = mainKeyIndex;
        this.workingKeyIndex = workingKeyIndex;
        this.keyData = keyData;
        this.checkValue = checkValue;
    }

    @ResponseEntity
    public static class LoadWorkingKeyResult extends AbstractResponse {
        /**
         * Read as a two-character string rather than a number, so a success check compares text.
         */
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = StringSerializer.class)
        private String answerCode;
        @ProtocolField(description = "", index = 1, maxLength = 8, serializer = BytesCodec.class)
        private byte[] checkValue;

        public String getAnswerCode() { return answerCode; }
        public byte[] getCheckValue() { return checkValue; }
    }
}
