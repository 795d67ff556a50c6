/*
 * Asks for the cursor position. The reply has two unsigned 16-bit coordinates.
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
 * 读取光标位置
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x05}, responseClass = GetCursorPositionCommand.Response.class)
public class GetCursorPositionCommand extends AbstractCommand {

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int x;
        @ProtocolField(description = "", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int y;

        /**
         * Builds a new Point on each call.
         */
        public Point getPoint() { return new Point(x, y); }
    }
}
