/*
 * Draws a line between two points. It sends the start x and y, then the end x and y, each as an
 * unsigned 16-bit field.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 绘制直线
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x08}, responseClass = DrawLineCommand.Response.class)
public class DrawLineCommand extends AbstractCommand {

    // Negative coordinates wrap through ShortIntCodec, so -1 is sent as 65535.
    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int x1;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int y1;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int x2;
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int y2;

    // Both getStart() and getEnd() must be non-null, or the constructor throws.
    public DrawLineCommand(PicLine line) {
        this.x1 = line.getStart().getX();
        this.y1 = line.getStart().getY();
        this.x2 = line.getEnd().getX();
        this.y2 = line.getEnd().getY();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
