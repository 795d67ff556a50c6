/*
 * Sets a text colour with two two-byte fields. The Color ordinal goes in the first field, and the
 * target goes in the second: 0 normal text, 1 reversed text, 2 reversed background.
 */
package com.newland.me.command.lcd;

import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 设置字体颜色
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x0F}, responseClass = SetWordsColorCommand.Response.class)
public class SetWordsColorCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int color;
    @ProtocolField(description = "0正常字 1反显字 2反显背景", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int target;

    public SetWordsColorCommand(Color color, byte target) {
        // BLACK sends 0, WHITE 1 and RED 2, so the declaration order of Color is part of the wire
        // format.
        this.color = color.ordinal();
        // The byte widens to int with its sign, so a negative byte stays negative in the field.
        this.target = target;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
