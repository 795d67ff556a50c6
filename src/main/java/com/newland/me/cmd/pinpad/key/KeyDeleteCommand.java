/*
 * Deletes key material in the terminal. A private constructor means requests are built only
 * through four factories. Each factory fixes the target code and fills keyType and index as that
 * target needs. All three values go out as 2-byte fields in the order target, keyType, index.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 删除密钥：主密钥、工作密钥、整个密钥区或全部索引主密钥
 */
@CommandEntity(code = {(byte) 0xE3, (byte) 0x01}, responseClass = KeyDeleteCommand.Response.class)
public class KeyDeleteCommand extends AbstractCommand {

    // Target code: 0 for a main key, 1 for a working key, 2 for the key store, 3 for the index
    // keys.
    @ProtocolField(description = "0主密钥 1工作密钥 2密钥区 3索引密钥", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int target;
    // Only the working-key target carries a real value here, the ordinal of its WorkingKeyType.
    // The other targets send 0.
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keyType;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int index;

    private KeyDeleteCommand(int target, int keyType, int index) {
        this.target = target;
        this.keyType = keyType;
        this.index = index;
    }

    // Deletes the main key at the given index. The key type field is sent as 0.
    public static KeyDeleteCommand forMainKey(int index) { return new KeyDeleteCommand(0, 0, index); }
    // Sends the WorkingKeyType ordinal, so enum order decides which working key is named.
    public static KeyDeleteCommand forWorkingKey(WorkingKeyType type, int index) { return new KeyDeleteCommand(1, type.ordinal(), index); }
    // Clears the whole key store. Key type and index are both sent as 0.
    public static KeyDeleteCommand forKeyStore() { return new KeyDeleteCommand(2, 0, 0); }
    // Covers all index keys at once, so no index is sent.
    public static KeyDeleteCommand forIndexKey() { return new KeyDeleteCommand(3, 0, 0); }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
