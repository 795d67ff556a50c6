/*
 * Refreshes the screen. The request has no fields.
 */
package com.newland.me.command.lcd;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 刷新屏幕
 */
@CommandEntity(code = {(byte) 0xD1, (byte) 0x0C}, responseClass = FlushCommand.Response.class)
public class FlushCommand extends AbstractCommand {

    @ResponseEntity
    public static class Response extends AbstractResponse {}
}
