/*
 * Asks the terminal to collect a PIN. It carries the working key index, the key management and
 * account input types, an account string, the length limits, a confirm mode, the prompt text, a
 * timeout, key sound, monitored peripherals and extra data, in that field order. While the user
 * types, the terminal sends PinNotification replies, one per key code. The exchange ends with a
 * PinInputResult holding the return code, PIN block, entered length and KSN. Enum arguments travel
 * as their ordinals, so their declaration order is part of the protocol.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 密码输入：按键时先有通知，最后是结果
 */
@CommandEntity(code = {(byte) 0xE2, (byte) 0x01}, responseClass = PinInputCommand.PinInputResult.class)
public class PinInputCommand extends AbstractCommand {

    // Only the index of the working key is sent, not the key itself.
    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keyIndex;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keyManageType;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int accountInputType;
    // Account text of up to 32 characters, passed through as given.
    @ProtocolField(description = "", index = 3, maxLength = 32, serializer = StringSerializer.class)
    private String acctSymbol;
    @ProtocolField(description = "", index = 4, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int inputMaxLen;
    // Raw bytes of up to 16. The code does not check their content.
    @ProtocolField(description = "", index = 5, maxLength = 16, serializer = BytesCodec.class)
    private byte[] pinLengthRange;
    @ProtocolField(description = "", index = 6, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int confirmType;
    // Prompt shown during input, up to 128 characters.
    @ProtocolField(description = "", index = 7, maxLength = 128, serializer = StringSerializer.class)
    private String displayContent;
    // Sent as given in a 2-byte field, so values above 65535 lose their high bits.
    @ProtocolField(description = "", index = 8, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int timeout;
    @ProtocolField(description = "按键音 1开", index = 9, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int keySound;
    // One byte per monitored peripheral, each the ordinal of a PeripheralMonitor, up to 8 entries.
    @ProtocolField(description = "", index = 10, maxLength = 8, serializer = BytesCodec.class)
    private byte[] monitors;
    @ProtocolField(description = "", index = 11, maxLength = 256, serializer = BytesCodec.class)
    private byte[] extraData;

    // workingKey, keyManageType, accountInputType and confirmType must not be null. soundParams
    // and monitors may be.
    public PinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, PinConfirmType confirmType, String displayContent, int timeout, KeySoundParams soundParams, PeripheralMonitor[] monitors, byte[] extraData) {
        this.keyIndex = workingKey.getIndex();
        this.keyManageType = keyManageType.ordinal();
        this.accountInputType = accountInputType.ordinal();
        this.acctSymbol = acctSymbol;
        this.inputMaxLen = inputMaxLen;
        this.pinLengthRange = pinLengthRange;
        this.confirmType = confirmType.ordinal();
        this.displayContent = displayContent;
        this.timeout = timeout;
        // A null soundParams is sent as key sound off (0), the same as sound disabled.
        this.keySound = soundParams != null && soundParams.isKeySound() ? 1 : 0;
        // A null monitors array becomes an empty byte array, so the field is never null. For
        // example, two monitors with ordinals 2 and 5 give the bytes {2, 5}.
        this.monitors = new byte[monitors == null ? 0 : monitors.length];
        for (int i = 0; i < this.monitors.length; i++) {
            // A null element in the array throws here.
            this.monitors[i] = (byte) monitors[i].ordinal();
        }
        this.extraData = extraData;
    }

    /**
     * 按键通知：13确认，10退格
     */
    @ResponseEntity
    public static class PinNotification extends AbstractResponse {
        /**
         * Code of the key just pressed, read as unsigned 16-bit.
         */
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int keyCode;

        public int getKeyCode() { return keyCode; }
    }

    /**
     * 结果：返回码0成功，6取消，11刷卡，12插卡
     */
    @ResponseEntity
    public static class PinInputResult extends AbstractResponse {
        /**
         * The class comment lists the return codes. A card event ends PIN entry with a code
         * instead of a PIN block.
         */
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int returnCode;
        /**
         * Encrypted PIN block of up to 8 bytes.
         */
        @ProtocolField(description = "", index = 1, maxLength = 8, serializer = BytesCodec.class)
        private byte[] pinBlock;
        /**
         * Number of digits entered. With the PIN block encrypted, this is the only readable
         * length.
         */
        @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int inputLength;
        /**
         * Key serial number of up to 10 bytes. Its length varies, so it may be shorter.
         */
        @ProtocolField(description = "", index = 3, maxLength = 10, serializer = BytesCodec.class)
        private byte[] ksn;

        public int getReturnCode() { return returnCode; }
        public byte[] getPinBlock() { return pinBlock; }
        public int getInputLength() { return inputLength; }
        public byte[] getKsn() { return ksn; }
    }
}
