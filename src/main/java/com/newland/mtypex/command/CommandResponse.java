package com.newland.mtypex.command;

/**
 * 指令应答
 */
public interface CommandResponse {
}
