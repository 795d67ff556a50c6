/*
 * Sends a refresh mode to the terminal as the enum's ordinal in one two-byte field; the reply has
 * no fields.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 设置刷新方式
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x03}, responseClass = SetFlushTypeCommand.Response.class)
public class SetFlushTypeCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int flushType;

    public SetFlushTypeCommand(FlushType flushType) {
        // The ordinal is the wire value, AUTO 0 and MANUAL 1, so reordering FlushType changes what
        // the terminal receives.
        this.flushType = flushType.ordinal();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
