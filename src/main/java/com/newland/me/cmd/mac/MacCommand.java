/*
 * Request for a MAC over one block of data. The block type, algorithm and key management type go
 * on the wire as the ordinals of their enums, and the key as its index, each in a 2-byte field.
 * The data follows, up to 1024 bytes. The terminal replies with the MAC of up to 8 bytes and a KSN
 * of up to 10 bytes.
 */
package com.newland.me.cmd.mac;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 计算MAC，超过一块的数据分首块、中间块、末块发送
 */
@CommandEntity(code = {(byte) 0xE1, (byte) 0x01}, responseClass = MacCommand.MacCommandResult.class)
public class MacCommand extends AbstractCommand {

    // Holds a MacBlockType ordinal, so ONLY_BLOCK is sent as 0 and LAST_BLOCK as 3.
    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int blockType;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int algorithm;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keyManageType;
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keyIndex;
    // A single command carries at most 1024 bytes, which is why longer input has to be sent as
    // first, next and last blocks.
    @ProtocolField(description = "", index = 4, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] data;

    // Every enum is sent by ordinal, so reordering the constants of MacAlgorithm, KeyManageType or
    // MacBlockType changes what the terminal receives. A null workingKey throws here.
    public MacCommand(MacBlockType blockType, MacAlgorithm algorithm, KeyManageType keyManageType, WorkingKey workingKey, byte[] data) {
        this.blockType = blockType.ordinal();
        this.algorithm = algorithm.ordinal();
        this.keyManageType = keyManageType.ordinal();
        this.keyIndex = workingKey.getIndex();
        this.data = data;
    }

    // Declaration order is the wire value: ONLY_BLOCK 0, FIRST_BLOCK 1, NEXT_BLOCK 2, LAST_BLOCK
    // 3.
    public enum MacBlockType {
        ONLY_BLOCK, FIRST_BLOCK, NEXT_BLOCK, LAST_BLOCK
    }

    @ResponseEntity
    public static class MacCommandResult extends AbstractResponse {
        /**
         * The MAC comes first in the reply and the KSN second, each of variable length within its
         * maximum.
         */
        @ProtocolField(description = "", index = 0, maxLength = 8, serializer = BytesCodec.class)
        private byte[] mac;
        @ProtocolField(description = "", index = 1, maxLength = 10, serializer = BytesCodec.class)
        private byte[] ksn;

        public byte[] getMac() { return mac; }
        public byte[] getKsn() { return ksn; }
    }
}
