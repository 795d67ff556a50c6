/*
 * Makes indicator lights blink with given on and off times in milliseconds. The lights go first as
 * ordinal bytes, then the two times as two-byte fields.
 */
package com.newland.me.command.light;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 指示灯按亮灭时间闪烁
 */
@CommandEntity(code = {(byte) 0xD2, (byte) 0x02}, responseClass = OperateLightCommand.Response.class)
public class OperateLightCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, maxLength = 8, serializer = BytesCodec.class)
    private byte[] lights;
    @ProtocolField(description = "亮时间(ms)", index = 1, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int onTime;
    @ProtocolField(description = "灭时间(ms)", index = 2, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int offTime;

    public OperateLightCommand(LightType light, int onTime, int offTime) {
        // Wraps the single light in a one-element array so both constructors share the same
        // encoding.
        this(new LightType[]{light}, onTime, offTime);
    }

    public OperateLightCommand(LightType[] lights, int onTime, int offTime) {
        // Reuses LightStateCommand.ordinals, so RED_LIGHT becomes 0 and YELLOW_LIGHT becomes 2.
        this.lights = LightStateCommand.ordinals(lights);
        // Both times are stored without a range check; each field is declared as two bytes.
        this.onTime = onTime;
        this.offTime = offTime;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
