/*
 * Request with no fields. The reply carries the serial number as a string of up to 32 characters.
 */
package com.newland.me.command;

import com.newland.me.codec.StringSerializer;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 读取设备序列号
 */
@CommandEntity(code = {(byte) 0xA0, (byte) 0x01}, responseClass = GetSerialNumberCommand.Response.class)
public class GetSerialNumberCommand extends AbstractCommand {

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "", index = 0, maxLength = 32, serializer = StringSerializer.class)
        private String sn;

        public String getSn() { return sn; }
    }
}
