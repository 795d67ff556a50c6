/*
 * Sends a cursor position as two fields, x at index 0 and y at index 1, each declared as two
 * bytes; the reply has no fields.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 设置光标位置
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x04}, responseClass = SetCursorPositionCommand.Response.class)
public class SetCursorPositionCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int x;
    @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int y;

    // Copies the coordinates out of the Point, so the command does not keep the Point; a null
    // point throws NullPointerException here.
    public SetCursorPositionCommand(Point point) {
        this.x = point.getX();
        this.y = point.getY();
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
