/*
 * Draws a bitmap. It inherits the rectangle's x, y, width and height at indexes 0 to 3 and appends
 * the bitmap bytes at index 4.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.BytesCodec;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 绘制位图：位置与大小同矩形，另加位图数据
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x07}, responseClass = DrawBitmapCommand.Response.class)
public class DrawBitmapCommand extends DrawRectangleCommand {

    // Index 4 follows the four inherited fields. Up to 1024 bytes.
    @ProtocolField(description = "", index = 4, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] data;

    public DrawBitmapCommand(PicBitmap bitmap) {
        // The parent takes position and size from the bitmap as a rectangle.
        super(bitmap);
        this.data = bitmap.getData();
    }

    @ResponseEntity
    public static class Response extends DrawRectangleCommand.Response {}
}
