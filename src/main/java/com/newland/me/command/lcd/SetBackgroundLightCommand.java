/*
 * Sends the backlight switch as a single two-byte field; the nested Response carries no fields.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 背光开关
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x0D}, responseClass = SetBackgroundLightCommand.Response.class)
public class SetBackgroundLightCommand extends AbstractCommand {

    @ProtocolField(description = "1开 0关", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int on;

    public SetBackgroundLightCommand(boolean on) {
        // Maps true to 1 and false to 0, the two values named in the field description.
        this.on = on ? 1 : 0;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
