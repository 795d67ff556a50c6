/*
 * Clears the screen. The request has no fields and the reply has none.
 */
package com.newland.me.command.lcd;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 清屏
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x01}, responseClass = ClearScreenCommand.Response.class)
public class ClearScreenCommand extends AbstractCommand {

    // Empty reply: arriving at all is the only result.
    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
