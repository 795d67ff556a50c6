/*
 * Shows a text string of up to 512 characters, followed by a 2-byte time value.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 限时显示文字
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x0B}, responseClass = DrawTextWithinTimeCommand.Response.class)
public class DrawTextWithinTimeCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 512, serializer = StringSerializer.class)
    private String text;
    // The code does not set a unit. Values above 65535 keep only their low 16 bits.
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int time;

    public DrawTextWithinTimeCommand(String text, int time) {
        this.text = text;
        this.time = time;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
