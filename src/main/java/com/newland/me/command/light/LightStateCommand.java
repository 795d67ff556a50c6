/*
 * Sets one state (0 off, 1 on, 2 blinking) for a set of indicator lights, sending the lights as
 * one byte per LightType ordinal. Its static ordinals helper is also used by OperateLightCommand.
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
 * 设置指示灯状态
 */
@CommandEntity(code = {(byte) 0xD2, (byte) 0x01}, responseClass = LightStateCommand.Response.class)
public class LightStateCommand extends AbstractCommand {

    @ProtocolField(description = "0灭 1亮 2闪烁", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int state;
    @ProtocolField(description = "", index = 1, maxLength = 8, serializer = BytesCodec.class)
    private byte[] lights;

    public LightStateCommand(byte state, LightType[] lights) {
        this.state = state;
        this.lights = ordinals(lights);
    }

    // Returns a new array of the same length holding each light's ordinal, so {GREEN_LIGHT,
    // BLUE_LIGHT} gives {1, 3}. An empty input gives an empty array, and a null element throws
    // NullPointerException.
    static byte[] ordinals(LightType[] lights) {
        byte[] ordinals = new byte[lights.length];
        for (int i = 0; i < lights.length; i++) {
            ordinals[i] = (byte) lights[i].ordinal();
        }
        return ordinals;
    }

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
