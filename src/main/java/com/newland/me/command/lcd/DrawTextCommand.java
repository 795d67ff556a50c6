/*
 * Shows a text string of up to 512 characters on the screen.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 显示文字
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x0A}, responseClass = DrawTextCommand.Response.class)
public class DrawTextCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 512, serializer = StringSerializer.class)
    private String text;

    // The text is stored as given.
    public DrawTextCommand(String text) { this.text = text; }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
