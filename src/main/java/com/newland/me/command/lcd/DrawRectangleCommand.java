/*
 * Draws a rectangle from its top-left corner and its size. It sends x, y, width and height as
 * 2-byte fields at indexes 0 to 3.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 绘制矩形
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x09}, responseClass = DrawRectangleCommand.Response.class)
public class DrawRectangleCommand extends AbstractCommand {

    // DrawBitmapCommand puts its data at index 4 after these fields, so renumbering them changes
    // the bitmap layout too.
    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int x;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int y;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int width;
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int height;

    // Width and height are taken as given. Nothing checks that they are positive.
    public DrawRectangleCommand(PicRectangle rectangle) {
        this.x = rectangle.getLeftTop().getX();
        this.y = rectangle.getLeftTop().getY();
        this.width = rectangle.getWidth();
        this.height = rectangle.getHeight();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
