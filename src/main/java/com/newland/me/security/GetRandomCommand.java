/*
 * Asks the terminal for a given number of random bytes. The request carries the length as a
 * two-byte field, and the reply carries the bytes, declared up to 256 long.
 */
package com.newland.me.security;

import com.newland.me.codec.BytesCodec;
import com.newland.me.codec.ShortIntCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ProtocolField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 取安全随机数
 */
@CommandEntity(code = {(byte) 0xE4, (byte) 0x01}, responseClass = GetRandomCommand.Response.class)
public class GetRandomCommand extends AbstractCommand {

    @ProtocolField(description = "", index = 0, minLength = 2, maxLength = 2, serializer = ShortIntCodec.class)
    private int length;

    // Stored as given; no check is made here against the two-byte field or the 256-byte reply
    // limit.
    public GetRandomCommand(int length) { this.length = length; }

    @ResponseEntity
    public static class Response extends AbstractResponse {
        @ProtocolField(description = "", index = 0, maxLength = 256, serializer = BytesCodec.class)
        private byte[] random;

        public byte[] getRandom() { return random; }
    }
}
