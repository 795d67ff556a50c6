/*
 * Sends a keyboard description of up to 64 bytes, taken from KeyboardRandom, and reads back a key
 * layout of up to 64 bytes. The layout is returned as raw bytes.
 */
package com.newland.me.cmd.pinpad.key;

import com.newland.me.codec.BytesCodec;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 装载随机键盘，应答为键盘布局
 */
@CommandEntity(code = {(byte) 0xE3, (byte) 0x04}, responseClass = RandomKeyboardCommand.RandomKeyboardResult.class)
public class RandomKeyboardCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 64, serializer = BytesCodec.class)
    private byte[] data;

    // keyboardRandom must not be null. Its data array is stored as returned, not copied.
    public RandomKeyboardCommand(KeyboardRandom keyboardRandom) { this.data = keyboardRandom.getData(); }

    @ResponseEntity
    public static class RandomKeyboardResult extends AbstractResponse {
        @ProtocolField(description = "", index = 0, maxLength = 64, serializer = BytesCodec.class)
        private byte[] keyboardLayout;

        public byte[] getKeyboardLayout() { return keyboardLayout; }
    }
}
