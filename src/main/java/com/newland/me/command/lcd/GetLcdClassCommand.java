/*
 * Asks for the screen type. The reply code is mapped to LCDClass by ordinal.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 读取屏幕类型
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x06}, responseClass = GetLcdClassCommand.Response.class)
public class GetLcdClassCommand extends AbstractCommand {

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
        private int lcdClass;

        /**
         * Depends on LCDClass declaration order. A code past the last constant throws
         * ArrayIndexOutOfBoundsException.
         */
        public LCDClass getLcdClass() { return LCDClass.values()[lcdClass]; }
    }
}
