package com.newland.me.command.lcd;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 绘制位图
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x07}, responseClass = DrawBitmapCommand.Response.class)
public class DrawBitmapCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int x;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int y;
    @ProtocolField(description = "", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int width;
    @ProtocolField(description = "", index = 3, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int height;
    @ProtocolField(description = "", index = 4, maxLength = 1024, serializer = BytesCodec.class)
    private byte[] data;

    public DrawBitmapCommand(PicBitmap bitmap) {
        this.x = bitmap.getLeftTop().getX();
        this.y = bitmap.getLeftTop().getY();
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.data = bitmap.getData();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
