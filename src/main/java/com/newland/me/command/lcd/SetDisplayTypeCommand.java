/*
 * Sends a display mode to the terminal as the enum's ordinal in one two-byte field; the reply has
 * no fields.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 设置显示方式
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x02}, responseClass = SetDisplayTypeCommand.Response.class)
public class SetDisplayTypeCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int displayType;

    public SetDisplayTypeCommand(DispType displayType) {
        // The ordinal is the wire value, NORMAL 0 and REVERSE 1, so reordering DispType changes
        // what the terminal receives.
        this.displayType = displayType.ordinal();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
